/*
 * Supplies a large-image complication that shows one animal picture, chosen at random each time
 * the system asks for an update. onComplicationUpdate builds the image from a fixed list of
 * drawable ids and hands it to the manager. The activation and deactivation hooks are empty, so no
 * state is kept between updates.
 */
package mimetix.photowatch2;

import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.util.Log;

import java.util.Random;

public class AnimalPhotoService extends ComplicationProviderService {
     private static final String TAG = "Photo Watch 2";

     @Override
     public void onComplicationActivated(
        int complicationId, int type, ComplicationManager manager){}

     @Override
     public void onComplicationUpdate(int id, int type, ComplicationManager manager){
         // There are eleven entries, so the random index below runs from 0 to 10, and each picture
         // has an equal chance on every update.
         int replResId[] = {
                 R.drawable.birds, R.drawable.robin, R.drawable.eagle,
                 R.drawable.butterfly2, R.drawable.cat1, R.drawable.cat2,
                 R.drawable.cat3, R.drawable.clownfish, R.drawable.jellyfish,
                 R.drawable.hamster, R.drawable.hedgehog};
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
                 // Any other type leaves complicationData null, so the guard below sends nothing
                 // for that request.
                 if (Log.isLoggable(TAG, Log.WARN)) {
                     Log.w(TAG, "Unexpected complication type " + type);
                 }
         }
         if (complicationData != null) {manager.updateComplicationData(id, complicationData);}
     }

     @Override
     public void onComplicationDeactivated(int complicationId){}
 }
