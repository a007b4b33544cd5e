package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services' Wearable (not served by any registry here): one in-process
 * data layer that the phone app and the watch faces share.
 */
public class Wearable {
    public static final Api API = new Api();
    public static final DataApi DataApi = new DataApi();
}
