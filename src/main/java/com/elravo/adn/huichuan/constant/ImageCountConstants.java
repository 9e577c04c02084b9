/*
 * Integer constants for image counts of one, two and three.
 */
package com.elravo.adn.huichuan.constant;

public class ImageCountConstants {

    public static final int IMAGE_COUNT_1 = 1;
    public static final int IMAGE_COUNT_2 = 2;
    public static final int IMAGE_COUNT_3 = 3;
}
