package com.lanmezo.google;

/**
 * Registered as "analytics"; the activity reports go through LifeCycle, so no function is named here.
 */
public class GooglePlayAnalytics {
}
