package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' DataMap (not served by any registry here): typed values by
 * key; a getter of another type than the value's gives that getter's default.
 */
public class DataMap {
    private final Map<String, Object> values = new HashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putAsset(String key, Asset value) {
        values.put(key, value);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public String getString(String key) {
        return get(key, String.class, null);
    }

    public int getInt(String key) {
        return get(key, Integer.class, 0);
    }

    public boolean getBoolean(String key) {
        return get(key, Boolean.class, false);
    }

    public Asset getAsset(String key) {
        return get(key, Asset.class, null);
    }

    private <T> T get(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }
}
