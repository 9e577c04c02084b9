package com.ixtavio.mob.template.dynamic.engine.g;

/**
 * 日志里打印数据用
 */
public class DataFormatter {

    public static String format(Object data) {
        return String.valueOf(data);
    }
}
