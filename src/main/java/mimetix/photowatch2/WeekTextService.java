/*
 * Supplies the current weekday as a short-text or long-text complication. A time-format pattern is
 * used, so the text is formatted from the current time when shown, not fixed at update time. The
 * empty activation and deactivation hooks mean that each update is built fresh. Unsupported types
 * are logged and get no data.
 */
package mimetix.photowatch2;

import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.complications.ComplicationText;
import android.util.Log;

public class WeekTextService extends ComplicationProviderService {
     private static final String TAG = "Photo Watch 2";

     @Override
     public void onComplicationActivated(
        int complicationId, int type, ComplicationManager manager){}

     @Override
     public void onComplicationUpdate(int id, int type, ComplicationManager manager){
         ComplicationData complicationData = null;
         // One builder serves both cases. Each branch sets its own pattern before build(), so
         // nothing carries over between branches.
         ComplicationText.TimeFormatBuilder timeFormatBuilder = new ComplicationText.TimeFormatBuilder();
         // "EEEE" gives the full weekday name and is used where long text has room for it.
         String day_of_week = "EEEE";
         // "E" gives the abbreviated weekday (e.g. "Tue"), sized for short text.
         String short_day_of_week = "E";
         switch (type) {
             case ComplicationData.TYPE_SHORT_TEXT:
                 timeFormatBuilder.setFormat(short_day_of_week);
                 complicationData = new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                         .setShortText(timeFormatBuilder.build())
                         .build();
                 break;
             case ComplicationData.TYPE_LONG_TEXT:
                 timeFormatBuilder.setFormat(day_of_week);
                 complicationData = new ComplicationData.Builder(ComplicationData.TYPE_LONG_TEXT)
                         .setLongText(timeFormatBuilder.build())
                         .build();
                 break;
             default:
                 // complicationData stays null here, so the guard below skips
                 // updateComplicationData.
                 if (Log.isLoggable(TAG, Log.WARN)) {
                     Log.w(TAG, "Unexpected complication type " + type);
                 }
         }
         if (complicationData != null) {manager.updateComplicationData(id, complicationData);}
     }

     @Override
     public void onComplicationDeactivated(int complicationId) {
     }
 }
