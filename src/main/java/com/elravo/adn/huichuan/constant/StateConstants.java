/*
 * Integer constants naming modes 0, 1 and 2.
 */
package com.elravo.adn.huichuan.constant;

public class StateConstants {

    public static final int MODE_0 = 0;

    public static final int MODE_1 = 1;

    public static final int MODE_2 = 2;
}
