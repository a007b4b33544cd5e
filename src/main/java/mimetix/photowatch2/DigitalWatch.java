/*
 * Draws a Wear OS photo watch face. It shows a background photo or a large-image complication, a
 * big digital clock, one line of text and up to four small complications around the edges; the
 * text line can be custom text, the date, the battery level or a long-text complication. Settings
 * arrive from a paired device as data items on one path, are applied to the paints and fields,
 * saved to shared preferences and read back in the engine's onCreate. The engine's handler redraws
 * once a second while the face is visible and not ambient. onDraw records the surface size that
 * tap hit-testing reuses, and drawComplications rebuilds watchText and watchBitmap for the drawing
 * code to read.
 */
package mimetix.photowatch2;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.Time;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.WindowInsets;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The service only creates engines; the settings fields are declared at service level, so the data
 * listener, onCreate and the drawing code of the inner engine all read and write one shared copy.
 */
public class DigitalWatch extends CanvasWatchFaceService {
    /**
     * Font modes stored under the fontMode preference; any value outside 1 to 5 falls to the
     * sans-serif default in each switch that reads it.
     */
    private static final int defaultFontMode = 0;
    private static final int ledFontMode = 1;
    private static final int lcdFontMode = 2;
    private static final int computerFontMode = 3;
    private static final int playFontMode = 4;
    private static final int comicFontMode = 5;
    /**
     * Multipliers on the base text size for each paint: timePaint, used for the clock, is 2.1
     * times the base, textPaint 1.2, subTextPaint 0.8 and mainTextPaint the base itself; each is
     * then multiplied by the font-size factor.
     */
    private static final float textScale = 1.2f;
    private static final float timeScale = 2.1f;
    private static final float subTextScale = 0.8f;
    /**
     * Typefaces are static and are created again from assets each time an engine runs onCreate;
     * setFont and the onCreate switch read them.
     */
    private static Typeface defaultFont;
    private static Typeface ledFont;
    private static Typeface lcdFont;
    private static Typeface computerFont;
    private static Typeface playFont;
    private static Typeface comicFont;
    /**
     * Assigned in onCreate before the data listener is added, so setPreferences has it by the time
     * any data item is handled.
     */
    private SharedPreferences pref;
    /**
     * connect() in onCreate does not wait; loadBitmapFromAsset does its own blocking connect
     * before fetching an asset, and onDestroy disconnects.
     */
    private GoogleApiClient client;
    /**
     * Only data items whose URI path equals this, ignoring case, are applied as settings.
     */
    private static final String PATH = "/photowatch";
    private static final int TIMEOUT_MS = 5000;
    
    private int fontMode = defaultFontMode;
    /**
     * Font-size step; the scale factor is (8 + fontSize) / 10, so the default 2 gives 1.0, 0 gives
     * 0.8 and 4 gives 1.2.
     */
    private int fontSize = 2;
    /**
     * ARGB color for the text, clock and ranged-value arcs outside ambient mode; ambient mode
     * draws these in white.
     */
    private int colorMode = Color.WHITE;
    /**
     * Background alpha step: interactive alpha is 180 + 30 × brightness and ambient alpha is 60 +
     * 30 × brightness, so the default 1 gives 210 and 90.
     */
    private int brightness = 1;
    /**
     * Ambient background choice read by onDraw: 1 draws the grayscale copy, above 1 the color
     * photo, and 0 or below no photo.
     */
    private int photoBackground = 1;
    /**
     * Raw level extra from the last battery broadcast, shown followed by a percent sign; it stays
     * 0 until a broadcast is received.
     */
    private int batteryValue = 0;
    private boolean showSecond = true;
    /**
     * When true the clock sits a third of the way down with the text line below it; otherwise the
     * clock sits a fifth up from the bottom with the text line above it.
     */
    private boolean timeTop = false;
    private boolean time24 = false;
    /**
     * Gates all tap handling: when false, taps on complications do nothing.
     */
    private boolean tapPhoto = true;
    /**
     * When true, complications and the text line are also drawn in ambient mode.
     */
    private boolean ambientInfo = false;
    /**
     * Text line set from the paired device; the whole-text tokens [DATE] and [BATTERY] are
     * replaced when drawn, and a long-text complication clears it.
     */
    private String customText = "";
    /**
     * Long-text complication content, rebuilt on each drawComplications call; when not empty it is
     * shown instead of customText.
     */
    private String watchText = "";
    /**
     * Label read from resources in onCreate and placed before the battery level.
     */
    private String batteryText = "";

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
    
    /**
     * Slot identifiers handed to the system and used as keys in the engine's SparseArray;
     * hit-testing and drawing switch on them to pick each slot's area.
     */
    private static final int BACKGROUND_COMPLICATION = 7;
    private static final int TOP_COMPLICATION = 1;
    private static final int LEFT_COMPLICATION = 2;
    private static final int RIGHT_COMPLICATION = 3;
    private static final int BOTTOM_COMPLICATION = 4;
    private static final int CUSTOMTEXT_COMPLICATION = 8;

    /**
     * Order matters: getTappedComplicationId returns the first slot in this order whose area holds
     * the tap, and drawComplications draws in this order. Each entry lines up by index with
     * COMPLICATION_SUPPORTED_TYPES.
     */
    public static final int[] COMPLICATION_IDS = {
            BACKGROUND_COMPLICATION,
            CUSTOMTEXT_COMPLICATION,
            TOP_COMPLICATION,
            LEFT_COMPLICATION,
            RIGHT_COMPLICATION,
            BOTTOM_COMPLICATION
    };

    /**
     * Data types each slot accepts, by the same index as COMPLICATION_IDS: the background takes
     * only a large image, the text slot only long text, and the four edge slots short text, icon
     * or small image.
     */
    public static final int[][] COMPLICATION_SUPPORTED_TYPES = {
            {ComplicationData.TYPE_LARGE_IMAGE},
            {ComplicationData.TYPE_LONG_TEXT},
            {ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_ICON, ComplicationData.TYPE_SMALL_IMAGE},
            {ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_ICON, ComplicationData.TYPE_SMALL_IMAGE},
            {ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_ICON, ComplicationData.TYPE_SMALL_IMAGE},
            {ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_ICON, ComplicationData.TYPE_SMALL_IMAGE}
    };

    /**
     * Update rate in milliseconds for interactive mode. We update once a second.
     */
    private static final long INTERACTIVE_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1);

    /**
     * Holds the paints, bitmaps and layout sizes for one watch face surface. onCreate loads
     * settings and builds paints, onApplyWindowInsets sets text sizes, onDraw lays out and paints
     * each frame, and the data listener and setters change settings and paints between frames.
     */
    private class Engine extends CanvasWatchFaceService.Engine {
        static final int MSG_UPDATE_TIME = 0;

        /**
         * Base text sizes per font family from dimension resources, set in onApplyWindowInsets.
         * They stay 0 until then, and setFontSize multiplies them, so sizes are only meaningful
         * after the insets have been applied.
         */
        float textSize;
        float ledTextSize;
        float lcdTextSize;
        float computerTextSize;
        float comicTextSize;
        /**
         * Whole-pixel copies of the paints' text sizes, used as line offsets in onDraw and
         * drawComplications; refreshed wherever the text sizes are set.
         */
        int textPaintSize;
        int mainTextPaintSize;
        int subTextPaintSize;
        /**
         * Set from the window insets; a round screen indents the clock by an eighth of the width
         * instead of a twentieth.
         */
        boolean isRound = false;

        Paint textPaint;
        Paint mainTextPaint;
        Paint subTextPaint;
        Paint backgroundPaint;
        Paint timePaint;
        Paint iconPaint;
        Paint rangePaint;
        /**
         * Unscaled source photo: the saved PNG or the built-in drawable at start, or the last
         * photo received.
         */
        Bitmap backgroundBitmap;
        /**
         * Grayscale copy of backgroundScaledBitmap, rebuilt together with it.
         */
        Bitmap ambientBitmap;
        /**
         * Photo scaled to the surface; setting it to null makes the next onDraw rescale and
         * rebuild the grayscale copy.
         */
        Bitmap backgroundScaledBitmap;
        /**
         * Large-image complication scaled to the surface. When not null it replaces the photo in
         * interactive mode, and in ambient mode nothing is drawn behind the clock;
         * drawComplications resets it each time it runs.
         */
        Bitmap watchBitmap;
        /**
         * Fallback image returned whenever an asset can't be loaded.
         */
        Bitmap defaultBitmap;

        /**
         * The engine's own copy of the ambient state, updated in onAmbientModeChanged and read by
         * onDraw, setColor and setBackgroundAlpha.
         */
        boolean ambient;
        /**
         * From the low-bit-ambient property; when set, clock and textPaint anti-aliasing is turned
         * off in ambient mode.
         */
        boolean mLowBitAmbient;

        /**
         * Latest data per slot id, filled by onComplicationDataUpdate; an id with no update yet
         * gives null and is skipped by drawing and by tap tests.
         */
        private SparseArray<ComplicationData> activeComplicationDataSparseArray;

        /**
         * Drives the once-a-second redraws: each message invalidates and then, while the timer
         * should run, schedules the next message for the start of the next whole second.
         */
        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UPDATE_TIME:
                        invalidate();
                        // Checking here lets the chain stop by itself once the face goes ambient
                        // or hidden, without updateTimer being called.
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            // Aligns to the second boundary: at timeMs 12345 the delay is 1000 -
                            // 345 = 655 ms, so the next tick lands at 13000.
                            long delayMs = INTERACTIVE_UPDATE_RATE_MS - (timeMs % INTERACTIVE_UPDATE_RATE_MS);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };

        /**
         * Handles time zone changes.
         */
        final BroadcastReceiver timeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Switches the shared Time to the zone named in the broadcast, then reloads the
                // current moment in that zone.
                currentTime.clear(intent.getStringExtra("time-zone"));
                currentTime.setToNow();
            }
        };

        /**
         * Created in onCreate and reused each frame; onVisibilityChanged and the time-zone
         * receiver reset its zone.
         */
        Time currentTime;

        /**
         * Set true in onCreate and on each ambient change; in interactive mode onDraw draws the
         * clock only while it is true.
         */
        boolean showTime;
        
        private final BroadcastReceiver batteryInfoChangedReceiver = new BroadcastReceiver() { 
            @Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
	            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
	                // A broadcast without the level extra sets the value to 0.
	                batteryValue = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	            }
			}			
        };

        /**
         * Surface size and its halves, recorded by onDraw; tap hit-testing uses the values from
         * the latest frame and rejects every tap while they are still 0.
         */
        int width;
        int height;
        int mwidth;
        int mheight;
        /**
         * Keeps registering and unregistering paired, so the platform's unregisterReceiver is only
         * called for receivers that are registered.
         */
        boolean mRegisterReceiver = false;
        /**
         * Month abbreviation, day and weekday, rebuilt each time the face becomes visible and
         * shown for the [DATE] token.
         */
        String date = "";

        /**
         * Applies settings sent from the paired device. Keys are checked in a fixed order and only
         * the first one found is applied, so an item carrying two settings changes just one. Every
         * branch except the image one saves all settings and requests a redraw.
         */
        private DataApi.DataListener dataListener = new DataApi.DataListener() {
            @Override
            public void onDataChanged(DataEventBuffer dataEventBuffer) {
                for (DataEvent event : dataEventBuffer) {
                    // Deleted items are ignored; only changed items carry settings.
                    if (event.getType() == DataEvent.TYPE_CHANGED) {
                        String path = event.getDataItem().getUri().getPath();
                        if (path.equalsIgnoreCase(PATH)) {
                            DataItem item = event.getDataItem();
                            DataMapItem dataMapItem = DataMapItem.fromDataItem(item);
                            DataMap map = dataMapItem.getDataMap();                           
                            if (map.containsKey("image")) {
                            	final Asset image = map.getAsset("image");
                                // The blocking connect and asset fetch run in the background, as
                                // Play services refuses them on the main thread that calls this
                                // listener; a null asset, a failed connect or a missing or
                                // undecodable stream gives back defaultBitmap rather than null.
                                new AsyncTask<Void, Void, Bitmap>() {
                                    @Override
                                    protected Bitmap doInBackground(Void... params) {
                                        Bitmap bitmap;
                                        try {
                                            bitmap = loadBitmapFromAsset(image);
                                            // The photo is saved to the files directory so the
                                            // next onCreate loads it as the default; a failed
                                            // write is ignored and the photo is still shown.
                                            String pngFile = getFilesDir() + "/photowatch.png";
                                            try (FileOutputStream fos = new FileOutputStream(pngFile);
                                                 BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                                                // PNG is lossless, so the quality value 100 does not
                                                // change the output.
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                            bitmap = defaultBitmap;
                                        }
                                        return bitmap;
                                    }

                                    @Override
                                    protected void onPostExecute(Bitmap bitmap) {
                                        // Runs on the main thread; clearing the scaled cache makes
                                        // the next onDraw scale the new photo and rebuild its
                                        // grayscale copy.
                                        backgroundBitmap = bitmap;
                                        backgroundScaledBitmap = null;
                                        invalidate();
                                    }
                                }.execute();
                            } else if (map.containsKey("text")) {
                            	// Trimmed before storing; an empty string hides the text line
                            	// unless a long-text complication supplies one.
                            	customText = map.getString("text").trim();
                                setPreferences();
                                invalidate();
                            } else if (map.containsKey("brightness")) {
                            	brightness = map.getInt("brightness");
                            	// Applies the new level at once, using the current ambient state
                            	// to choose between the two alpha formulas.
                            	setBackgroundAlpha();
                            	setPreferences();
                            	invalidate();
                            } else if (map.containsKey("timeTop")) {
                            	timeTop = map.getBoolean("timeTop");
                                setPreferences();
                                invalidate();
                            } else if (map.containsKey("time24")) {
                            	time24 = map.getBoolean("time24");
                                setPreferences();
                                invalidate();
                            } else if (map.containsKey("second")) {
                            	showSecond = map.getBoolean("second");
                                setPreferences();
                                invalidate();
                            } else if (map.containsKey("tapPhoto")) {
                            	tapPhoto = map.getBoolean("tapPhoto");
                                setPreferences();
                                invalidate();
                            } else if (map.containsKey("ambientInfo")) {
                            	ambientInfo = map.getBoolean("ambientInfo");
                                setPreferences();
                                invalidate();
                            } else if (map.containsKey("photo")) {
                            	photoBackground = map.getInt("photo");
                                setPreferences();
                                invalidate();
                            } else if (map.containsKey("fontSize")) {
                                // Rescales every text paint for the current font and refreshes the
                                // whole-pixel sizes used for layout.
                                setFontSize(map.getInt("fontSize"));
                                setPreferences();
                                invalidate();
                            } else if (map.containsKey("font")) {
                            	// Unknown or null names select the default font.
                            	setFont(map.getString("font"));
                                setPreferences();
                                invalidate();
                            } else if (map.containsKey("color")) {
                                // Outside ambient mode the new color reaches the paints now; in
                                // ambient mode it is stored and applied when interactive mode
                                // returns.
                                setColor(map.getInt("color"));
                                setPreferences();
                                invalidate();
                            } 
                        }
                    }
                }
            }
        };

        private Engine() {
        }

        /**
         * Loads fonts and saved settings, connects to the data layer, builds the paints, picks the
         * starting photo and registers the complication slots. Settings are read before the paints
         * are built because the paints take colorMode, brightness and fontMode from them.
         */
        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            Resources resources = DigitalWatch.this.getResources();
            // Fonts are created here, before the switch below assigns them to the paints.
            defaultFont = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            ledFont = Typeface.createFromAsset(getAssets(), "digital.ttf");
            lcdFont = Typeface.createFromAsset(getAssets(), "register.ttf");
            computerFont = Typeface.createFromAsset(getAssets(), "bitwise.ttf");
            playFont = Typeface.createFromAsset(getAssets(), "playball.ttf");
            comicFont = Typeface.createFromAsset(getAssets(), "comic.ttf");
            
            // Keys and defaults must match the ones written in setPreferences; the photo setting
            // is stored under photoBackground, while the data item uses the key photo.
            pref = getSharedPreferences("photowatch", MODE_PRIVATE);
            timeTop = pref.getBoolean("timeTop", false);
            time24 = pref.getBoolean("time24", false);
            showSecond = pref.getBoolean("second", true);
            tapPhoto = pref.getBoolean("tapPhoto", true);
            ambientInfo = pref.getBoolean("ambientInfo", false);
            photoBackground = pref.getInt("photoBackground", 1);
            brightness = pref.getInt("brightness", 1);
            fontSize = pref.getInt("fontSize", 2);
            fontMode = pref.getInt("fontMode",  defaultFontMode);
            colorMode = pref.getInt("colorMode", Color.WHITE);
            customText = pref.getString("text", "");

            // connect() returns at once, and the listener is added without waiting for the
            // connection.
            client = new GoogleApiClient.Builder(getBaseContext()).addApi(Wearable.API).build();
            client.connect();
            Wearable.DataApi.addListener(client, dataListener);

            // configure watch face
            setWatchFaceStyle(new WatchFaceStyle.Builder(DigitalWatch.this)
            		.setAcceptsTapEvents(true)
            		.setHideNotificationIndicator(true)
                    .setShowUnreadCountIndicator(true)
                    .setStatusBarGravity(Gravity.TOP | Gravity.RIGHT)
                    .setViewProtectionMode(WatchFaceStyle.PROTECT_HOTWORD_INDICATOR)
                    .build());            
            
            backgroundPaint = new Paint();
            // Starting interactive alpha: with the default brightness 1 this is 210 of 255.
            backgroundPaint.setAlpha(180 + 30 * brightness);
            backgroundPaint.setAntiAlias(false);
            backgroundPaint.setFilterBitmap(true);
            textPaint = new Paint();
            textPaint.setColor(colorMode);
            textPaint.setAntiAlias(true);
            textPaint.setShadowLayer(4, 4, 4, Color.GRAY);
            textPaint.setTextAlign(Paint.Align.LEFT);
            timePaint = new Paint();
            timePaint.setColor(colorMode);
            timePaint.setShadowLayer(4, 4, 4, Color.GRAY);
            timePaint.setAntiAlias(true);
            mainTextPaint = new Paint();
            mainTextPaint.setColor(colorMode);
            mainTextPaint.setShadowLayer(2, 2, 2, Color.GRAY);
            mainTextPaint.setAntiAlias(true);
            subTextPaint = new Paint();
            subTextPaint.setColor(colorMode);
            subTextPaint.setAntiAlias(true);
            subTextPaint.setShadowLayer(1, 1, 1, Color.GRAY);
            subTextPaint.setTextAlign(Paint.Align.CENTER);
            iconPaint = new Paint();
            // Translucent black disc drawn behind complication icons; the color and ambient code
            // paths don't change it.
            iconPaint.setColor(Color.BLACK);
            iconPaint.setAlpha(100);
            // Outline stroke for the ranged-value arc; it follows the text color.
            rangePaint = new Paint();
            rangePaint.setColor(colorMode);
            rangePaint.setAntiAlias(true);
            rangePaint.setStyle(Paint.Style.STROKE);
            rangePaint.setStrokeWidth(3);
            rangePaint.setAlpha(200);
         
            showTime = true;
            currentTime = new Time();
            
            // A photo saved by an earlier transfer becomes the default; if the file is missing or
            // fails to decode, the built-in drawable is used instead.
            String pngFile = getFilesDir() + "/photowatch.png";
            File f = new File(pngFile);
            if (f.exists()) {
            	defaultBitmap = BitmapFactory.decodeFile(pngFile);
            }
            if (defaultBitmap == null) {
            	defaultBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.water)).getBitmap();
            }
            backgroundBitmap = defaultBitmap;
            backgroundScaledBitmap = null;
                        
            // Only typefaces are set here; sizes are set once the window insets are known.
            switch (fontMode) {
            	default:
            		textPaint.setTypeface(defaultFont);
            		timePaint.setTypeface(defaultFont);
            		mainTextPaint.setTypeface(defaultFont);
            		subTextPaint.setTypeface(defaultFont);
            		break;
            	case ledFontMode:
            		textPaint.setTypeface(ledFont);
            		timePaint.setTypeface(ledFont);
            		mainTextPaint.setTypeface(ledFont);
            		subTextPaint.setTypeface(ledFont);
            		break;
            	case lcdFontMode:
            		textPaint.setTypeface(lcdFont);
            		timePaint.setTypeface(lcdFont);
            		mainTextPaint.setTypeface(lcdFont);
            		subTextPaint.setTypeface(lcdFont);
            		break;
            	case computerFontMode:
            		textPaint.setTypeface(computerFont);
            		timePaint.setTypeface(computerFont);
            		mainTextPaint.setTypeface(computerFont);
            		subTextPaint.setTypeface(computerFont);
            		break;
            	case playFontMode:
            		textPaint.setTypeface(playFont);
            		timePaint.setTypeface(playFont);
            		mainTextPaint.setTypeface(playFont);
            		subTextPaint.setTypeface(playFont);
            		break;
            	case comicFontMode:
            		textPaint.setTypeface(comicFont);
            		timePaint.setTypeface(comicFont);
            		mainTextPaint.setTypeface(comicFont);
            		subTextPaint.setTypeface(comicFont);
            		break;
            }
            
            batteryText = getString(R.string.battery);
            
            // Shows a short toast from a string resource each time an engine is created.
            showText(R.string.message);
            // Creates the data array before registering the slots, so the updates that follow have
            // somewhere to go.
            setupComplications();
        }
        
        /**
         * Stops pending redraws and removes the data listener before disconnecting the client.
         */
        @Override
        public void onDestroy() {
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            Wearable.DataApi.removeListener(client, dataListener);
            if (client != null && client.isConnected())
                client.disconnect();
            super.onDestroy();
        }
            
        private void setupComplications() {
            // The slot count is only a starting capacity; the array grows if more ids arrive.
            activeComplicationDataSparseArray = new SparseArray<>(COMPLICATION_IDS.length);
            setActiveComplications(COMPLICATION_IDS);
        }

        /**
         * Stores the newest data for a slot, replacing any earlier entry, and requests a redraw so
         * the slot updates.
         */
        @Override
        public void onComplicationDataUpdate(int complicationId, ComplicationData complicationData) {
            activeComplicationDataSparseArray.put(complicationId, complicationData);
            invalidate();
        }

        /**
         * A single tap on an active slot fires that complication's tap action; other tap types,
         * and every tap while tapPhoto is false, are ignored. A canceled PendingIntent is
         * swallowed.
         */
        @Override
        public void onTapCommand(@TapType int tapType, int x, int y, long eventTime) {
            if (tapType == TAP_TYPE_TAP && tapPhoto) {
                int complicationId = getTappedComplicationId(x, y);
                if (complicationId != -1) {
                	ComplicationData complicationData = activeComplicationDataSparseArray.get(complicationId);
                    if (complicationData != null) {
                        if (complicationData.getTapAction() != null) {
                            try {
                                complicationData.getTapAction().send();
                            } catch (PendingIntent.CanceledException e) {
                            }
                            invalidate();
                        }
                    }
                }
            }
       }
 
        /**
         * Maps a tap to the first active, configured slot in COMPLICATION_IDS order whose area
         * holds the point, using the size from the last onDraw. Areas use delt, a tenth of the
         * width: on a 400×400 face delt is 40, so the top area is x 160–240, y 0–100, the left
         * area x 0–100, y 160–240, the right x 300–400, y 160–240, and the bottom the full width
         * from y 320 down. Returns -1 when nothing matches.
         */
        private int getTappedComplicationId(int x, int y) {
            int delt = width / 10;
            long currentTime = System.currentTimeMillis();
            // Before the first frame the size is unknown, so no tap can match.
            if (width == 0 || height == 0)
            	return -1;
            
            for (int i = 0; i < COMPLICATION_IDS.length; ++i) {
            	ComplicationData complicationData = activeComplicationDataSparseArray.get(COMPLICATION_IDS[i]);

                if (complicationData != null) {
                	int type = complicationData.getType(); 
                    // Slots with expired data, no provider or empty data are skipped.
                    if (complicationData.isActive(currentTime) && (type != ComplicationData.TYPE_NOT_CONFIGURED && type != ComplicationData.TYPE_EMPTY)) {
                        Rect tappedRect = null;
                        switch (COMPLICATION_IDS[i]) {
	                        case TOP_COMPLICATION:
	                        	tappedRect = new Rect(mwidth - delt, 0, mwidth + delt, height / 4);
	                            break;
	                        case LEFT_COMPLICATION:
	                        	tappedRect = new Rect(0, mheight - delt, mwidth / 2, mheight + delt);
	                            break;
	                        case RIGHT_COMPLICATION:
	                        	tappedRect = new Rect(width - mwidth / 2, mheight - delt, width, mheight + delt);
	                            break;
	                        case BOTTOM_COMPLICATION:
	                        	tappedRect = new Rect(0, height - delt * 2, width, height);
	                            break;
	                        // The text slot covers the left two thirds of the width: on a 400 px
	                        // face, y 100 to 200 with the clock at the top, otherwise y 200 to
	                        // 300.
	                        case CUSTOMTEXT_COMPLICATION:
	                        	if (timeTop) {
	                        		tappedRect = new Rect(0, height / 4, width * 2 / 3, mheight);
	                        	} else
	                        		tappedRect = new Rect(0, mheight, width * 2 / 3, height * 3 / 4);
	                            break;
	                        // The background slot and any other id get an empty rect, which
	                        // contains no point, so a tap never selects them.
	                        default:
	                        	tappedRect = new Rect(0, 0, 0, 0);
	                            break;
                        }
    
                        if (tappedRect.contains(x, y)) {
                            return COMPLICATION_IDS[i];
                        }
                    }
                } 
            }
            
            return -1;
        }

        /**
         * Receivers are registered only while visible. On becoming visible the time is reset to
         * the device's default zone and the date text rebuilt; %e pads a one-digit day with a
         * space, which the trim removes so only one space follows the month.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            if (visible) {
                registerReceiver();
                currentTime.clear(TimeZone.getDefault().getID());
                currentTime.setToNow();
                date = currentTime.format("%b ") + currentTime.format("%e %a").trim();
            } else {
                unregisterReceiver();
            }

            // Called on both branches so the once-a-second chain starts when shown and stops when
            // hidden.
            updateTimer();
        }

        /**
         * Registers the time-zone and battery receivers once per visible period; a second call
         * while registered returns at once.
         */
        private void registerReceiver() {
            if (mRegisterReceiver) {
                return;
            }
            mRegisterReceiver = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            DigitalWatch.this.registerReceiver(timeZoneReceiver, filter);
            filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            DigitalWatch.this.registerReceiver(batteryInfoChangedReceiver, filter); 
        }

        private void unregisterReceiver() {
            if (!mRegisterReceiver) {
                return;
            }
            mRegisterReceiver = false;
            DigitalWatch.this.unregisterReceiver(timeZoneReceiver);
            DigitalWatch.this.unregisterReceiver(batteryInfoChangedReceiver); 
        }

        /**
         * Reads the screen shape and the base sizes, then sets every text paint's size for the
         * current font. The same arithmetic appears in setFontSize, so both must change together.
         * With fontSize 2 and a base of 20 px, timePaint is 42 px, textPaint 24, mainTextPaint 20
         * and subTextPaint 16.
         */
        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
        	Resources resources = DigitalWatch.this.getResources();
            isRound = insets.isRound();
            textSize = resources.getDimension(R.dimen.text_size);
            ledTextSize = resources.getDimension(R.dimen.text_led_size);
            lcdTextSize = resources.getDimension(R.dimen.text_lcd_size);
            computerTextSize = resources.getDimension(R.dimen.text_computer_size);
            comicTextSize = resources.getDimension(R.dimen.text_comic_size);
            
            // This local textScale hides the class constant of the same name, which is why the
            // constant is written with the class name below.
            float textScale = (float)(8.0 + fontSize) / 10.0f;
            switch (fontMode) {
				case ledFontMode:
	                textPaint.setTextSize(ledTextSize * DigitalWatch.textScale * textScale);
	                timePaint.setTextSize(ledTextSize * DigitalWatch.timeScale * textScale);
	                mainTextPaint.setTextSize(ledTextSize * textScale);
	                subTextPaint.setTextSize(ledTextSize * DigitalWatch.subTextScale * textScale);
	                break;
				case lcdFontMode:
	                textPaint.setTextSize(lcdTextSize * DigitalWatch.textScale * textScale);
	                timePaint.setTextSize(lcdTextSize * DigitalWatch.timeScale * textScale);
	                mainTextPaint.setTextSize(lcdTextSize * textScale);
	                subTextPaint.setTextSize(lcdTextSize * DigitalWatch.subTextScale * textScale);
	                break;
				case computerFontMode:
	                textPaint.setTextSize(computerTextSize * DigitalWatch.textScale * textScale);
	                timePaint.setTextSize(computerTextSize * DigitalWatch.timeScale * textScale);
	                mainTextPaint.setTextSize(computerTextSize * textScale);
	                subTextPaint.setTextSize(computerTextSize * DigitalWatch.subTextScale * textScale);
	                break;
				// The play font uses the default base size.
				case playFontMode:
	                textPaint.setTextSize(textSize * DigitalWatch.textScale * textScale);
	                timePaint.setTextSize(textSize * DigitalWatch.timeScale * textScale);
	                mainTextPaint.setTextSize(textSize * textScale);
	                subTextPaint.setTextSize(textSize * DigitalWatch.subTextScale * textScale);
	                break;
				case comicFontMode:
	                textPaint.setTextSize(comicTextSize * DigitalWatch.textScale * textScale);
	                timePaint.setTextSize(comicTextSize * DigitalWatch.timeScale * textScale);
	                mainTextPaint.setTextSize(comicTextSize * textScale);
	                subTextPaint.setTextSize(comicTextSize * DigitalWatch.subTextScale * textScale);
	                break;
				default:
	                textPaint.setTextSize(textSize * DigitalWatch.textScale * textScale);
	                timePaint.setTextSize(textSize * DigitalWatch.timeScale * textScale);
	                mainTextPaint.setTextSize(textSize * textScale);
	                subTextPaint.setTextSize(textSize * DigitalWatch.subTextScale * textScale);
	                break;
            }
            // Truncated to whole pixels for the layout offsets.
            textPaintSize = (int)textPaint.getTextSize();
            mainTextPaintSize = (int)mainTextPaint.getTextSize();
            subTextPaintSize = (int)subTextPaint.getTextSize();
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
        }

        /**
         * Called about once a minute, which keeps the ambient clock current while the per-second
         * handler is stopped.
         */
        @Override
        public void onTimeTick() {
            super.onTimeTick();
            invalidate();
        }

        /**
         * Only a real change updates the state and anti-aliasing, but colors, alpha and the timer
         * are refreshed on every call. setBackgroundAlpha must follow the ambient update because
         * it reads that field, and updateTimer then stops or restarts the per-second chain.
         */
        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            if (ambient != inAmbientMode) {
                ambient = inAmbientMode;
                showTime = true;
                if (mLowBitAmbient) {
                    textPaint.setAntiAlias(!inAmbientMode);
                    timePaint.setAntiAlias(!inAmbientMode);
                }
                invalidate();
            }
            setBackgroundAlpha();
            updateTimer();
        }
 
        /**
         * Each frame records the surface size, paints black, then the background, the clock and,
         * outside ambient mode or with ambientInfo, the complications and text line. The
         * background uses watchBitmap from the previous drawComplications call, so a large-image
         * complication replaces the photo from the frame after the one where it first appears.
         */
        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            width = bounds.width();
            height = bounds.height();
            mwidth = width / 2;
            mheight = height / 2;
            
            canvas.drawColor(Color.BLACK);

            if (watchBitmap == null) {
                // Rescales only when the cache was cleared or the surface size changed; each
                // rescale also rebuilds the grayscale copy.
                if (backgroundScaledBitmap == null
                        || backgroundScaledBitmap.getWidth() != width
                        || backgroundScaledBitmap.getHeight() != height) {
                	backgroundScaledBitmap = scale(backgroundBitmap, width, height);
                	ambientBitmap = toGrayscale(backgroundScaledBitmap);
                }
                // scale keeps the aspect ratio, so one side can be shorter than the surface, and
                // these offsets centre it on a square face: a 400×300 image on a 400×400 face gets
                // fy = 50, leaving 50 px bands above and below.
                float imageWidth = backgroundScaledBitmap.getWidth();
                float imageHeight = backgroundScaledBitmap.getHeight();
                float fx = 0, fy = 0;
                if (imageWidth > imageHeight) {
                	fy = (imageWidth - imageHeight) / 2.0f;
                } else if (imageHeight > imageWidth) {
                	fx = (imageHeight - imageWidth) / 2.0f;
                }
   
                // In ambient mode the photo depends on photoBackground: grayscale at 1, color
                // above 1, none at 0 or below.
                if (!ambient) {
                    canvas.drawBitmap(backgroundScaledBitmap, fx, fy, backgroundPaint);
                } else if (photoBackground > 0) {
                	Bitmap bm = photoBackground > 1 ? backgroundScaledBitmap : ambientBitmap;
	                canvas.drawBitmap(bm, fx, fy, backgroundPaint);
                }
            } else if (!ambient) {
                // A large-image complication is drawn only in interactive mode, centred the same
                // way as the photo.
                float imageWidth = watchBitmap.getWidth();
                float imageHeight = watchBitmap.getHeight();
                float fx = 0, fy = 0;
                if (imageWidth > imageHeight) {
                	fy = (imageWidth - imageHeight) / 2.0f;
                } else if (imageHeight > imageWidth) {
                	fx = (imageHeight - imageWidth) / 2.0f;
                }
                canvas.drawBitmap(watchBitmap, fx, fy, backgroundPaint);
            }
         
            // The clock is always drawn in ambient mode, and in interactive mode while showTime is
            // set.
            if (ambient || (!ambient && showTime)) {
                currentTime.setToNow();

                int hour = 0;
                String prefix = "";
                String format;
                // 24-hour mode pads the hour to two digits; 12-hour mode maps hour 0 to 12 and 15
                // to 3 and adds no padding.
                if (time24) {
                	hour = currentTime.hour;
	                if (hour < 10) {
	                	prefix = "0";
	                }
                } else {
	                hour = currentTime.hour % 12;
	                if (hour == 0) {
	                	hour = 12;
	                }
                }

                // Clock baseline on a 400 px face: x is 50 when round and 20 when square; y is 133
                // (integer 400 / 3) with timeTop, otherwise 320.
                float x = isRound ? width / 8 : width / 20;
                float y = timeTop ? height / 3 : height - height / 5;
                
                // Seconds are left out in ambient mode whatever showSecond says, as the ambient
                // face only redraws each minute.
                if (!ambient && showSecond) {
                    format = String.format("%s%d:%02d:%02d", prefix, hour, currentTime.minute, currentTime.second);
                    canvas.drawText(format, x, y, timePaint);
                } else {
                    format = String.format("%s%d:%02d", prefix, hour, currentTime.minute);
                    canvas.drawText(format, x, y, timePaint);
                }

                if (!ambient || (ambient && ambientInfo)) {
                	// Runs before the text is chosen because it rebuilds watchText, which the text
                	// line uses straight away.
                	drawComplications(canvas, width, height);
                	
                	String text;
                	// A long-text complication wins over the custom text.
                	if (watchText.length() > 0)
                		text = watchText;
                	else
                		text = customText.trim();
                	
                	// Only an exact match of the whole text is replaced; a token inside longer
                	// text is drawn as written.
                	if (text.equals("[DATE]"))
                		text = date;
                	else if (text.equals("[BATTERY]"))
                		text = batteryText + batteryValue + "%";
                	
	                // Text over 20 characters switches to the smaller subTextPaint, starting at
	                // half the clock's x offset to fit more of it.
	                if (text.length() > 20) {
		                subTextPaint.setTextAlign(Paint.Align.LEFT);
                		// Placed one main-text line below the clock with the clock at the top,
                		// otherwise above it by the textPaint and main-text heights: y 320,
                		// textPaintSize 24 and mainTextPaintSize 20 put the text at 276.
                		if (timeTop) {
			                canvas.drawText(text, x / 2, y + mainTextPaintSize, subTextPaint);
                		} else {
			                canvas.drawText(text, x / 2, y - textPaintSize - mainTextPaintSize, subTextPaint);
                		}
	                } else if (text.length() > 0) {
		                // The alignment is set each time because drawComplications leaves
		                // mainTextPaint centred or right-aligned.
		                mainTextPaint.setTextAlign(Paint.Align.LEFT);
                		if (timeTop) {	                	
			                canvas.drawText(text, x, y + mainTextPaintSize, mainTextPaint);
                		} else {
			                canvas.drawText(text, x, y - textPaintSize - mainTextPaintSize, mainTextPaint);
                		}
	                }
                }
            }
        }

		/**
		 * Walks the slots in order, drawing the edge slots and, along the way, rebuilding
		 * watchText from a long-text complication and watchBitmap from a large image for onDraw to
		 * use. Both are cleared at the start, so a slot that stops supplying them drops out on
		 * this call.
		 */
		private void drawComplications(Canvas canvas, int width, int height) {
			Rect bounds;
			long currentTime = System.currentTimeMillis();
			Context context = getApplicationContext();
			watchText = "";
			Drawable icon = null;
            watchBitmap = null; 
			
			for (int i = 0; i < COMPLICATION_IDS.length; ++i) {
                ComplicationData complicationData = activeComplicationDataSparseArray.get(COMPLICATION_IDS[i]);

                // Absent or inactive data is skipped, leaving the slot empty.
                if (complicationData != null && complicationData.isActive(currentTime)) {
                	int type = complicationData.getType();
                	String text = "";
                	ComplicationText shortText = null;
                	ComplicationText shortTitle = null;
                	Icon myIcon = null;
                	int rate = 0;
                	
                	if (type == ComplicationData.TYPE_SHORT_TEXT) {
	                	shortText = complicationData.getShortText();
	                	shortTitle = complicationData.getShortTitle();
                	} else if (type == ComplicationData.TYPE_LONG_TEXT) {
                		// Long text becomes the text line, preceded by its title and a colon when
                		// there is one. customText is cleared in memory only; it reaches
                		// preferences the next time setPreferences runs.
                		ComplicationText longText = complicationData.getLongText();
                        if (longText != null) {
                        	ComplicationText longTitle = complicationData.getLongTitle();
	                        if (longTitle != null) {
	                        	watchText = longTitle.getText(context, currentTime).toString() + ": ";  
	                        }
	                        watchText += longText.getText(context, currentTime).toString();
	                        customText = "";
	                        invalidate();
                        }
                        continue;
                	} else if (type == ComplicationData.TYPE_RANGED_VALUE) {
                		// The ranged value becomes a whole percentage of its range: min 0, max
                		// 200, value 50 gives 25, shown as 25% and as a 90-degree arc.
                		float min = complicationData.getMinValue();
                		float max = complicationData.getMaxValue();
                		float value = complicationData.getValue();
                		myIcon = complicationData.getIcon();
                		rate = Math.round((value - min) / (max - min) * 100);
                		text = Integer.toString(rate) + "%";
                		shortTitle = null;
                	} else if (type == ComplicationData.TYPE_ICON) {
                		myIcon = complicationData.getIcon();
                	} else if (type == ComplicationData.TYPE_LARGE_IMAGE) {
                		// The large image is stretched to the full surface with no filtering and
                		// no aspect ratio kept, unlike the photo.
                		watchBitmap = ((BitmapDrawable)complicationData.getLargeImage().loadDrawable(context)).getBitmap();
                		watchBitmap = Bitmap.createScaledBitmap(watchBitmap, width, height, false);
                		continue;
                	} else if (type == ComplicationData.TYPE_SMALL_IMAGE) {
		                // Small images are drawn as their loaded drawable; myIcon is set as well
		                // so the icon branch below is taken.
		                myIcon = complicationData.getSmallImage();
		                icon = complicationData.getSmallImage().loadDrawable(context);
                	} else {
                		continue;
                	}

                	// For each edge slot, x and y anchor the text and left and top are the corner
                	// of an icon box iwidth square, a twelfth of the width. On a 400 px face
                	// iwidth is 33, so the top icon box starts at x 184, y 40.
                	int id = COMPLICATION_IDS[i];
                	int iwidth = width / 12;
                	mainTextPaint.setTextAlign(Paint.Align.CENTER);
                	float x = 0, y = 0;
	                int left = 0, top = 0, diam = 0;
	                switch (id) {
		                case TOP_COMPLICATION:
		                	mainTextPaint.setTextAlign(Paint.Align.CENTER);
		                	x = mwidth;
	                		y = height / 7;
		                	left = mwidth - iwidth / 2; 
		                	top = height / 10;
		                	break;
		                case LEFT_COMPLICATION:
		                	mainTextPaint.setTextAlign(Paint.Align.LEFT);
	                		x = width / 16;
	                		y = mheight + mainTextPaintSize / 2; 
		                	left = (int) x;
		                	top = mheight - iwidth / 2;
		                	break;
		                case RIGHT_COMPLICATION:
		                	mainTextPaint.setTextAlign(Paint.Align.RIGHT);
	                		x = width - width / 16;
	                		y = mheight + mainTextPaintSize / 2;
		                	left = (int) x - iwidth; 
		                	top = mheight - iwidth / 2;
		                	break;
		                case BOTTOM_COMPLICATION:
		                	mainTextPaint.setTextAlign(Paint.Align.CENTER);
	                		x = mwidth;
	                		y = height - height / 10;
		                	left = mwidth - iwidth / 2;
		                	top = height - height / 8;
		                	break;
	                }
	                
	                diam = iwidth;
        			// A short-text value is used only when a ranged value has not already filled
        			// the text.
        			if (text.length() == 0) 
	                	text = (shortText != null) ? shortText.getText(context, currentTime).toString().trim() : "";
        			// With an icon the slot's text is not drawn. Icons sit on a disc 1.5 times the
        			// icon radius: for iwidth 33, r is 16.5 and R 24.75 around the box centre. A
        			// small image is drawn over the whole disc square instead of the disc and
        			// tinted icon.
        			if (myIcon != null) {
	                    float r = (float) diam / 2;
	                    float R = r * 1.5f;
	                    float cx = left + r;
	                    float cy = top + r;
	                    if (icon != null) {
	                        Rect b1 = new Rect((int)(cx - R), (int)(cy - R), (int)(cx + R), (int)(cy + R));
	                        icon.setBounds(b1);
		                	icon.draw(canvas);    		
	                    } else {
		                    canvas.drawCircle(cx, cy, R, iconPaint);
		                    // The arc starts at the top (-90 degrees) and sweeps clockwise 3.6
		                    // degrees per percent; 0 or less draws no arc.
		                    if (rate > 0) {
		                        RectF rf = new RectF(cx - R, cy - R, cx + R, cy + R);
			                    canvas.drawArc(rf, -90, rate * 3.6f, false, rangePaint);
		                    }
		                	// Tinted white in ambient mode, otherwise the chosen color.
		                	myIcon.setTint(isInAmbientMode() ? Color.WHITE : colorMode);
		                	Drawable mydraw = myIcon.loadDrawable(context);
		                	bounds = new Rect(left, top, left + diam, top + diam);
		                	mydraw.setBounds(bounds);
		                	mydraw.draw(canvas);
	                    }
        			} else if (shortTitle != null) { 
        		        // Short text with a title is drawn as the value, a space, then the title,
        		        // on one line.
        		        String title = shortTitle.getText(context, currentTime).toString();
	                	canvas.drawText(text + " " + title, x, y, mainTextPaint);
                	} else {
	                	canvas.drawText(text, 0, text.length(), x, y, mainTextPaint);
                	}
                	
                	// icon is declared outside the loop, so it is cleared here so that a later
                	// slot does not draw this slot's small image.
                	icon = null;
                }
            }
		}
        
        /**
         * Removes any pending tick first, so repeated calls leave at most one chain running, then
         * sends one at once if the face is visible and interactive.
         */
        private void updateTimer() {
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        private boolean shouldTimerBeRunning() {
            return isVisible() && !isInAmbientMode();
        }
        
        /**
         * Writes every setting at once, whichever one changed, under the same keys onCreate reads;
         * commit writes synchronously on the calling thread, and any failure is ignored.
         */
        private void setPreferences() {
        	try {
	        	SharedPreferences.Editor editor = pref.edit();
	        	editor.putBoolean("time24", time24);
	        	editor.putBoolean("timeTop", timeTop);
	        	editor.putBoolean("second", showSecond);
	        	editor.putBoolean("tapPhoto", tapPhoto);
	        	editor.putBoolean("ambientInfo", ambientInfo);
	        	editor.putInt("photoBackground", photoBackground);
	        	editor.putInt("brightness", brightness);
	        	editor.putInt("fontMode",  fontMode);
	        	editor.putInt("fontSize", fontSize);
	        	editor.putInt("colorMode", colorMode);
	        	editor.putString("text", customText);
	        	editor.commit();
        	} catch (Exception e) {
        	}
        }

        /**
         * Applies ambient or interactive colors and background alpha: ambient forces white text
         * and a dimmer photo. With brightness 2 the alpha is 120 in ambient mode and 240
         * otherwise.
         */
        private void setBackgroundAlpha() {
            if (ambient) {
                textPaint.setColor(Color.WHITE);
                timePaint.setColor(Color.WHITE);
                mainTextPaint.setColor(Color.WHITE);
                subTextPaint.setColor(Color.WHITE);
                rangePaint.setColor(Color.WHITE);
               	backgroundPaint.setAlpha(60 + 30 * brightness);
            } else {
                textPaint.setColor(colorMode);
                timePaint.setColor(colorMode);
                mainTextPaint.setColor(colorMode);
                subTextPaint.setColor(colorMode);
                rangePaint.setColor(colorMode);
               	backgroundPaint.setAlpha(180 + 30 * brightness);
            }
        }
 
        /**
         * The color is always stored but only pushed to the paints outside ambient mode;
         * setBackgroundAlpha applies it when ambient mode ends.
         */
        private void setColor(int color) {
        	colorMode = color;
        	if (!ambient) {
                textPaint.setColor(colorMode);
                timePaint.setColor(colorMode);
                mainTextPaint.setColor(colorMode);
                subTextPaint.setColor(colorMode);
                rangePaint.setColor(colorMode);
        	}
        }

        /**
         * Matches the name ignoring case; any other name, null included, selects sans-serif. Sizes
         * are then recomputed because each font family has its own base size.
         */
        private void setFont(String font) {
            fontMode = defaultFontMode;
            Typeface type = defaultFont;
            if (font != null) {
	            if (font.equalsIgnoreCase("led")) {
	                fontMode = ledFontMode;
	                type = ledFont;
	                
	            } else if (font.equalsIgnoreCase("lcd")) {
	            	fontMode = lcdFontMode;
	            	type = lcdFont;
	            } else if (font.equalsIgnoreCase("computer")) {
	            	fontMode = computerFontMode;
	            	type = computerFont;
	            } else if (font.equalsIgnoreCase("play")) {
	            	fontMode = playFontMode;
	            	type = playFont;
	            } else if (font.equalsIgnoreCase("comic")) {
	            	fontMode = comicFontMode;
	            	type = comicFont;
	            } 
            }
            
            textPaint.setTypeface(type);
            timePaint.setTypeface(type);
            mainTextPaint.setTypeface(type);
            subTextPaint.setTypeface(type);
            
            setFontSize(fontSize);
        }

        /**
         * Same size arithmetic as onApplyWindowInsets. fontSize 4 gives a factor of (8 + 4) / 10 =
         * 1.2, so with a base of 20 px timePaint is 50.4 px and textPaint 28.8, kept as 28 in
         * textPaintSize.
         */
        private void setFontSize(int value) {
           	fontSize = value;
           	float textScale = (8.0f + fontSize) / 10.0f;
            switch (fontMode) {
				case ledFontMode:
	                textPaint.setTextSize(ledTextSize * DigitalWatch.textScale * textScale);
	                timePaint.setTextSize(ledTextSize * DigitalWatch.timeScale * textScale);
	                mainTextPaint.setTextSize(ledTextSize * textScale);
	                subTextPaint.setTextSize(ledTextSize * DigitalWatch.subTextScale * textScale);
	                break;
				case lcdFontMode:
	                textPaint.setTextSize(lcdTextSize * DigitalWatch.textScale * textScale);
	                timePaint.setTextSize(lcdTextSize * DigitalWatch.timeScale * textScale);
	                mainTextPaint.setTextSize(lcdTextSize * textScale);
	                subTextPaint.setTextSize(lcdTextSize * DigitalWatch.subTextScale * textScale);
	                break;
				case computerFontMode:
	                textPaint.setTextSize(computerTextSize * DigitalWatch.textScale * textScale);
	                timePaint.setTextSize(computerTextSize * DigitalWatch.timeScale * textScale);
	                mainTextPaint.setTextSize(computerTextSize * textScale);
	                subTextPaint.setTextSize(computerTextSize * DigitalWatch.subTextScale * textScale);
	                break;
				case playFontMode:
	                textPaint.setTextSize(textSize * DigitalWatch.textScale * textScale);
	                timePaint.setTextSize(textSize * DigitalWatch.timeScale * textScale);
	                mainTextPaint.setTextSize(textSize * textScale);
	                subTextPaint.setTextSize(textSize * DigitalWatch.subTextScale * textScale);
	                break;
				case comicFontMode:
	                textPaint.setTextSize(comicTextSize * DigitalWatch.textScale * textScale);
	                timePaint.setTextSize(comicTextSize * DigitalWatch.timeScale * textScale);
	                mainTextPaint.setTextSize(comicTextSize * textScale);
	                subTextPaint.setTextSize(comicTextSize * DigitalWatch.subTextScale * textScale);
	                break;
				default:
	                textPaint.setTextSize(textSize * DigitalWatch.textScale * textScale);
	                timePaint.setTextSize(textSize * DigitalWatch.timeScale * textScale);
	                mainTextPaint.setTextSize(textSize * textScale);
	                subTextPaint.setTextSize(textSize * DigitalWatch.subTextScale * textScale);
	                break;
            }
            textPaintSize = (int)textPaint.getTextSize();
            mainTextPaintSize = (int)mainTextPaint.getTextSize();
            subTextPaintSize = (int)subTextPaint.getTextSize();
        }

        /**
         * Blocks for up to TIMEOUT_MS on the connect and then on the asset fetch. An IOException
         * from closing the stream reaches the caller, which also falls back to defaultBitmap.
         */
        private Bitmap loadBitmapFromAsset(Asset asset) throws IOException {
            if (asset == null) {
            	return defaultBitmap;
            }
            ConnectionResult connectionResult = client.blockingConnect(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            
            if (!connectionResult.isSuccess()) {
                return defaultBitmap;
            }            
            DataApi.GetFdForAssetResult result = Wearable.DataApi.getFdForAsset(client, asset).await();
            InputStream assetInputStream = result.getInputStream();
            
            if (assetInputStream == null) {
                return defaultBitmap;
            }
            // A stream that is not an image decodes to null and gives back defaultBitmap too.
            Bitmap bitmap = BitmapFactory.decodeStream(assetInputStream);
            assetInputStream.close();
            
            return bitmap != null ? bitmap : defaultBitmap;
        }
               
        /**
         * Draws the bitmap through a zero-saturation color matrix onto a new ARGB_8888 bitmap of
         * the same size, leaving the source untouched.
         */
        public Bitmap toGrayscale(Bitmap bmpOriginal)
        {        
            int height = bmpOriginal.getHeight();
        	Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmpGrayscale);
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            paint.setColorFilter(f);
            c.drawBitmap(bmpOriginal, 0, 0, paint);
            
            return bmpGrayscale;
        }
        
        /**
         * Fits the longer side to the matching target side and scales the other in integer
         * arithmetic to keep the aspect ratio: a 1600×1200 photo on a 400×400 face becomes
         * 400×300, and a square one fills the target exactly.
         */
        private Bitmap scale(Bitmap bitmap, int nwidth, int nheight) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            
            if (width < height) {
                return Bitmap.createScaledBitmap(bitmap, width * nwidth / height, nheight, true); 
            } else if (width > height) {
        	    return Bitmap.createScaledBitmap(bitmap, nwidth, height * nheight / width, true);        	
            } else {
            	return Bitmap.createScaledBitmap(bitmap, nwidth, nheight, true);
            }
        }
   }
    
    /**
     * Shows a short toast with the given string resource, using the base context.
     */
    private void showText(int id) {
        Context context = getBaseContext();
        String text = getResources().getString(id);
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);            
        toast.show();
    }
}
