package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Play services' GoogleApiClient (not served by any registry here). Its only
 * service is the in-process data layer of Wearable, which is always there, so a connect succeeds.
 * As Play services documents, blockingConnect must not be called on the main thread.
 */
public class GoogleApiClient {
    private boolean connected;

    private GoogleApiClient() {
    }

    /**
     * Connected at once here; Play services connects asynchronously.
     */
    public void connect() {
        connected = true;
    }

    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("blockingConnect must not be called on the main thread");
        }
        connect();
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
