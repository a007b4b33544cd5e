package android.support.wearable.complications;

import android.support.wearable.watchface.WatchFaceService;

/**
 * Stand-in for the Wear support library's ComplicationManager (not served by any registry here):
 * the host gives it the face engine and the slot that a provider serves, and each update goes to
 * that slot, as the Wear system passes a provider's data on to a face.
 */
public class ComplicationManager {
    private final WatchFaceService.Engine face;
    private final int watchFaceComplicationId;

    public ComplicationManager(WatchFaceService.Engine face, int watchFaceComplicationId) {
        this.face = face;
        this.watchFaceComplicationId = watchFaceComplicationId;
    }

    public void updateComplicationData(int complicationId, ComplicationData data) {
        // complicationId is ignored; the data goes straight to the given face slot.
        face.onComplicationDataUpdate(watchFaceComplicationId, data);
    }
}
