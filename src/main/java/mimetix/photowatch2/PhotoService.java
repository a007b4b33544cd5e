/*
 * Supplies a large-image complication that shows a picture of a place, the sky or a pattern,
 * chosen at random on each update request. onComplicationUpdate draws an index into a fixed
 * drawable-id list, builds the large image and sends it to the manager. Activation and
 * deactivation do nothing, so no state carries over between updates.
 */
package mimetix.photowatch2;

import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.util.Log;

import java.util.Random;

public class PhotoService extends ComplicationProviderService {
    private static final String TAG = "Photo Watch 2";

    @Override
    public void onComplicationActivated(
        int complicationId, int type, ComplicationManager manager){}

    @Override
    public void onComplicationUpdate(int id, int type, ComplicationManager manager) {
        // There are fourteen entries, so the random index ranges from 0 to 13.
        int replResId[] = {
            R.drawable.firework, R.drawable.bridge, R.drawable.singapore,
            R.drawable.singapore, R.drawable.guilin, R.drawable.sunset,
            R.drawable.fort, R.drawable.skyline, R.drawable.earth,
            R.drawable.stars, R.drawable.galaxy, R.drawable.nebula,
            R.drawable.pattern, R.drawable.light};
        Random generator = new Random();
        ComplicationData complicationData = null;
        switch (type) {
            case ComplicationData.TYPE_LARGE_IMAGE:
                Icon iconLargeImage =
                Icon.createWithResource(getApplicationContext(), replResId[generator.nextInt(replResId.length)]);
                complicationData = new ComplicationData.Builder(ComplicationData.TYPE_LARGE_IMAGE)
                    .setLargeImage(iconLargeImage)
                    .build();
                break;
          default:
            // Any other requested type is only logged, and complicationData stays null.
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Unexpected complication type " + type);
            }
        }
        if (complicationData != null) {manager.updateComplicationData(id, complicationData);}
    }

    @Override
    public void onComplicationDeactivated(int complicationId){}
}
