package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * Stand-in for Google Play services' PutDataRequest (not served by any registry here).
 */
public class PutDataRequest {
    private final Uri uri;
    private final DataMap dataMap;

    PutDataRequest(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    public Uri getUri() {
        return uri;
    }

    DataMap getDataMap() {
        return dataMap;
    }
}
