/*
 * Supplies a long-text complication that shows the text saved by TextActivity, and tapping it
 * opens that activity to change the text. Each update reads "text" from the "photowatch"
 * preferences again, so the refresh that TextActivity requests after saving picks up the new
 * value. Types other than long text are logged and get no data.
 */
package mimetix.photowatch2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.complications.ComplicationText;
import android.util.Log;

public class TextService extends ComplicationProviderService {
    private SharedPreferences pref;
    private static final String TAG = "Photo Watch 2";

    @Override
    public void onComplicationActivated(
        int complicationId, int type, ComplicationManager manager){
    }

    @Override
    public void onComplicationUpdate(int id, int type, ComplicationManager manager) {
        // pref is reassigned on every update rather than kept from an earlier call.
        pref = getSharedPreferences("photowatch", MODE_PRIVATE);
        // The app name appears only while the key is absent. After clearText stores "", the key
        // exists, so the complication shows empty text instead.
        String text = pref.getString("text", getResources().getString(R.string.app_name));
        ComplicationData complicationData = null;
        Context context = getApplicationContext();

        // Pending intent to launch Activity to onComplicationTap
        PendingIntent complicationPendingIntent =
            PendingIntent.getActivity(
            context,
            0,
            new Intent(context, TextActivity.class),
            0);

        switch (type) {
            case ComplicationData.TYPE_LONG_TEXT:
                complicationData = new ComplicationData.Builder(ComplicationData.TYPE_LONG_TEXT)
                .setLongText(ComplicationText.plainText(text))
                .setTapAction(complicationPendingIntent)
                .build();
                break;
            default:
                // Short text or any other type leaves complicationData null, so no update is sent
                // for it.
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "Unexpected complication type " + type);
                }
        }
        if (complicationData != null) {manager.updateComplicationData(id, complicationData);}
    }

    @Override
    public void onComplicationDeactivated(int complicationId){}
}
