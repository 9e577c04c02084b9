package com.elravo.api;

/** The app's say on whether a mediation level is created (given whether it is a priority level). */
public interface ICustomAdnLevelDelegate {
    boolean needCreate(boolean priority);
}
