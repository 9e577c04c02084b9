package com.ixtavio.mob.template.dynamic.engine.error;

/**
 * 模板加载的错误码
 */
public class ErrorCode {

    public static final ErrorCode TEMPLATE_NOT_EXIST = new ErrorCode(10001, "template not exist");
    public static final ErrorCode READ_FILE_FAILED = new ErrorCode(10002, "read file failed");
    public static final ErrorCode JSON_PARSE_FAILED = new ErrorCode(10003, "json parse failed");
    public static final ErrorCode ROOT_NODE_NULL = new ErrorCode(10004, "root node null");
    public static final ErrorCode TEMPLATE_PARSE_FAILED = new ErrorCode(10005, "template parse failed");

    private final int code;
    private final String message;

    public ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorCode withMessage(ErrorCode errorCode, String message) {
        return new ErrorCode(errorCode.code, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
