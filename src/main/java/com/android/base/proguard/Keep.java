package com.android.base.proguard;

/** Marks a class whose members must keep their names (models read and written as JSON). */
public interface Keep {
}
