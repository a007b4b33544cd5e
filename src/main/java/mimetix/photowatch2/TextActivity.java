/*
 * Lets the user set or clear the text that TextService shows. The text is stored under the key
 * "text" in the private "photowatch" preferences, which TextService also reads. onCreate shows the
 * stored value. setText opens a remote-input screen whose reply arrives in onActivityResult.
 * saveText stores the value, updates the view and asks the system to refresh TextService's
 * complications.
 */
package mimetix.photowatch2;

import android.app.Activity;
import android.app.RemoteInput;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.wearable.complications.ProviderUpdateRequester;
import android.view.View;
import android.widget.TextView;

public class TextActivity extends Activity {
    private SharedPreferences pref;
    private static final int TEXT_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        TextView textView = (TextView) findViewById(R.id.text);
        pref = getSharedPreferences("photowatch", MODE_PRIVATE);
        textView.setText(pref.getString("text", ""));
    }

    public void setText(View view) {
        RemoteInput[] remoteInputs = {
        new RemoteInput.Builder("text").setLabel(getResources().getString(R.string.enter_text)).build()
        };
        // The input screen returns its answer under the RemoteInput key "text", which
        // onActivityResult reads back.
        Intent intent = new Intent("android.support.wearable.input.action.REMOTE_INPUT");
        intent.putExtra("android.support.wearable.input.extra.REMOTE_INPUTS", remoteInputs);
        startActivityForResult(intent, TEXT_REQUEST_CODE);
    }

    public void clearText(View view) {
        saveText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled input and other request codes pass straight to super without saving anything.
        if (requestCode == TEXT_REQUEST_CODE && resultCode == RESULT_OK) {
            Bundle results = RemoteInput.getResultsFromIntent(data);
            if (results != null) {
                saveText(results.getCharSequence("text").toString());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveText(String text) {
        // Any exception thrown by one of these steps skips the steps after it and is discarded, so
        // nothing is reported to the user.
        try{
            SharedPreferences.Editor edit = pref.edit();
            edit.putString("text", text);
            // commit writes synchronously, so the new value is stored before the update request
            // below makes TextService read it.
            edit.commit();
            TextView textView = (TextView) findViewById(R.id.text);
            textView.setText(text);
            Context context = getApplicationContext();
            ProviderUpdateRequester r = new ProviderUpdateRequester(context,
            new ComponentName(context, TextService.class));
            r.requestUpdateAll();
        } catch (Exception error) {
        }
    }
}
