/*
 * Supplies a large-image complication that shows one nature picture, chosen at random each time
 * the system requests an update. onComplicationUpdate picks a drawable id from a fixed list, wraps
 * it in an Icon and sends it to the manager. The empty activation and deactivation hooks mean that
 * nothing is stored between calls.
 */
package mimetix.photowatch2;

import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.util.Log;

import java.util.Random;

public class NaturePhotoService extends ComplicationProviderService {
     private static final String TAG = "Photo Watch 2";

     @Override
     public void onComplicationActivated(
        int complicationId, int type, ComplicationManager manager){}

     @Override
     public void onComplicationUpdate(int id, int type, ComplicationManager manager) {
         // There are ten entries, so nextInt(replResId.length) yields an index from 0 to 9.
         int replResId[] = {
                 R.drawable.flower1, R.drawable.flower2, R.drawable.flower3,
                 R.drawable.dandelion1, R.drawable.dandelion2, R.drawable.lotus,
                 R.drawable.leaves, R.drawable.wateplant, R.drawable.nature,
                 R.drawable.butterfly1};
         // A new generator on each call means that consecutive updates can repeat the same
         // picture.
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
                 // Unsupported types leave complicationData null, so the manager is not called for
                 // them.
                 if (Log.isLoggable(TAG, Log.WARN)) {
                     Log.w(TAG, "Unexpected complication type " + type);
                 }
         }
         if (complicationData != null) {manager.updateComplicationData(id, complicationData);}
     }

     @Override
     public void onComplicationDeactivated(int complicationId){}
 }
