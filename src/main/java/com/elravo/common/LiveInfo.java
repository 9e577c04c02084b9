package com.elravo.common;

/** The live stream an ad promotes. */
public class LiveInfo {
}
