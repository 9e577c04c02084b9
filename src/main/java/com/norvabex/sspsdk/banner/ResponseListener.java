package com.norvabex.sspsdk.banner;

/**
 * State of a banner video, kept across the banner's views.
 */
public class ResponseListener {
}
