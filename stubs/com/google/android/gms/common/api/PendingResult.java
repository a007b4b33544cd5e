package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult (not served by any registry here).
 */
public interface PendingResult<R> {
    R await();
}
