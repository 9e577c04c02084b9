package com.elravo.apm.model;

/** The kinds of nodes of a request's cost trace; type is the node's name in the trace. */
public enum CtType {
    adRequest("adRequest"),
    adnInit("adnInit"),
    areaBid("areaBid"),
    fetchAd("fetchAd"),
    levelBid("levelBid");

    public final String type;

    CtType(String type) {
        this.type = type;
    }
}
