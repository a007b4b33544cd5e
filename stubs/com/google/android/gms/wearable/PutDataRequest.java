package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * Stand-in for Google Play services' PutDataRequest (not served by any registry here): the data
 * item to be put, as it is kept.
 */
public class PutDataRequest extends DataItem {
    PutDataRequest(Uri uri, DataMap dataMap) {
        super(uri, dataMap);
    }
}
