/*
 * String error codes 6001, 6002 and 6003, held as text rather than integers.
 */
package com.elravo.adn.huichuan.constant;

public class ErrorCodeConstants {

    public static final String ERROR_6001 = "6001";

    public static final String ERROR_6002 = "6002";

    public static final String ERROR_6003 = "6003";
}
