package com.elravo.remote;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The kinds of template views a render delegate binds (the view tags 600-611). */
@Retention(RetentionPolicy.SOURCE)
public @interface IViewTag {
}
