package com.elravo.api;

/** A user's negative feedback on an ad. */
public class NegativeFeedBackInfo {
}
