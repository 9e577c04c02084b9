package com.elravo.api;

/** The answer of a rewards query. */
public interface IRewardsQueryCallback {
}
