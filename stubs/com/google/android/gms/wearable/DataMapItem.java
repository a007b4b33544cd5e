package com.google.android.gms.wearable;

/**
 * Stand-in for Google Play services' DataMapItem (not served by any registry here).
 */
public class DataMapItem {
    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem dataItem) {
        return new DataMapItem(dataItem.getDataMap());
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
