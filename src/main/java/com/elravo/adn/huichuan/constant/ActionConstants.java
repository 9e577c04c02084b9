/*
 * String values for two action kinds: tab and download.
 */
package com.elravo.adn.huichuan.constant;

public class ActionConstants {

    public static final String TAB = "tab";

    public static final String DOWNLOAD = "download";
}
