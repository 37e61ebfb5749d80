package com.ec.union.ad.sdk.platform;

/**
 * Handed to a feed ad platform's setFeedAdDataListener.
 */
public interface IECAdFeedAdDataListener {
}
