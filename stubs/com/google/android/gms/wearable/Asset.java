package com.google.android.gms.wearable;

/**
 * Stand-in for Google Play services' Asset (not served by any registry here): it carries its bytes.
 */
public class Asset {
    private final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromBytes(byte[] data) {
        return new Asset(data);
    }

    byte[] getData() {
        return data;
    }
}
