package android.support.wearable.complications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Wear support library's ComplicationProviderService (not served by any registry
 * here): the host calls its callbacks directly with a ComplicationManager of its own.
 */
public abstract class ComplicationProviderService extends Service {
    /**
     * Null here, while the library returns the binder the Wear system calls.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onComplicationActivated(int complicationId, int type, ComplicationManager manager) {
    }

    public abstract void onComplicationUpdate(int complicationId, int type, ComplicationManager manager);

    public void onComplicationDeactivated(int complicationId) {
    }
}
