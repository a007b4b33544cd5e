package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity (not served by any registry here): a plain
 * framework Activity, whose action bar and options menu the app uses as they are.
 */
public class AppCompatActivity extends Activity {
}
