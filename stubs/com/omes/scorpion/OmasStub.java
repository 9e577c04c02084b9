/*
 * Stand-in for com.omes.scorpion.OmasStub, the native VM that OPPO's SDK forwards protected method bodies to
 * (method n with its arguments). There is no VM here: calls do nothing and give the type's empty value.
 */
package com.omes.scorpion;

public class OmasStub {

    public static void omasVoid(int method, Object[] args) {
    }

    public static Object omasObject(int method, Object[] args) {
        return null;
    }

    public static boolean omasBoolean(int method, Object[] args) {
        return false;
    }

    public static int omasInt(int method, Object[] args) {
        return 0;
    }
}
