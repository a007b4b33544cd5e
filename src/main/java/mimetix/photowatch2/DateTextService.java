/*
 * Supplies date text for short-text and long-text complications, using time-format patterns so
 * that the text is formatted from the current time rather than fixed at update time. Short text
 * pairs an abbreviated weekday title with the day of the month. Long text pairs the full weekday
 * title with the full date. Other types are logged and get no data.
 */
package mimetix.photowatch2;

import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.complications.ComplicationText;
import android.util.Log;

public class DateTextService extends ComplicationProviderService {
     private static final String TAG = "Photo Watch 2";

     @Override
     public void onComplicationActivated(
        int complicationId, int type, ComplicationManager manager) {
 }

     @Override
     public void onComplicationUpdate(int id, int type, ComplicationManager manager) {
         ComplicationData complicationData = null;
         // In both cases timeFormatBuilderLong feeds the main text and timeFormatBuilderShort
         // feeds the title, so their names describe neither role.
         ComplicationText.TimeFormatBuilder timeFormatBuilderShort = new ComplicationText.TimeFormatBuilder();
         ComplicationText.TimeFormatBuilder timeFormatBuilderLong = new ComplicationText.TimeFormatBuilder();
         String day_of_month = "d";
         String short_day_of_week = "E";
         String day_of_week = "EEEE";
         // This is the day number without padding, the abbreviated month name and a four-digit
         // year, in the usual Java date-pattern letters.
         String full_date = "d MMM yyyy";
         switch (type) {
             // The title shows the weekday from "E" above the day number from "d".
             case ComplicationData.TYPE_SHORT_TEXT:
                 timeFormatBuilderShort.setFormat(short_day_of_week);
                 timeFormatBuilderLong.setFormat(day_of_month);
                 complicationData = new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                         .setShortText(timeFormatBuilderLong.build())
                         .setShortTitle(timeFormatBuilderShort.build())
                         .build();
                 break;
             case ComplicationData.TYPE_LONG_TEXT:
                 timeFormatBuilderShort.setFormat(day_of_week);
                 timeFormatBuilderLong.setFormat(full_date);
                 complicationData = new ComplicationData.Builder(ComplicationData.TYPE_LONG_TEXT)
                         .setLongText(timeFormatBuilderLong.build())
                         .setLongTitle(timeFormatBuilderShort.build())
                         .build();
                 break;
             default:
                 // This is reached only for unsupported types, where complicationData stays null
                 // and no update is sent.
                 if (Log.isLoggable(TAG, Log.WARN)) {
                     Log.w(TAG, "Unexpected complication type " + type);
                 }
         }
         if (complicationData != null) {manager.updateComplicationData(id, complicationData);}
     }

     @Override
     public void onComplicationDeactivated(int complicationId){}

 }
