package com.ixtavio.mob.template.dynamic.engine.log;

public interface LogPrinter {

    void info(String tag, String msg);

    void error(String tag, String msg);

    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void error(String tag, String msg, Throwable throwable);

    void error(String tag, Throwable throwable);
}
