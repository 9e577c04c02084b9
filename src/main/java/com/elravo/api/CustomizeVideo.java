package com.elravo.api;

/** A video the app plays itself for a native ad. */
public class CustomizeVideo {
}
