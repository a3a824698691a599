package com.tapjoy;

/**
 * Stand-in for the Tapjoy ad service: a featured app.
 */
public class TapjoyFeaturedAppObject {
}
