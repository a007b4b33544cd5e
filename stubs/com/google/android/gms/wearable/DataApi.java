package com.google.android.gms.wearable;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Google Play services' DataApi (not served by any registry here), working in one
 * process: putDataItem keeps the item at its path and hands a changed event holding it to every
 * listener added, on the main thread; an asset's bytes are streamed back by getFdForAsset, whose
 * await, as Play services documents, must not be called on the main thread.
 */
public class DataApi {
    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public interface GetFdForAssetResult {
        InputStream getInputStream();
    }

    private final Map<String, DataItem> items = new ConcurrentHashMap<>();
    private final List<DataListener> listeners = new CopyOnWriteArrayList<>();

    DataApi() {
    }

    public void putDataItem(GoogleApiClient client, final PutDataRequest item) {
        // Every put notifies listeners here, even unchanged data; Play services reports only real
        // changes.
        items.put(item.getUri().getPath(), item);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (DataListener listener : listeners) {
                    listener.onDataChanged(new DataEventBuffer(Collections.singletonList(
                            new DataEvent(DataEvent.TYPE_CHANGED, item))));
                }
            }
        });
    }

    public void addListener(GoogleApiClient client, DataListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        listeners.remove(listener);
    }

    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, final Asset asset) {
        return () -> {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("await must not be called on the main thread");
            }
            return () -> new ByteArrayInputStream(asset.getData());
        };
    }
}
