package com.facebook.ads;

/**
 * Stand-in for the Facebook ad SDK's error; the stand-ins never fail.
 */
public class AdError {
}
