/*
 * Draws a Wear OS watch face that shows the time over a photo, with complications around the edge,
 * a long-text slot that replaces a custom text line, and a large-image slot that replaces the
 * photo. Settings are read from SharedPreferences once in Engine.onCreate and changed at run time
 * by data items on the "/photowatch" path. Each setting change is written back through
 * setPreferences and triggers a redraw, while a new photo is decoded in the background and saved
 * to a file. Each onDraw scales and caches the photo with a grayscale copy, draws the time, then
 * calls drawComplications, which clears and refills the shared watchText and watchTitle (read
 * later in the same frame) and watchBitmap (read at the start of the next frame). A handler
 * redraws once a second while the face is visible and interactive; otherwise onTimeTick drives the
 * redraws.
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
import java.util.Iterator;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The service only creates engines; the outer fields hold settings, fonts and display strings that
 * the inner Engine reads and writes, so one set of values is shared by every engine this service
 * instance creates.
 */
public class PhotoWatch extends CanvasWatchFaceService {
    // data layer stuff
    private static final String PATH = "/photowatch";
    /**
     * Upper bound, in milliseconds, that loadBitmapFromAsset waits in blockingConnect before
     * falling back to the default photo.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * Built and connected in onCreate; onCreate uses it to register the data listener,
     * loadBitmapFromAsset uses it to fetch asset data, and onDestroy disconnects it.
     */
    private GoogleApiClient client;

    // display stuff
    private static final float textScale = 2.0f;
    /**
     * These multiply a per-font base size: the time text uses base times 2.0, the complication
     * main text uses the base, and the sub text uses base times 0.8. For example, a base of 20 px
     * with scale 1.0 gives 40, 20 and 16 px.
     */
    private static final float subTextScale = 0.8f;

    // complication ids
    private static final int TOP_COMPLICATION = 1;
    /**
     * The ids are keys into activeComplicationDataSparseArray and are matched by value in
     * getTappedComplicationId and drawComplications, so each must stay distinct.
     * COMPLICATION_SUPPORTED_TYPES is positional: its rows follow COMPLICATION_IDS, so row 0
     * belongs to the background (large image only) and row 1 to the custom-text slot (long text
     * only), and reordering one array without the other mismatches them.
     */
    private static final int LEFT_COMPLICATION = 2;
    private static final int RIGHT_COMPLICATION = 3;
    private static final int BOTTOM_COMPLICATION = 4;
    private static final int CUSTOMTEXT_COMPLICATION = 8;
    private static final int BACKGROUND_COMPLICATION = 7;

    /* Complication ids in the order they are set up. */
    public static final int[] COMPLICATION_IDS = {
            BACKGROUND_COMPLICATION,
            CUSTOMTEXT_COMPLICATION,
            TOP_COMPLICATION,
            LEFT_COMPLICATION,
            RIGHT_COMPLICATION,
            BOTTOM_COMPLICATION};

    /* Maps complication ids to types of complications for which data is expected. */
    public static final int[][] COMPLICATION_SUPPORTED_TYPES = {
            {ComplicationData.TYPE_LARGE_IMAGE},
            {ComplicationData.TYPE_LONG_TEXT},
            {ComplicationData.TYPE_RANGED_VALUE, ComplicationData.TYPE_ICON,
                    ComplicationData.TYPE_SMALL_IMAGE, ComplicationData.TYPE_SHORT_TEXT},
            {ComplicationData.TYPE_ICON, ComplicationData.TYPE_SMALL_IMAGE,
                    ComplicationData.TYPE_SHORT_TEXT},
            {ComplicationData.TYPE_ICON, ComplicationData.TYPE_SMALL_IMAGE,
                    ComplicationData.TYPE_SHORT_TEXT},
            {ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_ICON,
                    ComplicationData.TYPE_SMALL_IMAGE}};

    /**
     * One second. The handler aligns each redraw to the next whole-second boundary rather than
     * adding a fixed delay.
     */
    private static final long INTERACTIVE_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1);

    // settings stuff
    private SharedPreferences pref;
    /**
     * Holds one of the six font mode numbers below and is persisted as "fontMode"; any value
     * outside them falls to the default branch of every font switch.
     */
    private int fontMode = defaultFontMode;
    /**
     * Size step turned into a factor by (fontSize + 3) / 5, so 0 gives 0.6, 2 gives 1.0 and 7
     * gives 2.0. It also shortens the custom text and title limits in onDraw by 4 and 3 characters
     * per step.
     */
    private int fontSize = 2;
    /**
     * Full ARGB colour for the text paints, the range arc, icon tints and the system accent
     * colour.
     */
    private int colorMode = Color.WHITE;
    /**
     * Sets the photo paint alpha to 180 + 30 * brightness when interactive and 60 + 30 *
     * brightness in ambient; for example, 1 gives 210 and 90 out of 255.
     */
    private int brightness = 1;
    /**
     * Chooses the ambient photo: 0 draws none, 1 draws the grayscale copy, and anything above 1
     * draws the colour photo. Data items set it under the key "photo".
     */
    private int photoBackground = 1;
    /**
     * Raw EXTRA_LEVEL value from the last battery broadcast, shown unchanged followed by "%" when
     * the custom text is the battery placeholder.
     */
    private int batteryValue = 0;
    private boolean showSecond = true;
    /**
     * When true, hours below 10 are zero-padded ("07:05"); when false, hours are folded to 1-12
     * without padding ("7:05").
     */
    private boolean time24 = false;
    /**
     * Moves the time and the custom text block from the lower part of the face to the upper part,
     * and also moves the tap area of the custom-text slot.
     */
    private boolean timeTop = false;
    /**
     * When false, onTapCommand ignores taps, so no complication tap action is sent.
     */
    private boolean tapPhoto = true;
    /**
     * When true, complications and the custom text line are also drawn in ambient mode; otherwise
     * ambient shows only the time over the ambient photo choice.
     */
    private boolean ambientInfo = false;

    // fonts
    private static Typeface defaultFont;
    /**
     * Each mode number pairs with a typeface created in onCreate and with a base size chosen in
     * onApplyWindowInsets and setFontSize; the play font has no base size of its own and uses
     * textSize.
     */
    private static final int defaultFontMode = 0;
    private static Typeface ledFont;
    private static final int ledFontMode = 1;
    private static Typeface lcdFont;
    private static final int lcdFontMode = 2;
    private static Typeface computerFont;
    private static final int computerFontMode = 3;
    private static Typeface playFont;
    private static final int playFontMode = 4;
    private static Typeface comicFont;
    private static final int comicFontMode = 5;

    /**
     * User text loaded from prefs or a "text" data item. The exact values "[DATE]" and "[BATTERY]"
     * act as placeholders that onDraw replaces.
     */
    private String customText = "";
    /**
     * Text of an active long-text complication. When it is non-empty it is shown instead of
     * customText. drawComplications resets it to empty on each pass, so it disappears once the
     * complication goes away.
     */
    private String watchText = "";
    /**
     * Title of the long-text complication, drawn one line above the custom text; onDraw may
     * shorten it in place before drawing.
     */
    private String watchTitle = "";
    /**
     * Prefix read from a string resource in onCreate and placed before the battery percentage.
     */
    private String batteryText = "";

    @Override
    public Engine onCreateEngine() {
        // Each call returns a fresh engine, which creates its paints, loads its settings and
        // registers its listener in onCreate.
        return new Engine();
    }

    /**
     * Shows a short toast with the string resource given by id.
     */
    private void showText(int res) {
        Toast.makeText(getBaseContext(), getResources().getString(res), Toast.LENGTH_SHORT).show();
    }

    /**
     * Owns all drawing, tap handling, timers, receivers and settings updates; all of them run
     * through the lifecycle callbacks of CanvasWatchFaceService.Engine.
     */
    private class Engine extends CanvasWatchFaceService.Engine {
        /* Maps active complication ids to the data for that complication. */
        private SparseArray<ComplicationData> activeComplicationDataSparseArray;

        // main text labels
        float textSize;
        /**
         * Base sizes per font, read from dimension resources in onApplyWindowInsets; until then
         * they are 0.
         */
        float ledTextSize;
        float lcdTextSize;
        float computerTextSize;
        float comicTextSize;

        /**
         * backgroundPaint draws the photo with a brightness-dependent alpha; textPaint draws the
         * time centred; mainTextPaint draws complication main text and the title; subTextPaint
         * draws small text and the custom line.
         */
        Paint backgroundPaint;
        Paint textPaint;
        Paint mainTextPaint;
        Paint subTextPaint;

        // complication icon paints
        Paint iconPaint;
        /**
         * iconPaint fills a translucent black disc behind icons and ranged values; rangePaint
         * strokes the progress arc around that disc.
         */
        Paint rangePaint;

        // images
        Bitmap defaultBitmap;
        /**
         * backgroundBitmap is the current photo, backgroundScaledBitmap is its copy fitted to the
         * face, ambientBitmap is a grayscale copy of that, and watchBitmap is a large-image
         * complication that replaces the photo while interactive.
         */
        Bitmap backgroundBitmap;
        Bitmap backgroundScaledBitmap;
        Bitmap ambientBitmap;
        Bitmap watchBitmap;

        // ambient vs. normal modes
        boolean mLowBitAmbient;
        /**
         * The engine's own copy of the ambient state, compared in onAmbientModeChanged so repaint
         * work happens only on a real change.
         */
        boolean ambient;

        // cached sizes
        boolean isRound = false;
        /**
         * Face size and its halves, recomputed at the start of every onDraw. Before the first
         * frame they are 0, which makes getTappedComplicationId return -1.
         */
        int width;
        int height;
        int mwidth;
        int mheight;
        /**
         * Truncated integer copies of the three paint text sizes, used as pixel offsets for
         * layout; they must be refreshed whenever a text size changes.
         */
        int textPaintSize;
        int mainTextPaintSize;
        int subTextPaintSize;

        boolean showTime;
        /**
         * Calendar fields for the current instant, refreshed by setToNow before each use and
         * re-zoned by the time-zone receiver and on becoming visible.
         */
        Time currentTime;

        /**
         * The only message the update handler acts on; updateTimer and onDestroy remove pending
         * copies of it to stop the loop.
         */
        static final int MSG_UPDATE_TIME = 0;
        /**
         * Handler to update the time once a second in interactive mode.
         */
        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Each tick redraws, then schedules the next tick only while shouldTimerBeRunning
                // holds, so the loop ends by itself once the face is hidden or ambient.
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        // Redrawing comes before the check, so the last tick before ambient or
                        // hiding still draws a frame.
                        invalidate();
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            // The delay lands the next tick on a whole second: at a time ending in
                            // .250 s, timeMs % 1000 is 250, so the delay is 750 ms.
                            long delayMs = INTERACTIVE_UPDATE_RATE_MS
                                    - (timeMs % INTERACTIVE_UPDATE_RATE_MS);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };

        final BroadcastReceiver timeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Clearing with the broadcast zone id and then calling setToNow recomputes the
                // hour and minute fields in the new zone.
                currentTime.clear(intent.getStringExtra("time-zone"));
                currentTime.setToNow();
            }
        };

        // battery monitor code to detect charge level
        private final BroadcastReceiver batteryInfoChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    // A broadcast without a level extra stores 0.
                    batteryValue = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                }
            }
        };

        /**
         * Tracks whether both receivers are registered, so registering twice is skipped and
         * unregistering an unregistered receiver, which throws IllegalArgumentException, is
         * avoided.
         */
        boolean mRegisterReceiver = false;
        /**
         * Date shown for the "[DATE]" placeholder, built only when the face becomes visible; for
         * example, 5 March on a Tuesday gives "Mar " plus "5 Tue" after trim, so "Mar 5 Tue".
         */
        String date = "";

        private Engine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            // The order matters: fonts are created before the typeface switch, and prefs are
            // loaded before the paints because the colours, alpha and font mode depend on them.
            super.onCreate(holder);

            Resources resources = getResources();

            // The fonts are static, so every new engine replaces the typefaces that earlier
            // engines and the shared fields hold.
            defaultFont = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            ledFont = Typeface.createFromAsset(getAssets(), "digital.ttf");
            lcdFont = Typeface.createFromAsset(getAssets(), "register.ttf");
            computerFont = Typeface.createFromAsset(getAssets(), "bitwise.ttf");
            playFont = Typeface.createFromAsset(getAssets(), "playball.ttf");
            comicFont = Typeface.createFromAsset(getAssets(), "comic.ttf");

            // These keys and defaults must match the ones setPreferences writes; a missing key
            // falls back to the same defaults as the field initialisers.
            pref = getSharedPreferences("photowatch", MODE_PRIVATE);
            time24 = pref.getBoolean("time24", false);
            timeTop = pref.getBoolean("timeTop", false);
            showSecond = pref.getBoolean("second", true);
            tapPhoto = pref.getBoolean("tapPhoto", true);
            ambientInfo = pref.getBoolean("ambientInfo", false);
            photoBackground = pref.getInt("photoBackground", 1);
            brightness = pref.getInt("brightness", 1);
            fontSize = pref.getInt("fontSize", 2);
            fontMode = pref.getInt("fontMode", defaultFontMode);
            colorMode = pref.getInt("colorMode", Color.WHITE);
            customText = pref.getString("text", "");

            client = new GoogleApiClient.Builder(getBaseContext()).addApi(Wearable.API).build();
            // connect returns without waiting; loadBitmapFromAsset later waits for the connection
            // with blockingConnect.
            client.connect();
            Wearable.DataApi.addListener(client, dataListener);

            // configure the system UI
            setWatchFaceStyle(new WatchFaceStyle.Builder(PhotoWatch.this)
                    .setAcceptsTapEvents(true)
                    .setAccentColor(colorMode)
                    .setHideNotificationIndicator(true)
                    .setShowUnreadCountIndicator(true)
                    .setStatusBarGravity(Gravity.TOP | Gravity.RIGHT)
                    .setViewProtectionMode(WatchFaceStyle.PROTECT_HOTWORD_INDICATOR)
                    .build());

            backgroundPaint = new Paint();
            // With brightness 1 the photo is drawn at alpha 210 of 255; setBackgroundAlpha later
            // recomputes this for the current mode.
            backgroundPaint.setAlpha((30 * brightness) + 180);
            backgroundPaint.setAntiAlias(false);
            backgroundPaint.setFilterBitmap(true);

            textPaint = new Paint();
            textPaint.setColor(colorMode);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // A gray shadow blurred 4 px and offset 4 px right and down, twice the 2 px used for
            // main text.
            textPaint.setShadowLayer(textScale * 2, textScale * 2, textScale * 2, Color.GRAY);

            mainTextPaint = new Paint();
            mainTextPaint.setColor(colorMode);
            mainTextPaint.setShadowLayer(2f, 2f, 2f, Color.GRAY);
            mainTextPaint.setAntiAlias(true);

            subTextPaint = new Paint();
            subTextPaint.setColor(colorMode);
            subTextPaint.setAntiAlias(true);
            subTextPaint.setShadowLayer(1f, 1f, 1f, Color.GRAY);

            iconPaint = new Paint();
            iconPaint.setColor(Color.BLACK);
            // The alpha is set after the colour because setColor also replaces the alpha with the
            // colour's top byte, leaving a disc at about 40% opacity.
            iconPaint.setAlpha(100);

            rangePaint = new Paint();
            rangePaint.setColor(colorMode);
            rangePaint.setAntiAlias(true);
            rangePaint.setStyle(Paint.Style.STROKE);
            rangePaint.setStrokeWidth(3f);
            // Set after setColor for the same reason; any later setColor on this paint resets the
            // alpha to that of the new colour.
            rangePaint.setAlpha(200);

            showTime = true;

            currentTime = new Time();

            // The same path that the data listener writes, so a photo sent earlier reappears after
            // a restart.
            String photoName = getFilesDir() + "/photowatch.png";
            File file = new File(photoName);
            if(file.exists()) {
                defaultBitmap = BitmapFactory.decodeFile(photoName);
            }
            // decodeFile yields null when the file is missing or is not an image, and then the
            // bundled water drawable is used.
            if(defaultBitmap == null) {
                defaultBitmap = ((BitmapDrawable)resources.getDrawable(R.drawable.water)).getBitmap();
            }

            backgroundBitmap = defaultBitmap;
            // A null scaled copy makes the first onDraw scale the photo and build its grayscale
            // copy.
            backgroundScaledBitmap = null;

            // Applies the persisted mode to all three paints; this mirrors the name-based mapping
            // in setFont, and unknown numbers get the sans-serif default.
            switch(fontMode) {
                case computerFontMode:
                    textPaint.setTypeface(computerFont);
                    mainTextPaint.setTypeface(computerFont);
                    subTextPaint.setTypeface(computerFont);
                    break;
                case ledFontMode:
                    textPaint.setTypeface(ledFont);
                    mainTextPaint.setTypeface(ledFont);
                    subTextPaint.setTypeface(ledFont);
                    break;
                case lcdFontMode:
                    textPaint.setTypeface(lcdFont);
                    mainTextPaint.setTypeface(lcdFont);
                    subTextPaint.setTypeface(lcdFont);
                    break;
                case playFontMode:
                    textPaint.setTypeface(playFont);
                    mainTextPaint.setTypeface(playFont);
                    subTextPaint.setTypeface(playFont);
                    break;
                case comicFontMode:
                    textPaint.setTypeface(comicFont);
                    mainTextPaint.setTypeface(comicFont);
                    subTextPaint.setTypeface(comicFont);
                    break;
                default:
                    textPaint.setTypeface(defaultFont);
                    mainTextPaint.setTypeface(defaultFont);
                    subTextPaint.setTypeface(defaultFont);
                    break;
            }

            batteryText = getString(R.string.battery);

            // and a message telling the user what to do
            showText(R.string.message);

            // Called last, after the paints exist, because the system may deliver complication
            // data that triggers a redraw.
            setupComplications();
        }

        @Override
        public void onDestroy() {
            // Pending ticks are dropped so the handler stops scheduling redraws for a destroyed
            // engine.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            // The listener is removed before disconnecting, while the client is still the one it
            // was added with.
            Wearable.DataApi.removeListener(client, dataListener);
            if(client != null && client.isConnected()) {
                client.disconnect();
            }

            super.onDestroy();
        }


        /**
         * Initializes the complication array for the watch face.
         */
        private void setupComplications() {
            // The capacity is only a size hint of six; entries are added as
            // onComplicationDataUpdate delivers data for each id.
            activeComplicationDataSparseArray = new SparseArray<>(COMPLICATION_IDS.length);

            // Asks the system to provide data for every slot in COMPLICATION_IDS, which then
            // arrives through onComplicationDataUpdate.
            setActiveComplications(COMPLICATION_IDS);
        }

        // Stores the new complication data and redraws
        @Override
        public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData data) {
            // Replaces any earlier data for the id; drawComplications and getTappedComplicationId
            // read this array on their next run.
            activeComplicationDataSparseArray.put(watchFaceComplicationId, data);
            invalidate();
        }

        /**
         * Callback received when a tap is detected.
         */
        @Override
        public void onTapCommand(
                @TapType int tapType, int x, int y, long eventTime) {

            // Only a completed tap acts; a touch-down is ignored, and any other tap type matches
            // no case.
            switch (tapType) {
                case TAP_TYPE_TOUCH:
                    break;
                case TAP_TYPE_TAP:
                    if(tapPhoto) {

                        // Returns the first active slot whose area contains the point, or -1.
                        int tappedComplicationId = getTappedComplicationId(x, y);

                        if (tappedComplicationId != -1) {
                            ComplicationData complicationData = activeComplicationDataSparseArray.get(tappedComplicationId);

                            if ((complicationData != null) && (complicationData.getTapAction() != null)) {
                                try {
                                    // Fires the complication's PendingIntent; if it has been
                                    // cancelled, the tap is dropped without a message.
                                    complicationData.getTapAction().send();
                                } catch (PendingIntent.CanceledException e) {
                                }

                                invalidate();
                            }
                        }
                    }
                    break;
            }
        }

        /*
         * Determines if tap inside a complication area or returns -1.
         */
        private int getTappedComplicationId(int x, int y) {
            int complicationId;
            ComplicationData complicationData;
            Rect complicationBoundingRect;

            // A tenth of the face width sets the half-size of the small tap areas; for example,
            // 400 px gives 40.
            int deltaX = width / 10;

            long currentTimeMillis = System.currentTimeMillis();

            // Before the first onDraw the size is unknown, so no tap can be matched.
            if(width == 0 || height == 0) {
                return -1;
            }

            // Slots are tested in COMPLICATION_IDS order and the first hit wins. On a 400 x 400
            // face with timeTop off, the areas are top (160,0)-(240,100), left (0,160)-(100,240),
            // right (300,160)-(400,240), custom text (100,266)-(300,320) and bottom
            // (0,320)-(400,400).
            for (int i = 0; i < COMPLICATION_IDS.length; i++) {
                complicationId = COMPLICATION_IDS[i];
                complicationData = activeComplicationDataSparseArray.get(complicationId);

                if (complicationData != null) {

                    int type = complicationData.getType();
                    // Slots that are outside their active period, not configured or empty get no
                    // tap area, so taps pass through them.
                    if (complicationData.isActive(currentTimeMillis) &&
                            (type != ComplicationData.TYPE_NOT_CONFIGURED) &&
                            (type != ComplicationData.TYPE_EMPTY)) {

                        if (complicationId == TOP_COMPLICATION) {
                            complicationBoundingRect = new Rect(mwidth - deltaX, 0, mwidth + deltaX, height / 4);
                        } else if (complicationId == LEFT_COMPLICATION) {
                            complicationBoundingRect = new Rect(0, mheight - deltaX, mwidth / 2, mheight + deltaX);
                        } else if (complicationId == RIGHT_COMPLICATION) {
                            complicationBoundingRect = new Rect(width - mwidth / 2, mheight - deltaX, width, mheight + deltaX);
                        } else if (complicationId == BACKGROUND_COMPLICATION) {
                            // The zero-width rect is dropped by the width check below, so the
                            // background slot can never be returned.
                            complicationBoundingRect = new Rect(0, 0, 0, 0); // the background cannot be tapped
                        } else if (complicationId == CUSTOMTEXT_COMPLICATION) {
                            // The custom-text area follows the text block, covering 20-40% of the
                            // height when the time is on top, or from two thirds of the height
                            // down to the bottom slot otherwise.
                            complicationBoundingRect = new Rect(width / 4, timeTop ? height / 5 : height * 2 / 3, width * 3 / 4, timeTop ? height * 2 / 5 : height - deltaX * 2);
                        } else {
                            // Every id not handled above is the bottom slot, a full-width band two
                            // deltaX high at the foot of the face.
                            complicationBoundingRect = new Rect(0, height - deltaX * 2, width, height);
                        }

                        if (complicationBoundingRect.width() > 0) {
                            if (complicationBoundingRect.contains(x, y)) {
                                return COMPLICATION_IDS[i];
                            }
                        }
                    }
                }
            }
            return -1;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // Receivers are active only while visible, so time-zone and battery broadcasts
                // arriving while hidden are missed until this re-registration.
                registerReceiver();

                // Update time zone in case it changed while we weren't visible.
                currentTime.clear(TimeZone.getDefault().getID());
                currentTime.setToNow();
                // The date is formatted only here, so it changes when the face next becomes
                // visible, not at midnight.
                date = currentTime.format("%b ") + currentTime.format("%e %a").trim();
            } else {
                unregisterReceiver();
            }

            // Whether the timer should be running depends on whether we're visible (as well as
            // whether we're in ambient mode), so we may need to start or stop the timer.
            updateTimer();
        }

        /**
         * The Engine's own method shares its name with Context.registerReceiver, which is why the
         * real registration calls are qualified with PhotoWatch.this.
         */
        private void registerReceiver() {
            if (mRegisterReceiver) {
                return;
            }
            mRegisterReceiver = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            PhotoWatch.this.registerReceiver(timeZoneReceiver, filter);

            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Battery changes are a sticky broadcast, so the receiver also gets the last level
            // when it registers and batteryValue is filled soon after becoming visible.
            PhotoWatch.this.registerReceiver(batteryInfoChangedReceiver, batteryFilter);
        }

        private void unregisterReceiver() {
            if (!mRegisterReceiver) {
                return;
            }
            mRegisterReceiver = false;
            // Both receivers are unregistered together because registerReceiver adds them together
            // under the one flag.
            PhotoWatch.this.unregisterReceiver(timeZoneReceiver);

            PhotoWatch.this.unregisterReceiver(batteryInfoChangedReceiver);
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            // Text sizes are set here, from dimension resources, before the first frame. This
            // table must stay in step with setFontSize, which repeats it for run-time changes.
            super.onApplyWindowInsets(insets);

            Resources resources = getResources();
            isRound = insets.isRound();

            textSize = resources.getDimension(R.dimen.text_size);
            ledTextSize = resources.getDimension(R.dimen.text_led_size);
            lcdTextSize = resources.getDimension(R.dimen.text_lcd_size);
            computerTextSize = resources.getDimension(R.dimen.text_computer_size);
            comicTextSize = resources.getDimension(R.dimen.text_comic_size);

            // For fontSize 2 the scale is 1.0, so the default font gets textSize * 2 for the time,
            // textSize for main text and textSize * 0.8 for sub text.
            float scale = (fontSize + 3f) / 5f;
            switch(fontMode) {
                case computerFontMode:
                    textPaint.setTextSize(computerTextSize * textScale * scale);
                    mainTextPaint.setTextSize(computerTextSize * scale);
                    subTextPaint.setTextSize(computerTextSize * subTextScale * scale);
                    break;
                case ledFontMode:
                    textPaint.setTextSize(ledTextSize * textScale * scale);
                    mainTextPaint.setTextSize(ledTextSize * scale);
                    subTextPaint.setTextSize(ledTextSize * subTextScale * scale);
                    break;
                case lcdFontMode:
                    textPaint.setTextSize(lcdTextSize * textScale * scale);
                    mainTextPaint.setTextSize(lcdTextSize * scale);
                    subTextPaint.setTextSize(lcdTextSize * subTextScale * scale);
                    break;
                case playFontMode:
                    textPaint.setTextSize(textSize * textScale * scale);
                    mainTextPaint.setTextSize(textSize * scale);
                    subTextPaint.setTextSize(textSize * subTextScale * scale);
                    break;
                case comicFontMode:
                    textPaint.setTextSize(comicTextSize * textScale * scale);
                    mainTextPaint.setTextSize(comicTextSize * scale);
                    subTextPaint.setTextSize(comicTextSize * subTextScale * scale);
                    break;
                default:
                    textPaint.setTextSize(textSize * textScale * scale);
                    mainTextPaint.setTextSize(textSize * scale);
                    subTextPaint.setTextSize(textSize * subTextScale * scale);
                    break;
            }

            // The casts truncate; for example, 31.6 px becomes 31 for the layout offsets.
            textPaintSize = (int) textPaint.getTextSize();
            mainTextPaintSize = (int) mainTextPaint.getTextSize();
            subTextPaintSize = (int) subTextPaint.getTextSize();
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            // Read here so onAmbientModeChanged knows whether to drop anti-aliasing on low-bit
            // ambient screens.
            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
        }

        /**
         * Captures tick and request to draw a frame.
         */
        @Override
        public void onTimeTick() {
            super.onTimeTick();
            // The system calls this once a minute, which is what keeps the face updating in
            // ambient mode while the one-second handler is stopped.
            invalidate();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // Work happens only on a real change. On low-bit screens, anti-aliasing is turned off
            // in ambient and back on when leaving it.
            if (ambient != inAmbientMode) {
                ambient = inAmbientMode;
                showTime = true;
                if (mLowBitAmbient) {
                    textPaint.setAntiAlias(!inAmbientMode);
                    mainTextPaint.setAntiAlias(!inAmbientMode);
                    subTextPaint.setAntiAlias(!inAmbientMode);
                }
                invalidate();
            }

            // Runs even without a change, so colours and photo alpha always match the current mode
            // after this callback.
            setBackgroundAlpha();

            // Whether the timer should be running depends on whether we're visible (as well as
            // whether we're in ambient mode), so we may need to start or stop the timer.
            updateTimer();
        }

        /* Draw a digital watch face over the photo */
        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            /*
             * These calculations reduce the number of calculations we need to do when we're
             * drawing.
             */
            width = bounds.width();
            // The half sizes are the centre point used by onDraw, drawComplications and the tap
            // areas.
            height = bounds.height();
            mwidth = width / 2;
            mheight = height / 2;

            // Draw the background.
            canvas.drawColor(Color.BLACK);

            // A large-image complication, set by drawComplications on the previous frame, replaces
            // the photo only when interactive; in ambient with one set, no image is drawn over the
            // black.
            if (watchBitmap == null) {
                // The photo is rescaled and re-grayed only when the face size changes or a new
                // photo cleared the cache, which keeps costly bitmap work out of most frames.
                if(backgroundScaledBitmap == null || backgroundScaledBitmap.getWidth() != width
                        || backgroundScaledBitmap.getHeight() != height) {
                    backgroundScaledBitmap = scale(backgroundBitmap, width, height);
                    ambientBitmap = toGrayscale(backgroundScaledBitmap);
                }

                // center the scaled photo on the face
                float left = 0.0f;
                // Centres the fitted photo on a square face: an 800 x 600 photo on a 400 px face
                // scales to 400 x 300, so top becomes (400 - 300) / 2 = 50.
                float top = 0.0f;
                float imageWidth = backgroundScaledBitmap.getWidth();
                float imageHeight = backgroundScaledBitmap.getHeight();
                if (imageWidth > imageHeight) {
                    top = (imageWidth - imageHeight) / 2.0f;
                } else if (imageHeight > imageWidth) {
                    left = (imageHeight - imageWidth) / 2.0f;
                }

                // Interactive mode always shows the colour photo; ambient mode follows
                // photoBackground, where 1 is grayscale, 2 or more is colour and 0 leaves the face
                // black.
                if (!ambient) {
                    canvas.drawBitmap(backgroundScaledBitmap, left, top, backgroundPaint);
                }
                else if (photoBackground > 0) {
                    canvas.drawBitmap(photoBackground > 1 ? backgroundScaledBitmap : ambientBitmap, left, top, backgroundPaint);
                }
            } else if (!ambient) {
                // drawComplications scales watchBitmap to the full face size, so these offsets are
                // normally 0.
                float left = 0.0f;
                float top = 0.0f;
                float imageWidth = watchBitmap.getWidth();
                float imageHeight = watchBitmap.getHeight();
                if (imageWidth > imageHeight) {
                    top = (imageWidth - imageHeight) / 2.0f;
                } else if (imageHeight > imageWidth) {
                    left = (imageHeight - imageWidth) / 2.0f;
                }
                canvas.drawBitmap(watchBitmap, left, top, backgroundPaint);
            }

            // draw the time
            if (ambient || (!ambient && showTime)) {
                // Refreshed every frame so the time shown is the time of this draw, not of the
                // last tick.
                currentTime.setToNow();

                // In 24-hour mode hour 7 becomes "07:05"; in 12-hour mode 0 becomes 12 and 13
                // becomes 1, giving "1:05".
                int hour = currentTime.hour;
                String hourString = "";
                if (time24) {
                    hourString = hour < 10 ? "0" : "";
                } else {
                    hour = hour % 12;
                    if (hour == 0) {
                        hour = 12;
                    }
                }
                hourString += String.format("%d:%02d", hour, currentTime.minute);

                // When timeTop is set the baseline sits one text height below 20% of the height,
                // so the digits hang from that line; otherwise the baseline sits at 80%. For
                // example, on a 400 px face with 60 px text these give 140 and 320.
                float ycoord = timeTop ? height * 0.20f + textPaintSize : height * 0.80f;
                canvas.drawText(hourString, mwidth, ycoord, textPaint);

                // in ambient mode complications are drawn only when ambient info is on
                if(!ambient || ambientInfo) {
                    // This must run before the custom text is chosen, because it refreshes
                    // watchText and watchTitle for this frame.
                    drawComplications(canvas, width, height);

                    String customTextStr;

                    // if complication text exists, display that onscreen, if not, display custom string
                    if (watchText.length() > 0) {
                        // A long-text complication wins over the user's own text; the user text is
                        // trimmed before use.
                        customTextStr = watchText;
                    } else {
                        customTextStr = customText.trim();
                    }

                    // Character limit for the custom line: a 400 px face with fontSize 2 gives 33
                    // - 8 = 25. Longer text keeps its first 24 characters, is trimmed and gets an
                    // ellipsis, while the two placeholders are exempt from the limit.
                    int maxS = (width / 12) - (fontSize * 4);

                    // replace [DATE] or [BATTERY] with the date or the battery level
                    if (customTextStr.equals("[DATE]")) {
                        // Only an exact match is replaced, so text that merely contains the
                        // placeholder is shown as typed.
                        customTextStr = date;
                    } else if (customTextStr.equals("[BATTERY]")) {
                        customTextStr = batteryText + batteryValue + "%";
                    } else if (customTextStr.length() > maxS) {
                        customTextStr = customTextStr.substring(0, maxS - 1).trim() + "\u2026";
                    }

                    // An empty result draws neither the title nor the text.
                    int slen = customTextStr.length();

                    // The text block sits just below the time when timeTop is set (0.28 of the
                    // height plus the time size), otherwise at 70% of the height, above the time
                    // at 80%.
                    int startY = (int) (timeTop ? height * 0.28f + textPaintSize : height * 0.70f);
                    if (slen > 0) {
                        // Title limit: a 400 px face with fontSize 2 allows 25 - 6 = 19 characters
                        // before it is shortened with an ellipsis.
                        int maxT = (width / 16) - (fontSize * 3);
                        mainTextPaint.setTextAlign(Paint.Align.CENTER);
                        subTextPaint.setTextAlign(Paint.Align.CENTER);

                        // This shortens the shared field itself; drawComplications refills it on
                        // its next pass.
                        if (watchTitle.length() > maxT) {
                            watchTitle = watchTitle.substring(0, maxT - 1).trim() + "\u2026";
                        }

                        // The title goes one main-text line above the custom text and is drawn
                        // even when empty.
                        canvas.drawText(watchTitle, mwidth, startY - mainTextPaintSize, mainTextPaint);
                        // At the bottom position with no title, the custom text moves up one
                        // sub-text line to take the title's place; when timeTop is set it stays on
                        // startY.
                        canvas.drawText(customTextStr, mwidth, startY + ((!timeTop && watchTitle.length() <= 0) ? -subTextPaintSize : 0), subTextPaint);
                    }
                }
            }
        }

        // need to separate out this code from onDraw to keep that one clean
        private void drawComplications(Canvas canvas, int width, int height) {
            // The three shared outputs are cleared first, so a long-text or large-image
            // complication that is no longer active stops showing.
            Context context = getApplicationContext();
            long currentTimeMillis = System.currentTimeMillis();
            String mainText, subText;

            watchText = "";
            watchTitle = "";
            watchBitmap = null;

            // Every slot is visited, the background and custom-text slots included; those two only
            // feed watchBitmap and watchText and draw nothing here.
            for (int i = 0; i < COMPLICATION_IDS.length; i++) {
                ComplicationData complicationData;
                try {
                    // Each read of the complication data is wrapped so that a failure skips just
                    // that slot and the rest of the face still draws.
                    complicationData = activeComplicationDataSparseArray.get(COMPLICATION_IDS[i]);
                } catch(Exception e) {
                    continue;
                }
                if (complicationData != null) {
                    int complicationType;
                    try {
                        if (!complicationData.isActive(currentTimeMillis)) {
                            continue;
                        }
                        complicationType = complicationData.getType();
                    } catch(Exception e) {
                        continue;
                    }
                    int percent = -1;
                    float value = 0.0f;
                    ComplicationText mainTextC = null;
                    ComplicationText subTextC = null;
                    Icon icon = null;
                    Drawable iconDraw = null;
                    // The image is stretched to the full face without keeping its aspect ratio or
                    // filtering; onDraw reads the result on the next frame.
                    if (complicationType == ComplicationData.TYPE_LARGE_IMAGE) {
                        // the large image replaces the photo, scaled to the whole face
                        try {
                            watchBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) complicationData.getLargeImage()
                                    .loadDrawable(context)).getBitmap(), width, height, false);
                        } catch(Exception e) {
                            // ignore
                        }
                        continue;
                    } else if (complicationType == ComplicationData.TYPE_LONG_TEXT) {
                        try {
                            // long text replaces the custom text line
                            ComplicationText fullText = complicationData.getLongText();
                            if (fullText != null) {
                                watchText = fullText.getText(context, currentTimeMillis).toString();

                                ComplicationText fullTitle = complicationData.getLongTitle();
                                if (fullTitle != null) {
                                    watchTitle = fullTitle.getText(context, currentTimeMillis).toString();
                                }

                                customText = "";
                                invalidate();
                            }
                        } catch(Exception e) {
                            // ignore
                        }
                        continue;
                    } else if (complicationType == ComplicationData.TYPE_SMALL_IMAGE) {
                        // small images are drawn as they are
                        try {
                            // A small image keeps both the Icon and its loaded drawable; the
                            // non-null drawable makes the drawing step show the image itself
                            // instead of a tinted icon on a disc.
                            icon = complicationData.getSmallImage();
                            iconDraw = complicationData.getSmallImage().loadDrawable(context);
                        } catch(Exception e) {
                            continue;
                        }
                    } else if (complicationType == ComplicationData.TYPE_RANGED_VALUE) {
                        try {
                            float valStart = complicationData.getMinValue();
                            float valEnd = complicationData.getMaxValue();
                            icon = complicationData.getIcon();
                            value = complicationData.getValue();
                            // Progress as a whole percent of the range: min 0, max 200 and value
                            // 50 give 25.
                            percent = Math.round((value - valStart) / (valEnd - valStart) * 100f);
                        } catch(Exception e) {
                            continue;
                        }
                    }
                    else if (complicationType == ComplicationData.TYPE_ICON) {
                        try {
                            icon = complicationData.getIcon();
                        } catch(Exception e) {
                            continue;
                        }
                    }
                    else if (complicationType == ComplicationData.TYPE_SHORT_TEXT) {
                        try {
                            mainTextC = complicationData.getShortText();
                            subTextC = complicationData.getShortTitle();
                        } catch(Exception e) {
                            continue;
                        }
                    } else {
                        // Types without a handler here, such as empty or not configured, are
                        // skipped.
                        continue;
                    }

                    int complicationId = COMPLICATION_IDS[i];

                    try {
                        // A ranged value always gets a text such as "25%", which makes its icon
                        // use the main text size.
                        if (percent >= 0) {
                            mainText = Integer.toString(percent) + "%";
                            subText = "";
                        } else {
                            mainText = (mainTextC != null) ? mainTextC.getText(context, currentTimeMillis).toString() : "";
                            subText = (subTextC != null) ? subTextC.getText(context, currentTimeMillis).toString() : "";
                        }
                    } catch(Exception e) {
                        continue;
                    }

                    // With text present the icon matches the main text height; otherwise it is a
                    // tenth of the face width, for example 40 px on a 400 px face.
                    int iconSize = (mainText.length() > 0) ? mainTextPaintSize : width / 10;
                    int iconX, iconY;
                    int midX, midY;

                    // On a 400 x 400 face with a 40 px icon, the icon's top-left is (180, 50) for
                    // the top slot, (26, 180) for the left, (334, 180) for the right and (180,
                    // 350) for the bottom. Side text starts at, or ends at, one sixteenth of the
                    // width from the edge.
                    if (complicationId == TOP_COMPLICATION) {
                        midX = mwidth;
                        midY = height / 7;
                        iconX = mwidth - iconSize / 2;
                        iconY = height / 8;
                        mainTextPaint.setTextAlign(Paint.Align.CENTER);
                        subTextPaint.setTextAlign(Paint.Align.CENTER);
                    } else if (complicationId == LEFT_COMPLICATION) {
                        midX = width / 16;
                        midY = mheight - 2;
                        iconX = iconSize * 2 / 3;
                        iconY = mheight - iconSize / 2;
                        mainTextPaint.setTextAlign(Paint.Align.LEFT);
                        subTextPaint.setTextAlign(Paint.Align.LEFT);
                    } else if (complicationId == RIGHT_COMPLICATION) {
                        midX = width - width / 16;
                        midY = mheight - 2;
                        iconX = width - iconSize - (2 * iconSize / 3);
                        iconY = mheight - iconSize / 2;
                        mainTextPaint.setTextAlign(Paint.Align.RIGHT);
                        subTextPaint.setTextAlign(Paint.Align.RIGHT);
                    } else { // BOTTOM_COMPLICATION
                        midX = mwidth;
                        midY = height - height / 10;
                        iconX = mwidth - iconSize / 2;
                        iconY = height - height / 8;
                        mainTextPaint.setTextAlign(Paint.Align.CENTER);
                        subTextPaint.setTextAlign(Paint.Align.CENTER);
                    }

                    try {
                        // Image-like types draw a graphic; short text draws one or two text lines
                        // at the slot's midpoint.
                        if (complicationType == ComplicationData.TYPE_RANGED_VALUE ||
                                complicationType == ComplicationData.TYPE_ICON ||
                                complicationType == ComplicationData.TYPE_SMALL_IMAGE) {
                            if (iconX + iconY > 0) {
                                float iconCenterX = iconX + iconSize / 2f;
                                float iconCenterY = iconY + iconSize / 2f;

                                // Without a preloaded drawable (an icon or a ranged value) a disc
                                // is drawn whose radius equals iconSize, so it spans twice the
                                // icon width.
                                if(iconDraw == null) {
                                    canvas.drawCircle(iconCenterX, iconCenterY, iconSize, iconPaint);
                                    if (percent > 0) {
                                        // The arc starts at 12 o'clock (-90 degrees) and sweeps
                                        // 3.6 degrees per percent clockwise, so 25% draws a
                                        // quarter ring and 0% draws none.
                                        canvas.drawArc(iconCenterX - iconSize, iconCenterY - iconSize, iconCenterX + iconSize, iconCenterY + iconSize, -90f, 3.6f * percent, false, rangePaint);
                                    }
                                    if (icon != null) {
                                        // Icons are tinted white in ambient and in the user colour
                                        // otherwise.
                                        icon.setTint(isInAmbientMode() ? Color.WHITE : colorMode);
                                        iconDraw = icon.loadDrawable(context);
                                        iconDraw.setBounds(iconX, iconY, iconX + iconSize, iconY + iconSize);
                                        iconDraw.draw(canvas);
                                    } else {
                                        // A ranged value without an icon shows its rounded number,
                                        // with three or more digits in the smaller sub paint. The
                                        // baseline sits a third of the text size below the centre,
                                        // so the digits look vertically centred.
                                        int intVal = Math.round(value);
                                        mainTextPaint.setTextAlign(Paint.Align.CENTER);
                                        subTextPaint.setTextAlign(Paint.Align.CENTER);
                                        if (intVal > 99) {
                                            canvas.drawText(Integer.toString(intVal), iconCenterX, iconCenterY + subTextPaintSize / 3, subTextPaint);
                                        } else {
                                            canvas.drawText(Integer.toString(intVal), iconCenterX, iconCenterY + mainTextPaintSize / 3, mainTextPaint);
                                        }
                                    }
                                }
                                else {
                                    // Small images are drawn 1.5 times the icon size around the
                                    // same centre; for example, a 40 px icon gives a 60 px square.
                                    float extent = iconSize / 2f * 1.5f;
                                    int left = (int) (iconCenterX - extent);
                                    int top = (int) (iconCenterY - extent);
                                    int right = (int) (iconCenterX + extent);
                                    int bottom = (int) (iconCenterY + extent);
                                    try {
                                        iconDraw.setBounds(left, top, right, bottom);
                                        iconDraw.draw(canvas);
                                    } catch(Exception e) {
                                        // ignore
                                    }
                                }
                            }
                        } else if (mainText.length() > 0) {
                            // With a title, the main text sits on midY and the sub text one
                            // sub-text line below it.
                            if (subText.length() > 0) {
                                canvas.drawText(mainText, midX, midY, mainTextPaint);
                                canvas.drawText(subText, midX, midY + subTextPaintSize, subTextPaint);
                            } else {
                                // A single line in the side or bottom slots moves down by about
                                // half its height so it is centred on midY; the top slot keeps
                                // midY as its baseline.
                                canvas.drawText(mainText, midX, ((complicationId == LEFT_COMPLICATION || complicationId == RIGHT_COMPLICATION || complicationId == BOTTOM_COMPLICATION) ? midY + mainTextPaintSize / 2 - 1 : midY), mainTextPaint);
                            }
                        } else {
                            canvas.drawText("", midX, ((complicationId == LEFT_COMPLICATION || complicationId == RIGHT_COMPLICATION) ? midY + mainTextPaintSize / 2 - 1 : midY), mainTextPaint);
                        }
                    } catch(Exception e) {
                        // skip this complication
                    }
                }
            }
        }

        private int convertTo12Hour(int hour) {
            int value = hour % 12;
            return value == 0 ? 12 : value;
        }

        /**
         * Pending ticks are cleared first so at most one tick chain runs; the immediate message
         * draws now and starts a new chain if the timer should run.
         */
        private void updateTimer() {
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        /**
         * Returns whether the {@link #mUpdateTimeHandler} timer should be running. The timer should
         * only run when we're visible and in interactive mode.
         */
        private boolean shouldTimerBeRunning() {
            // The one-second loop runs only while the face is visible and interactive; in ambient
            // mode onTimeTick takes over.
            return isVisible() && !isInAmbientMode();
        }

        // saves the current settings
        private void setPreferences() {
            // Writes every setting under the keys onCreate reads, so any single change stores the
            // whole set; commit writes synchronously on the calling thread.
            try {
                SharedPreferences.Editor prefs = pref.edit();
                prefs.putBoolean("time24", time24);
                prefs.putBoolean("timeTop", timeTop);
                prefs.putBoolean("second", showSecond);
                prefs.putBoolean("tapPhoto", tapPhoto);
                prefs.putBoolean("ambientInfo", ambientInfo);
                prefs.putInt("photoBackground", photoBackground);
                prefs.putInt("brightness", brightness);
                prefs.putInt("fontMode", fontMode);
                prefs.putInt("fontSize", fontSize);
                prefs.putInt("colorMode", colorMode);
                prefs.putString("text", customText);
                prefs.commit();
            } catch(Exception e) {}
        }

        // switch colors and photo brightness for ambient or interactive mode
        private void setBackgroundAlpha() {
            // Ambient mode draws all text and the arc in white and dims the photo (with brightness
            // 1, alpha 90 instead of 210).
            if (ambient) {
                textPaint.setColor(Color.WHITE);
                mainTextPaint.setColor(Color.WHITE);
                subTextPaint.setColor(Color.WHITE);
                rangePaint.setColor(Color.WHITE);
                backgroundPaint.setAlpha(60 + (30 * brightness));
            } else {
                textPaint.setColor(colorMode);
                mainTextPaint.setColor(colorMode);
                subTextPaint.setColor(colorMode);
                rangePaint.setColor(colorMode);
                // The sub-text alpha is set after setColor because setColor resets the alpha; it
                // gives the small text a softer look when interactive.
                subTextPaint.setAlpha(180);
                backgroundPaint.setAlpha(180 + (30 * brightness));
            }
        }

        // for setting up the color mode of the text and complications
        private void setColor(int color) {
            // In ambient mode the colour is only stored; setBackgroundAlpha applies it to the
            // paints when the face returns to interactive mode.
            colorMode = color;
            if (!ambient) {
                textPaint.setColor(colorMode);
                mainTextPaint.setColor(colorMode);
                subTextPaint.setColor(colorMode);
                rangePaint.setColor(colorMode);
            }
        }

        private void setFont(String font) {
            // Names are matched ignoring case; null or an unknown name selects the default
            // sans-serif mode.
            fontMode = defaultFontMode;
            Typeface currentFont = defaultFont;
            if(font != null) {
                if(font.equalsIgnoreCase("led")) {
                    fontMode = ledFontMode;
                    currentFont = ledFont;
                } else if(font.equalsIgnoreCase("lcd")) {
                    fontMode = lcdFontMode;
                    currentFont = lcdFont;
                } else if(font.equalsIgnoreCase("computer")) {
                    fontMode = computerFontMode;
                    currentFont = computerFont;
                } else if(font.equalsIgnoreCase("play")) {
                    fontMode = playFontMode;
                    currentFont = playFont;
                } else if(font.equalsIgnoreCase("comic")) {
                    fontMode = comicFontMode;
                    currentFont = comicFont;
                }
            }
            textPaint.setTypeface(currentFont);
            mainTextPaint.setTypeface(currentFont);
            subTextPaint.setTypeface(currentFont);
            // Re-applies the size so the base size of the newly chosen font takes effect.
            setFontSize(fontSize);
        }

        private void setFontSize(int fontS) {
            fontSize = fontS;
            // Uses the base sizes read in onApplyWindowInsets, which are 0 before that callback
            // has run; the same scale as there applies, so fontSize 2 gives 1.0.
            float scale = (fontSize + 3f) / 5f;
            switch (fontMode) {
                case computerFontMode:
                    textPaint.setTextSize(computerTextSize * textScale * scale);
                    mainTextPaint.setTextSize(computerTextSize * scale);
                    subTextPaint.setTextSize(computerTextSize * subTextScale * scale);
                    break;
                case lcdFontMode:
                    textPaint.setTextSize(lcdTextSize * textScale * scale);
                    mainTextPaint.setTextSize(lcdTextSize * scale);
                    subTextPaint.setTextSize(lcdTextSize * subTextScale * scale);
                    break;
                case ledFontMode:
                    textPaint.setTextSize(ledTextSize * textScale * scale);
                    mainTextPaint.setTextSize(ledTextSize * scale);
                    subTextPaint.setTextSize(ledTextSize * subTextScale * scale);
                    break;
                case playFontMode:
                    textPaint.setTextSize(textSize * textScale * scale);
                    mainTextPaint.setTextSize(textSize * scale);
                    subTextPaint.setTextSize(textSize * subTextScale * scale);
                    break;
                case comicFontMode:
                    textPaint.setTextSize(comicTextSize * textScale * scale);
                    mainTextPaint.setTextSize(comicTextSize * scale);
                    subTextPaint.setTextSize(comicTextSize * subTextScale * scale);
                    break;
                default:
                    textPaint.setTextSize(textSize * textScale * scale);
                    mainTextPaint.setTextSize(textSize * scale);
                    subTextPaint.setTextSize(textSize * subTextScale * scale);
                    break;
            }
            // Refreshes the integer sizes that onDraw and drawComplications use for layout, so the
            // next frame uses the new spacing.
            textPaintSize = (int)textPaint.getTextSize();
            mainTextPaintSize = (int)mainTextPaint.getTextSize();
            subTextPaintSize = (int)subTextPaint.getTextSize();
        }

        // for data assets
        private Bitmap loadBitmapFromAsset(Asset asset) throws IOException {
            if (asset == null) {
                // A missing asset, a failed connection, an empty stream or one that is no image
                // all fall back to the built-in or saved photo.
                return defaultBitmap;
            }

            // Waits at most TIMEOUT_MS for the client to be connected; this wait and the await
            // below are why the method runs in a background task.
            ConnectionResult result = client.blockingConnect(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (!result.isSuccess()) {
                return defaultBitmap;
            }

            // nb: blocks
            InputStream assetInputStream = Wearable.DataApi.getFdForAsset(client, asset)
                    .await()
                    .getInputStream();

            if (assetInputStream == null) {
                return defaultBitmap;
            }

            // decodeStream returns null for data that is not an image, which the return line
            // replaces with the default photo.
            Bitmap bitmap = BitmapFactory.decodeStream(assetInputStream);
            assetInputStream.close();
            return bitmap != null ? bitmap : defaultBitmap;
        }

        /**
         * Handles changed data items on the "/photowatch" path. Each item applies only the first
         * key it contains, in the order image, text, brightness, time24, timeTop, second,
         * tapPhoto, ambientInfo, photo, fontSize, font, color, so a single item carrying two keys
         * changes only one setting.
         */
        final private DataApi.DataListener dataListener = new DataApi.DataListener() {
            @Override
            public void onDataChanged(DataEventBuffer dataEventBuffer) {
                for (Iterator<DataEvent> it = dataEventBuffer.iterator(); it.hasNext(); ) {
                    DataEvent dataEvent = it.next();

                    // only changed items are handled
                    if (dataEvent.getType() != DataEvent.TYPE_CHANGED) {
                        // Deleted items are ignored, so removing a setting on the sending side
                        // leaves the current value in place.
                        continue;
                    }

                    DataItem dataItem = dataEvent.getDataItem();
                    // The path is compared ignoring case.
                    if (!dataItem.getUri().getPath().equalsIgnoreCase(PATH)) {
                        continue;
                    }

                    DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
                    DataMap config = dataMapItem.getDataMap();

                    if (config.containsKey("image")) {
                        final Asset image = config.getAsset("image");
                        // The loader blocks, which Play services refuses on the main thread that
                        // calls this listener, so it runs in the background.
                        new AsyncTask<Void, Void, Bitmap>() {
                            @Override
                            protected Bitmap doInBackground(Void... params) {
                                Bitmap bitmap;
                                try {
                                    bitmap = loadBitmapFromAsset(image);
                                    // This is the same file onCreate reads, so the received photo
                                    // survives a restart of the watch face.
                                    String photoName = getFilesDir() + "/photowatch.png";

                                    // save to a local file which we can read back later
                                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(photoName))) {
                                        // PNG is lossless, so the quality argument has no effect
                                        // on the saved file.
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                    } catch(Exception e) {}
                                } catch(Exception e) {
                                    bitmap = defaultBitmap;
                                }
                                return bitmap;
                            }

                            @Override
                            protected void onPostExecute(Bitmap bitmap) {
                                // Runs on the main thread; clearing the scaled copy makes the next
                                // onDraw fit the new photo and rebuild its grayscale copy.
                                backgroundBitmap = bitmap;
                                backgroundScaledBitmap = null;
                                invalidate();
                            }
                        }.execute();
                    } else if (config.containsKey("text")) {
                        // The text is trimmed before it is stored and shown.
                        customText = config.getString("text").trim();
                        setPreferences();
                        invalidate();
                    } else if (config.containsKey("brightness")) {
                        brightness = config.getInt("brightness");
                        // The new brightness takes effect at once, for whichever mode is active.
                        setBackgroundAlpha();
                        setPreferences();
                        invalidate();
                    } else if (config.containsKey("time24")) {
                        time24 = config.getBoolean("time24");
                        setPreferences();
                        invalidate();
                    } else if (config.containsKey("timeTop")) {
                        timeTop = config.getBoolean("timeTop");
                        setPreferences();
                        invalidate();
                    } else if (config.containsKey("second")) {
                        showSecond = config.getBoolean("second");
                        setPreferences();
                        invalidate();
                    } else if (config.containsKey("tapPhoto")) {
                        tapPhoto = config.getBoolean("tapPhoto");
                        setPreferences();
                        invalidate();
                    } else if (config.containsKey("ambientInfo")) {
                        ambientInfo = config.getBoolean("ambientInfo");
                        setPreferences();
                        invalidate();
                    } else if (config.containsKey("photo")) {
                        // The data key "photo" maps to the photoBackground setting and its
                        // preference key.
                        photoBackground = config.getInt("photo");
                        setPreferences();
                        invalidate();
                    } else if (config.containsKey("fontSize")) {
                        // setFontSize updates the paints and integer sizes before the redraw.
                        setFontSize(config.getInt("fontSize"));
                        setPreferences();
                        invalidate();
                    } else if (config.containsKey("font")) {
                        setFont(config.getString("font"));
                        setPreferences();
                        invalidate();
                    } else if (config.containsKey("color")) {
                        setColor(config.getInt("color"));
                        setPreferences();
                        invalidate();
                    }
                }
            }
        };
        /**
         * Draws the bitmap through a colour matrix with zero saturation into a new ARGB_8888
         * bitmap of the same size, producing the grayscale copy used in ambient mode.
         */
        public Bitmap toGrayscale(Bitmap bmpOriginal) {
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

        // scales the bitmap to fit the face, keeping its aspect ratio
        private Bitmap scale(Bitmap bmp, int width, int height) {
            // Fits the longer side to the face and scales the shorter side in proportion; on a 400
            // x 400 face, 600 x 800 becomes 300 x 400 and 800 x 600 becomes 400 x 300. The
            // multiplication comes before the division so integer maths keeps precision.
            Bitmap ret;
            int bmpWidth = bmp.getWidth();
            int bmpHeight = bmp.getHeight();
            if (bmpWidth < bmpHeight) {
                ret = Bitmap.createScaledBitmap(bmp, bmpWidth * width / bmpHeight, height, true);
            } else if (bmpWidth > bmpHeight) {
                ret = Bitmap.createScaledBitmap(bmp, width, bmpHeight * height / bmpWidth, true);
            } else { // bmpWidth == bmpHeight
                ret = Bitmap.createScaledBitmap(bmp, width, height, true);
            }

            return ret;
        }
    }
}
