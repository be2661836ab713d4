package com.facebook.ads;

/**
 * Stand-in for the Facebook ad SDK (no ad network is reached here): an ad that a listener hears
 * of.
 */
public interface Ad {
}
