package com.elravo.sdk.dg;

/** A template the debug tool can force, shown by its name. */
public class DebugTemplateType {

    private final String name;

    public DebugTemplateType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
