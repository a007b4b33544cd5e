/*
 * Draws an analog watch face over a photo, with hour markers, a centre text line and complication
 * slots, and takes its settings from a paired device through the Wearable Data API. The Engine's
 * onCreate reads the saved settings from shared preferences before it builds every Paint from
 * them, then loads the last received photo or a bundled drawable. Each onDraw pass draws the
 * background, then markers, complications, the text line and finally the hands. A Handler redraws
 * every second while interactive, and onTimeTick redraws in ambient mode. The data listener writes
 * each incoming setting into the outer fields, saves them all back and invalidates.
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
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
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
 * Keeps the user settings as outer fields so that the Engine, its data listener and setPreferences
 * all read and write the same values; the initial values here are also what remains when
 * preferences are missing or fail to load.
 */
public class AnalogWatch extends CanvasWatchFaceService {
    /**
     * Data items are only accepted on this path, and with its leading slash removed it also names
     * the shared preferences file.
     */
    private static final String PATH = "/photowatch";
    /**
     * Upper bound for blockingConnect in loadBitmapFromAsset when an image asset arrives.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * The update Handler uses this period both as its interval and to align each redraw to the
     * next whole second.
     */
    private static final long INTERACTIVE_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1);
    private GoogleApiClient client;
    private SharedPreferences pref;
    /**
     * Holds one of the *FontMode constants below; any other stored value falls through to the
     * default branch of both font switches.
     */
    private int fontMode = defaultFontMode;
    /**
     * Feeds the scale factor (4 + fontSize) / 6, so 2 gives 1.0, and also shrinks the text length
     * limits in onDraw by 4 and 3 characters per step.
     */
    private int fontSize = 2;
    /**
     * ARGB colour for the hands, ticks, ring and text in interactive mode; ambient mode swaps
     * several of these paints to white.
     */
    private int colorMode = Color.WHITE;
    /**
     * Sets the background photo alpha as 180 + brightness * 30 interactive and 60 + brightness *
     * 30 ambient, so 1 gives 210 and 90.
     */
    private int brightness = 1;
    /**
     * Picks the ambient background: 0 draws no photo, 1 the grayscale copy, anything higher the
     * colour photo.
     */
    private int photoBackground = 1;
    /**
     * 0 draws no markers, 1 draws tick lines and any other positive value draws the numbers 1 to
     * 12.
     */
    private int markers = 1;
    /**
     * Raw EXTRA_LEVEL from the battery broadcast, shown with a "%" suffix when the text line is
     * "[BATTERY]"; it stays 0 until the first broadcast.
     */
    private int batteryValue = 0;
    /**
     * When false, taps on complication areas send nothing.
     */
    private boolean tapPhoto = true;
    private boolean secondHand = true;
    /**
     * When true, complications and the text line are drawn in ambient mode too.
     */
    private boolean ambientInfo = false;
    /**
     * Built in onVisibilityChanged and shown in place of the text "[DATE]".
     */
    private String date = "";
    /**
     * Filled from a long-text complication on each drawComplications pass and cleared at its
     * start; a non-empty value takes precedence over customText.
     */
    private String watchText = "";
    private String watchTitle = "";
    /**
     * Text sent from the paired device under "text", trimmed and persisted; it can also be a
     * "[DATE]" or "[BATTERY]" placeholder.
     */
    private String customText = "";
    /**
     * Prefix from a string resource that onDraw joins with batteryValue and "%".
     */
    private String batteryText = "";
    /**
     * Size ratios against the main text size: the sub text is 0.8 times it and textPaint 1.4 times
     * it.
     */
    private static final float subTextScale = 0.8f;
    private static final float textScale = 1.4f;
    /**
     * Created in each Engine's onCreate, from asset files except the default sans-serif; setFont
     * and the onCreate switch choose among them.
     */
    private static Typeface defaultFont,ledFont,lcdFont,computerFont,playFont,comicFont;

    /**
     * These numbers are what is stored under "fontMode", so a saved value keeps meaning whichever
     * constant holds that number.
     */
    private static final int defaultFontMode = 0;
    private static final int ledFontMode = 1;
    private static final int lcdFontMode = 2;
    private static final int computerFontMode = 3;
    private static final int playFontMode = 4;
    private static final int comicFontMode = 5;

    /**
     * Complication ids double as keys in the data SparseArray and as cases in the position
     * switches of drawing and tap hit testing.
     */
    private static final int TOP_COMPLICATION = 1;
    private static final int LEFT_COMPLICATION = 2;
    private static final int RIGHT_COMPLICATION = 3;
    private static final int BOTTOM_COMPLICATION = 4;
    private static final int BACKGROUND_COMPLICATION = 7;
    private static final int CUSTOMTEXT_COMPLICATION = 8;

    /**
     * Both drawComplications and getTappedComplicationId walk the ids in this order, so for taps
     * the first slot whose area contains the point wins.
     */
    public static final int[] COMPLICATION_IDS = {
            BACKGROUND_COMPLICATION, CUSTOMTEXT_COMPLICATION, TOP_COMPLICATION, LEFT_COMPLICATION, RIGHT_COMPLICATION, BOTTOM_COMPLICATION
    };
    /**
     * Parallel to COMPLICATION_IDS: row i lists the data types accepted for the id at index i, so
     * the background takes a large image, the custom text slot long text, and the round slots
     * icons, small images, short text and, for top and bottom, ranged values.
     */
    public static final int[][] COMPLICATION_SUPPORTED_TYPES = {
            {ComplicationData.TYPE_LARGE_IMAGE},
            {ComplicationData.TYPE_LONG_TEXT},
            {
                    ComplicationData.TYPE_RANGED_VALUE,
                    ComplicationData.TYPE_SMALL_IMAGE,
                    ComplicationData.TYPE_ICON,
                    ComplicationData.TYPE_SHORT_TEXT
            },
            {
                    ComplicationData.TYPE_ICON,
                    ComplicationData.TYPE_SMALL_IMAGE,
                    ComplicationData.TYPE_SHORT_TEXT
            },
            {
                    ComplicationData.TYPE_ICON,
                    ComplicationData.TYPE_SMALL_IMAGE,
                    ComplicationData.TYPE_SHORT_TEXT
            },
            {
                    ComplicationData.TYPE_SHORT_TEXT,
                    ComplicationData.TYPE_SMALL_IMAGE,
                    ComplicationData.TYPE_ICON,
                    ComplicationData.TYPE_RANGED_VALUE
            }};

    @Override
    public Engine onCreateEngine() {
        // Each engine builds its own client, fonts and paints in its onCreate.
        return new Engine();
    }

    /**
     * Holds the drawing state of one watch face surface; width, height and the centre are only set
     * in onDraw, so tap hit testing finds nothing before the first frame.
     */
    private class Engine extends CanvasWatchFaceService.Engine {
        /**
         * Message code for the self-rescheduling redraw loop in mUpdateTimeHandler.
         */
        static final int MSG_UPDATE_TIME = 0;
        private Paint hourPaint, minutePaint, secondPaint, rangePaint,
                tickPaint, circlePaint, textPaint, smallCirclePaint,
                mainTextPaint, subTextPaint, backgroundPaint, ambientMinutePaint,
                ambientHourPaint, ambientCirclePaint, ambientSmallCirclePaint,iconPaint;
        /**
         * Base text sizes from dimension resources, one per font family; the play and default
         * fonts both use textSize.
         */
        float textSize, ledTextSize, lcdTextSize, computerTextSize,comicTextSize;
        /**
         * Formatted in onCreate and onVisibilityChanged from the current time.
         */
        String day = "", weekday = "";
        /**
         * Integer copies of the three paint text sizes, used as pixel offsets for text placement;
         * onCreate and setFontSize refresh them after every size change.
         */
        private int textPaintSize, mainTextPaintSize, subTextPaintSize;
        /**
         * ambient remembers the last mode seen by onAmbientModeChanged so repeated calls with the
         * same mode skip the repaint setup; mLowBitAmbient comes from the device properties.
         */
        boolean ambient, mLowBitAmbient;
        boolean showTime;
        Time currentTime;
        /**
         * Surface size and its centre (mwidth, mheight), recomputed at the start of every onDraw.
         */
        int width, height, mwidth, mheight;
        /**
         * backgroundBitmap is the source photo, backgroundScaledBitmap its copy fitted to the
         * surface, ambientBitmap a grayscale of that copy, watchBitmap a large-image complication
         * that replaces the photo, and defaultBitmap the fallback.
         */
        Bitmap backgroundBitmap, backgroundScaledBitmap, defaultBitmap, watchBitmap, ambientBitmap;
        /**
         * Latest data for each complication id, filled by onComplicationDataUpdate and read when
         * drawing and on taps.
         */
        private SparseArray<ComplicationData> activeComplicationDataSparseArray;

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            Resources resources = getResources();
            // connect() returns at once; loadBitmapFromAsset later waits with blockingConnect if
            // the connection is not up yet.
            client = new GoogleApiClient.Builder(getBaseContext()).addApi(Wearable.API).build();
            client.connect();
            // The listener is registered here and removed in onDestroy, so settings from the
            // paired device only apply while an engine exists.
            Wearable.DataApi.addListener(client, dataListener);
            defaultFont = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            ledFont = Typeface.createFromAsset(getAssets(), "digital.ttf");
            lcdFont = Typeface.createFromAsset(getAssets(), "register.ttf");
            computerFont = Typeface.createFromAsset(getAssets(), "bitwise.ttf");
            playFont = Typeface.createFromAsset(getAssets(), "playball.ttf");
            comicFont = Typeface.createFromAsset(getAssets(), "comic.ttf");
            // Settings must be read before the paints below, which take colorMode and brightness;
            // if reading throws, every field not yet read keeps its initial value.
            try {
                // Strips the leading slash of PATH to get the preferences file name "photowatch".
                pref = getSharedPreferences(PATH.substring(1), Context.MODE_PRIVATE);
                tapPhoto = pref.getBoolean("tapPhoto", true);
                secondHand = pref.getBoolean("secondHand", true);
                ambientInfo = pref.getBoolean("ambientInfo", false);
                photoBackground = pref.getInt("photoBackground", 1);
                brightness = pref.getInt("brightness", 1);
                fontSize = pref.getInt("fontSize", 2);
                fontMode = pref.getInt("fontMode", defaultFontMode);
                colorMode = pref.getInt("colorMode", Color.WHITE);
                customText = pref.getString("text", "");
                markers = pref.getInt("markers", 1);
            } catch (Exception e) {
            }

            // Accepting tap events is what lets onTapCommand receive TAP_TYPE_TAP and forward taps
            // to complications.
            setWatchFaceStyle(new WatchFaceStyle.Builder(AnalogWatch.this)
                    .setAcceptsTapEvents(true)
                    .setHideNotificationIndicator(true)
                    .setShowUnreadCountIndicator(true)
                    .setStatusBarGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                    .setViewProtectionMode(WatchFaceStyle.PROTECT_HOTWORD_INDICATOR)
                    .build());

            textSize = resources.getDimension(R.dimen.text_size);
            ledTextSize = resources.getDimension(R.dimen.text_led_size);
            lcdTextSize = resources.getDimension(R.dimen.text_lcd_size);
            computerTextSize = resources.getDimension(R.dimen.text_computer_size);
            comicTextSize = resources.getDimension(R.dimen.text_comic_size);

            backgroundPaint = new Paint();
            // Interactive photo alpha from the loaded brightness, for example 180 + 1 * 30 = 210;
            // setBackgroundAlpha recomputes it on every mode change.
            backgroundPaint.setAlpha(180+brightness*30);
            backgroundPaint.setAntiAlias(false);
            backgroundPaint.setFilterBitmap(true);

            // Stroke-only paint for the progress arc drawn around ranged-value complications.
            rangePaint = new Paint();
            rangePaint.setColor(colorMode);
            rangePaint.setAntiAlias(true);
            rangePaint.setStyle(Paint.Style.STROKE);
            rangePaint.setStrokeWidth(3f);
            rangePaint.setAlpha(200);

            textPaint = new Paint();
            textPaint.setColor(colorMode);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);

            mainTextPaint = new Paint();
            mainTextPaint.setColor(colorMode);
            mainTextPaint.setAntiAlias(true);
            // A grey shadow offset by 2 pixels keeps the main text readable over a bright photo;
            // the sub text gets a 1 pixel version.
            mainTextPaint.setShadowLayer(2f, 2f, 2f, Color.GRAY);
            mainTextPaint.setTextAlign(Paint.Align.CENTER);

            subTextPaint = new Paint();
            subTextPaint.setColor(colorMode);
            subTextPaint.setAntiAlias(true);
            subTextPaint.setShadowLayer(1f, 1f, 1f, Color.GRAY);
            subTextPaint.setTextAlign(Paint.Align.CENTER);

            // Translucent black disc drawn behind round complication icons; its colour never
            // follows colorMode.
            iconPaint = new Paint();
            iconPaint.setColor(Color.BLACK);
            iconPaint.setAlpha(100);

            tickPaint = new Paint();
            tickPaint.setColor(colorMode);
            tickPaint.setStrokeWidth(2f);
            tickPaint.setAntiAlias(true);
            tickPaint.setStrokeCap(Paint.Cap.ROUND);

            float hourStrokeWidth = resources.getDimension(R.dimen.analog_hour_stroke);
            hourPaint = new Paint();
            hourPaint.setColor(colorMode);
            hourPaint.setStrokeWidth(hourStrokeWidth);
            hourPaint.setAntiAlias(true);
            hourPaint.setStrokeCap(Paint.Cap.ROUND);
            // The hands cast a dark grey shadow offset down and to the right by 4 and 8 pixels,
            // with a blur equal to the stroke width.
            hourPaint.setShadowLayer(hourStrokeWidth, 4f, 8f, Color.DKGRAY);

            // Ambient hands are plain white with no anti-aliasing or shadow.
            ambientHourPaint = new Paint();
            ambientHourPaint.setColor(Color.WHITE);
            ambientHourPaint.setStrokeWidth(hourStrokeWidth);
            ambientHourPaint.setStrokeCap(Paint.Cap.ROUND);

            float minuteStrokeWidth = resources.getDimension(R.dimen.analog_minute_stroke);
            minutePaint = new Paint();
            minutePaint.setColor(colorMode);
            minutePaint.setStrokeWidth(minuteStrokeWidth);
            minutePaint.setAntiAlias(true);
            minutePaint.setStrokeCap(Paint.Cap.ROUND);
            minutePaint.setShadowLayer(minuteStrokeWidth, 4f, 8f, Color.DKGRAY);

            ambientMinutePaint = new Paint();
            ambientMinutePaint.setColor(Color.WHITE);
            ambientMinutePaint.setStrokeWidth(minuteStrokeWidth);
            ambientMinutePaint.setStrokeCap(Paint.Cap.ROUND);

            float secondStrokeWidth = resources.getDimension(R.dimen.analog_second_stroke);
            secondPaint = new Paint();
            // The second hand takes its colour from a resource rather than colorMode, so setColor
            // leaves it unchanged.
            secondPaint.setColor(resources.getColor(R.color.analog_second));
            secondPaint.setStrokeWidth(secondStrokeWidth);
            secondPaint.setAntiAlias(true);
            secondPaint.setStrokeCap(Paint.Cap.ROUND);
            secondPaint.setShadowLayer(secondStrokeWidth, 4f, 8f, Color.DKGRAY);

            // Filled cap at the centre, drawn over the hands; the smaller circle on top uses the
            // second hand colour.
            circlePaint = new Paint();
            circlePaint.setColor(colorMode);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setShadowLayer(secondStrokeWidth, 4f, 4f, Color.DKGRAY);

            smallCirclePaint = new Paint();
            smallCirclePaint.setColor(resources.getColor(R.color.analog_second));
            smallCirclePaint.setStyle(Paint.Style.FILL);

            // In ambient mode the centre cap becomes a black circle with a white dot.
            ambientCirclePaint = new Paint();
            ambientCirclePaint.setColor(Color.BLACK);
            ambientCirclePaint.setStyle(Paint.Style.FILL);

            ambientSmallCirclePaint = new Paint();
            ambientSmallCirclePaint.setColor(Color.WHITE);
            ambientSmallCirclePaint.setStyle(Paint.Style.FILL);

            showTime = true;

            // currentTime is reused for every frame; onDraw calls setToNow on it before reading
            // hour, minute and second.
            currentTime = new Time();
            // "%e" is the day of month padded with a space and "%a" the abbreviated weekday,
            // uppercased here.
            day = currentTime.format("%e");
            weekday = currentTime.format("%a").toUpperCase();

            // The data listener saves each received photo to this same path, so it is restored
            // here; a missing or undecodable file falls back to the bundled drawable.
            String path = getFilesDir()+"/photowatch.png";
            if (new File(path).exists())
                defaultBitmap = BitmapFactory.decodeFile(path);
            if (defaultBitmap == null) {
                defaultBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.water)).getBitmap();
            }
            // Leaving the scaled copy null makes the first onDraw scale the photo and build its
            // grayscale version.
            backgroundBitmap = defaultBitmap;
            backgroundScaledBitmap = null;

            // Maps fontSize to a multiplier: 0 gives 0.667, 2 gives 1.0 and 4 gives 1.333.
            float fontScaleCorrect = (4f + fontSize) / 6f;
            // Same size table as setFontSize, plus the typeface; both must change together when a
            // font mode is added.
            switch (fontMode) {
                case ledFontMode:
                    textPaint.setTypeface(ledFont);
                    textPaint.setTextSize(ledTextSize * textScale * fontScaleCorrect);
                    mainTextPaint.setTypeface(ledFont);
                    mainTextPaint.setTextSize(ledTextSize * fontScaleCorrect);
                    subTextPaint.setTypeface(ledFont);
                    subTextPaint.setTextSize(ledTextSize * subTextScale * fontScaleCorrect);
                    break;
                case lcdFontMode:
                    textPaint.setTypeface(lcdFont);
                    textPaint.setTextSize(lcdTextSize * textScale * fontScaleCorrect);
                    mainTextPaint.setTypeface(lcdFont);
                    mainTextPaint.setTextSize(lcdTextSize * fontScaleCorrect);
                    subTextPaint.setTypeface(lcdFont);
                    subTextPaint.setTextSize(lcdTextSize * subTextScale * fontScaleCorrect);
                    break;
                case computerFontMode:
                    textPaint.setTypeface(computerFont);
                    textPaint.setTextSize(computerTextSize * textScale * fontScaleCorrect);
                    mainTextPaint.setTypeface(computerFont);
                    mainTextPaint.setTextSize(computerTextSize * fontScaleCorrect);
                    subTextPaint.setTypeface(computerFont);
                    subTextPaint.setTextSize(computerTextSize * subTextScale * fontScaleCorrect);
                    break;
                case playFontMode:
                    textPaint.setTypeface(playFont);
                    textPaint.setTextSize(textSize * textScale * fontScaleCorrect);
                    mainTextPaint.setTypeface(playFont);
                    mainTextPaint.setTextSize(textSize * fontScaleCorrect);
                    subTextPaint.setTypeface(playFont);
                    subTextPaint.setTextSize(textSize * subTextScale * fontScaleCorrect);
                    break;
                case comicFontMode:
                    textPaint.setTypeface(comicFont);
                    textPaint.setTextSize(comicTextSize * textScale * fontScaleCorrect);
                    mainTextPaint.setTypeface(comicFont);
                    mainTextPaint.setTextSize(comicTextSize * fontScaleCorrect);
                    subTextPaint.setTypeface(comicFont);
                    subTextPaint.setTextSize(comicTextSize * subTextScale * fontScaleCorrect);
                    break;
                default:
                    textPaint.setTypeface(defaultFont);
                    textPaint.setTextSize(textSize * textScale * fontScaleCorrect);
                    mainTextPaint.setTypeface(defaultFont);
                    mainTextPaint.setTextSize(textSize * fontScaleCorrect);
                    subTextPaint.setTypeface(defaultFont);
                    subTextPaint.setTextSize(textSize * subTextScale * fontScaleCorrect);
            }
            // Truncated to int for use as pixel offsets; with a 20 px base at scale 1.0 the text,
            // main and sub sizes become 28, 20 and 16.
            textPaintSize = (int) textPaint.getTextSize();
            mainTextPaintSize = (int) mainTextPaint.getTextSize();
            subTextPaintSize = (int) subTextPaint.getTextSize();

            batteryText = getString(R.string.battery);
            // Shows a short toast from a string resource each time an engine is created.
            showText(R.string.message);

            // Runs last so the data array exists before any complication update arrives.
            setupComplications();
        }

        private void setupComplications() {
            // Sized for the six ids; put still grows it if other ids arrive.
            activeComplicationDataSparseArray = new SparseArray<>(COMPLICATION_IDS.length);
            setActiveComplications(COMPLICATION_IDS);
        }

        @Override
        public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData complicationData) {
            // Stores the latest data even for empty or unconfigured types; drawing and hit testing
            // filter those out.
            activeComplicationDataSparseArray.put(watchFaceComplicationId, complicationData);
            invalidate();
        }

        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        invalidate();
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            // Waits to the next whole second, so at 12345 ms the delay is 1000 -
                            // 345 = 655 ms.
                            long delayMs = INTERACTIVE_UPDATE_RATE_MS
                                    - (timeMs % INTERACTIVE_UPDATE_RATE_MS);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };

        /**
         * Records whether both receivers are registered, so register and unregister are each done
         * at most once in a row; unregistering a receiver that is not registered would throw.
         */
        boolean mRegisterReceiver = false;
        private final BroadcastReceiver timeZoneReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Time.clear switches currentTime to the zone from the broadcast extra and
                        // resets its fields, so setToNow must follow.
                        String timezoneId = intent.getStringExtra("time-zone");
                        currentTime.clear(timezoneId);
                        currentTime.setToNow();
                    }
                };

        /**
         * Battery changes are a sticky broadcast, so the current level is delivered as soon as
         * registerReceiver runs.
         */
        private final BroadcastReceiver batteryInfoChangedReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                            // Falls back to 0 when the extra is missing.
                            batteryValue = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,0);
                        }
                    }
                };


        @Override
        public void onDestroy() {
            // Dropping pending messages ends the redraw loop before the engine goes away.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            Wearable.DataApi.removeListener(client, dataListener);
            // Only disconnects a connected client; the listener is removed before that.
            if (client != null && client.isConnected()) {
                client.disconnect();
            }
            super.onDestroy();
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            // Touch and touch-cancel are ignored; only a completed tap can trigger a complication.
            switch (tapType) {
                case TAP_TYPE_TOUCH:
                    break;
                case TAP_TYPE_TOUCH_CANCEL:
                    break;
                case TAP_TYPE_TAP:
                    if (tapPhoto) {
                        // Returns -1 when no active complication area contains the point.
                        int tappedComplicationId = getTappedComplicationId(x, y);
                        if (tappedComplicationId != -1) {
                            ComplicationData complicationData = activeComplicationDataSparseArray.get(tappedComplicationId);
                            if (complicationData != null && complicationData.getTapAction() != null) {
                                try {
                                    // A cancelled PendingIntent is ignored and the face still
                                    // redraws.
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

        /**
         * Hit-tests a tap against rectangles derived from the last drawn surface size, walking
         * COMPLICATION_IDS in order.
         */
        private int getTappedComplicationId(int x, int y) {
            long currentTimeMillis = System.currentTimeMillis();
            ComplicationData complicationData;
            // Half the width of the top, left and right hit bands; for a 400 px wide face it is
            // 40.
            int margin = width/10;

            // Before the first onDraw the size is 0 and no area can match.
            if (width != 0 && height != 0) {
                for (int i = 0; i < COMPLICATION_IDS.length; i++) {
                    complicationData = activeComplicationDataSparseArray.get(COMPLICATION_IDS[i]);

                    // Skips missing, inactive, unconfigured and empty complications, so their
                    // areas do not take taps.
                    if ((complicationData != null) && (complicationData.isActive(currentTimeMillis)) && ((complicationData.getType() != ComplicationData.TYPE_NOT_CONFIGURED))
                            && ((complicationData.getType() != ComplicationData.TYPE_EMPTY))) {
                        Rect tappedRect;
                        // For a 400x400 face: top (160,0,240,100), left (0,160,100,240), right
                        // (300,160,400,240), bottom (0,320,400,400), custom text
                        // (100,200,300,300).
                        switch (COMPLICATION_IDS[i]) {
                            case TOP_COMPLICATION:
                                tappedRect = new Rect(mwidth-margin, 0, mwidth+margin, height/4);
                                break;
                            case LEFT_COMPLICATION:
                                tappedRect = new Rect(0, mheight-margin, mwidth/2, mheight+margin);
                                break;
                            case RIGHT_COMPLICATION:
                                tappedRect = new Rect(width-mwidth/2, mheight-margin, width, mheight+margin);
                                break;
                            case BOTTOM_COMPLICATION:
                                tappedRect = new Rect(0, height-margin*2, width, height);
                                break;
                            case CUSTOMTEXT_COMPLICATION:
                                tappedRect = new Rect(width/4, mheight, width*3/4, height*3/4);
                                break;
                            // The background slot gets an empty rectangle, which contains no
                            // point, so it is never returned.
                            default:
                                tappedRect = new Rect(0, 0, 0, 0);
                        }

                        // Rect.contains includes the left and top edges but excludes the right and
                        // bottom ones.
                        if (tappedRect.contains(x, y)) {
                            return COMPLICATION_IDS[i];
                        }
                    }
                }
            }
            return -1;
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            // Low-bit ambient screens are handled by turning off anti-aliasing on the hand paints
            // in onAmbientModeChanged.
            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            invalidate();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // The paint switches only run on a real mode change; the alpha update and timer check
            // below run on every call.
            if (ambient != inAmbientMode) {
                ambient = inAmbientMode;
                showTime = true;
                if (mLowBitAmbient) {
                    hourPaint.setAntiAlias(!inAmbientMode);
                    minutePaint.setAntiAlias(!inAmbientMode);
                    secondPaint.setAntiAlias(!inAmbientMode);
                }
                invalidate();
            }
            setBackgroundAlpha();
            // Starts the one-second loop when leaving ambient mode and stops it when entering.
            updateTimer();
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // Refreshes the time once so every hand in this frame uses the same reading.
            currentTime.setToNow();
            width = bounds.width();
            height = bounds.height();
            // Centre of the face, used as the origin for hands, markers and text.
            mwidth = width / 2;
            mheight = height / 2;
            boolean isAmbient = isInAmbientMode();

            canvas.drawColor(Color.BLACK);

            // watchBitmap comes from the previous frame's drawComplications call, so a large-image
            // complication replaces the photo from the next frame on.
            if (watchBitmap == null) {
                // Rescales only when there is no cached copy or the surface size changed, and
                // rebuilds the grayscale copy at the same time so both stay the same size.
                if (backgroundScaledBitmap == null || backgroundScaledBitmap.getWidth() != width || backgroundScaledBitmap.getHeight() != height) {
                    backgroundScaledBitmap = scale(backgroundBitmap, width, height);
                    ambientBitmap = toGrayscale(backgroundScaledBitmap);
                }

                float left = 0, top = 0;
                float photoW = backgroundScaledBitmap.getWidth();
                float photoH = backgroundScaledBitmap.getHeight();
                // For a non-square photo, this is the offset that centres it along its shorter
                // side. For example, a 400x300 scaled photo gives top = 50.
                if (photoW > photoH)
                    top = (photoW - photoH) / 2;
                else if (photoH > photoW)
                    left = (photoH - photoW) / 2;
                // Interactive mode always shows the colour photo; ambient mode follows
                // photoBackground.
                if (!isAmbient) {
                    canvas.drawBitmap(backgroundScaledBitmap, left, top, backgroundPaint);
                } else if (photoBackground>0)
                    canvas.drawBitmap(photoBackground>1?backgroundScaledBitmap:ambientBitmap, left, top, backgroundPaint);
            } else if (!isAmbient) {
                // drawComplications scales the large image to exactly width by height, so these
                // offsets are normally 0.
                float left = 0, top = 0;
                float photoW = watchBitmap.getWidth();
                float photoH = watchBitmap.getHeight();
                if (photoW > photoH)
                    top = (photoW - photoH) / 2;
                else if (photoH > photoW)
                    left = (photoH - photoW) / 2;

                canvas.drawBitmap(watchBitmap, left, top, backgroundPaint);
            }

            if (isAmbient || showTime) {
                // Angles are in radians clockwise from twelve o'clock: 15 seconds gives 15 / 30 *
                // pi = pi/2, pointing at three o'clock.
                final float secondAngle = currentTime.second / 30f * (float) Math.PI;
                final float minuteAngle = currentTime.minute / 30f * (float) Math.PI;
                // Adding minute / 60 moves the hour hand between hours: 3:30 gives 3.5 / 6 * pi,
                // about 105 degrees; a 24-hour value like 15 lands on the same direction one full
                // turn later.
                final float hourAngle = (currentTime.hour + currentTime.minute / 60f) / 6f * (float) Math.PI;
                // Hand lengths are measured in pixels from the centre and shrink by fixed amounts,
                // so on a 400 px face they are 180, 160 and 110.
                float secLength = mwidth - 20;
                float minLength = mwidth - 40;
                float hrLength = mwidth - 90;

                // Markers are only drawn in interactive mode, for markers 1 (ticks) or any other
                // positive value (numbers).
                if (markers>0 && !isAmbient) {
                    subTextPaint.setTextAlign(Paint.Align.CENTER);
                    for (int i = 0; i < 12; i++) {
                        // Each step is 30 degrees, with i = 0 at twelve o'clock.
                        double angle = (float) (i * Math.PI * 2 / 12d);
                        if (markers == 1) {
                            // Ticks run from the inner radius to the edge, and every third one
                            // (12, 3, 6, 9) starts 12 px in instead of 8 px, so it is longer.
                            int startX = mwidth - (i % 3 == 0 ? 12 : 8);
                            // The sine and the negated cosine turn a clockwise angle from twelve
                            // o'clock into screen x and y, where y grows downwards.
                            float directionX=(float) Math.sin(angle);
                            float directionY=(float) -Math.cos(angle);
                            canvas.drawLine(mwidth + directionX * startX, mheight + directionY * startX,
                                    mwidth + directionX * mwidth, mheight + directionY * mwidth, tickPaint);
                        } else {
                            // Numbers sit 16 px inside the edge; i = 0 is labelled 12.
                            float startX = mwidth - 16f;
                            // Adding half the sub text size minus 2 moves the baseline down so the
                            // digit is roughly centred on its point.
                            canvas.drawText(Integer.toString(i == 0 ? 12 : i), mwidth + (float) Math.sin(angle) * startX,
                                mheight + ((float) -Math.cos(angle) * startX + subTextPaintSize/2-2f), subTextPaint);
                        }
                    }
                }

                float hrX = (float) Math.sin(hourAngle) * hrLength;
                float hrY = (float) -Math.cos(hourAngle) * hrLength;
                float minX = (float) Math.sin(minuteAngle) * minLength;
                float minY = (float) -Math.cos(minuteAngle) * minLength;

                // Complications and the text line appear in interactive mode, and in ambient mode
                // only when ambientInfo is set.
                if (!isAmbient || (isAmbient && ambientInfo)) {
                    // This call also refreshes watchText, watchTitle and watchBitmap, so it must
                    // run before the text line below reads them.
                    drawComplications(canvas, width, height);

                    String s;

                    // A long-text complication wins over the user's custom text.
                    if (watchText.length() > 0) {
                        s = watchText;
                    } else
                        s = customText.trim();

                    // Limit scales with width and font size: 360 px wide at fontSize 2 gives 30 -
                    // 8 = 22 characters.
                    int maxTextLength = width/12 - fontSize*4;
                    // The placeholders are replaced before the length check, so the date and
                    // battery strings are never cut.
                    if (s.equals("[DATE]"))
                        s = date;
                    else if (s.equals("[BATTERY]"))
                        s = batteryText + batteryValue + "%";
                    else if (s.length() > maxTextLength) {
                        // Keeps maxTextLength - 1 characters, trims them and adds an ellipsis, so
                        // a 30 character text at a limit of 22 becomes 21 characters plus one.
                        s = s.substring(0, maxTextLength-1).trim() + "\u2026";
                    }

                    // The title is only drawn together with a non-empty text line.
                    if (s.length() > 0) {
                        mainTextPaint.setTextAlign(Paint.Align.CENTER);
                        subTextPaint.setTextAlign(Paint.Align.CENTER);
                        // With 360 px width and fontSize 2 the title limit is 22 - 6 = 16, so
                        // longer titles keep 15 characters plus an ellipsis.
                        int maxTextTitleLength = width/16 - fontSize*3;
                        if (watchTitle.length() > maxTextTitleLength)
                            watchTitle = watchTitle.substring(0, maxTextTitleLength-1).trim() + "\u2026";
                        // The title sits a fifth of the height below the centre, with the text one
                        // main-text line under it.
                        canvas.drawText(watchTitle, mwidth + 0f, mheight + height/5, mainTextPaint);
                        canvas.drawText(s, mwidth + 0f, mheight + height/5 + mainTextPaintSize, subTextPaint);
                    }
                }

                // Ambient mode draws no second hand, so the per-minute tick is enough to keep the
                // face current.
                if (isAmbient) {
                    canvas.drawLine(mwidth, mheight,  mwidth + minX, mheight +  minY, ambientMinutePaint);
                    canvas.drawLine(mwidth, mheight, mwidth + hrX, mheight + hrY, ambientHourPaint);
                    canvas.drawCircle(mwidth, mheight, 10f, ambientCirclePaint);
                    canvas.drawCircle(mwidth, mheight, 5f, ambientSmallCirclePaint);
                } else {
                    canvas.drawLine(mwidth, mheight,  mwidth + minX, mheight +  minY, minutePaint);
                    canvas.drawLine(mwidth, mheight, mwidth + hrX, mheight + hrY, hourPaint);
                    // The second hand is optional and only drawn in interactive mode.
                    if (secondHand) {
                        float secX = (float) Math.sin(secondAngle) * secLength;
                        float secY = (float) -Math.cos(secondAngle) * secLength;
                        canvas.drawLine(mwidth, mheight, mwidth + secX, mheight + secY, secondPaint);
                    }
                    // The caps are drawn after the hands so they cover the hands' shared start
                    // point.
                    canvas.drawCircle(mwidth, mheight, 10f, circlePaint);
                    canvas.drawCircle(mwidth, mheight, 5f, smallCirclePaint);
                }
            }

        }

        /**
         * Draws every active slot: a long text goes to the centre text line, a large image to
         * watchBitmap, and the other types become a round icon, image or progress slot, or a text
         * slot, at a position chosen by id.
         */
        private void drawComplications(Canvas canvas, int width, int height) {
            long currentTimeMillis = System.currentTimeMillis();
            Context context = getApplicationContext();
            ComplicationData complicationData;
            ComplicationText shortText, shortTitle;
            String complicationText,complicationTitle;
            Icon icon;
            Drawable drawable;
            int progress,complicationID,px,py,iconX,iconY,unit;
            float centerX,centerY,radius,angle,value,minValue,maxValue;
            Paint.Align align;
            // Reset on every pass so a removed long-text or large-image complication stops showing
            // on the next frame.
            watchText = "";
            watchTitle = "";
            watchBitmap = null;

            for (int i = 0; i < COMPLICATION_IDS.length; i++) {
                complicationData = activeComplicationDataSparseArray.get(COMPLICATION_IDS[i]);

                // Inactive data, and data not yet received, are skipped.
                if ((complicationData != null) && (complicationData.isActive(currentTimeMillis))) {

                    switch (complicationData.getType()) {
                        // Progress is the value's share of its range in percent: min 0, max 200,
                        // value 50 gives 25.
                        case ComplicationData.TYPE_RANGED_VALUE:
                            minValue = complicationData.getMinValue();
                            maxValue = complicationData.getMaxValue();
                            value = complicationData.getValue();
                            progress = Math.round((value-minValue) / (maxValue-minValue) * 100);
                            drawable = null;
                            shortText = null;
                            shortTitle = null;
                            icon = complicationData.getIcon();
                            break;

                        // A progress of -1 marks the non-ranged types, which take the text path
                        // below.
                        case ComplicationData.TYPE_ICON:
                            icon = complicationData.getIcon();
                            progress = -1;
                            drawable = null;
                            value = 0f;
                            shortText = null;
                            shortTitle = null;
                            break;

                        // The loaded drawable fills the whole disc, so the icon branch below is
                        // not used for small images.
                        case ComplicationData.TYPE_SMALL_IMAGE:
                            icon = complicationData.getSmallImage();
                            progress = -1;
                            drawable = complicationData.getSmallImage().loadDrawable(context);
                            value = 0f;
                            shortText = null;
                            shortTitle = null;
                            break;

                        case ComplicationData.TYPE_SHORT_TEXT:
                            icon = complicationData.getIcon();
                            progress = -1;
                            drawable = null;
                            value = 0f;
                            shortText = complicationData.getShortText();
                            shortTitle = complicationData.getShortTitle();
                            break;

                        // A long text only feeds the centre text line and is not laid out as a
                        // slot, hence continue.
                        case ComplicationData.TYPE_LONG_TEXT: {
                            ComplicationText longText = complicationData.getLongText();
                            if (longText != null) {
                                watchText = longText.getText(context,currentTimeMillis).toString();
                                ComplicationText longTitle = complicationData.getLongTitle();
                                if (longTitle != null) {
                                    watchTitle = longTitle.getText(context, currentTimeMillis).toString();
                                }
                                // Clears the custom text in memory so it cannot return while the
                                // long text is present; the next setPreferences call stores the
                                // empty value.
                                customText = "";
                                invalidate();
                            }
                            continue;
                        }

                        case ComplicationData.TYPE_LARGE_IMAGE:
                            // The large image is stretched to exactly the surface size, without
                            // keeping its aspect ratio.
                            watchBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) complicationData.getLargeImage().loadDrawable(context)).getBitmap(), width, height, false);
                            continue;

                        default:
                            // Other types, including empty and not configured, draw nothing.
                            continue;
                    }

                    complicationID = COMPLICATION_IDS[i];

                    // For ranged values the label becomes the percentage with no title.
                    if (progress >= 0) {
                        complicationText = Integer.toString(progress) + "%";
                        complicationTitle = "";
                    } else {
                        if (shortText != null)
                            complicationText = shortText.getText(context, currentTimeMillis).toString();
                        else
                            complicationText = "";

                        if (shortTitle != null)
                            complicationTitle = shortTitle.getText(context, currentTimeMillis).toString();
                        else
                            complicationTitle = "";
                    }

                    // One tenth of the width is the icon size; a 400 px face gives 40.
                    unit = width/10;

                    // On a 400x400 face the top slot has its text at (200,66) and its icon box at
                    // (180,50); the default case places the bottom slot.
                    switch (complicationID) {
                        case TOP_COMPLICATION:
                            px = mwidth;
                            py = height/6;
                            iconX = px-unit/2;
                            iconY = height/8;
                            align = Paint.Align.CENTER;
                            mainTextPaint.setTextAlign(align);
                            subTextPaint.setTextAlign(align);
                            break;
                        case LEFT_COMPLICATION:
                            // Side slots align their text towards the middle of the face:
                            // left-aligned from width/12 on the left and right-aligned to width -
                            // width/12 on the right.
                            px = width/12;
                            py = mheight-2;
                            iconX = unit;
                            iconY = mheight-unit/2;
                            align = Paint.Align.LEFT;
                            mainTextPaint.setTextAlign(align);
                            subTextPaint.setTextAlign(align);
                            break;
                        case RIGHT_COMPLICATION:
                            px = width-width/12;
                            py = mheight-2;
                            iconX = width-unit-unit;
                            iconY = mheight-unit/2;
                            align = Paint.Align.RIGHT;
                            mainTextPaint.setTextAlign(align);
                            subTextPaint.setTextAlign(align);
                            break;
                        default:
                            px = mwidth;
                            py = height-height/8;
                            iconX = px-unit/2;
                            iconY = height-height/6;
                            align = Paint.Align.CENTER;
                            mainTextPaint.setTextAlign(align);
                            subTextPaint.setTextAlign(align);
                    }

                    // These three types draw as a round slot; short text draws as plain text.
                    if (complicationData.getType() == ComplicationData.TYPE_RANGED_VALUE
                            || complicationData.getType() == ComplicationData.TYPE_SMALL_IMAGE || complicationData.getType() == ComplicationData.TYPE_ICON) {

                        // With unit 40 the radius is 20, the icon box centre is 20 px in from its
                        // corner, and the disc and arc use 1.5 times the radius, 30 px.
                        radius = unit/2f;
                        centerX = iconX + radius;
                        centerY = iconY + radius;

                        if (drawable != null) {
                            // The small image is drawn over the same 1.5-radius box the disc would
                            // fill.
                            drawable.setBounds((int) (centerX-radius*1.5f), (int) (centerY-radius*1.5f), (int) (centerX+radius*1.5f), (int) (centerY+radius*1.5f));
                            drawable.draw(canvas);
                        }
                        else {
                            canvas.drawCircle(centerX, centerY, radius*1.5f, iconPaint);
                            // The arc starts at -90 degrees, twelve o'clock, and sweeps 3.6
                            // degrees per percent, so 25% covers 90 degrees.
                            if (progress>0) {
                                angle = progress*3.6f;
                                canvas.drawArc(centerX - radius*1.5f, centerY - radius*1.5f, centerX + radius*1.5f, centerY + radius*1.5f, -90f, angle, false, rangePaint);
                            }

                            if (icon != null) {
                                // The icon follows the ambient white or the chosen colour; it is
                                // tinted before loading so the drawable picks up the tint.
                                icon.setTint(isInAmbientMode() ? Color.WHITE : colorMode);
                                drawable = icon.loadDrawable(context);
                                drawable.setBounds(iconX, iconY, iconX+unit, iconY+unit);
                                drawable.draw(canvas);
                            } else {
                                // Without an icon the raw value, not the percentage, is printed;
                                // values above 99 use the smaller sub text so three digits fit.
                                int intValue = Math.round(value);
                                mainTextPaint.setTextAlign(Paint.Align.CENTER);
                                subTextPaint.setTextAlign(Paint.Align.CENTER);
                                if (intValue > 99) {
                                    canvas.drawText(Integer.toString(intValue), centerX, centerY + subTextPaintSize/3, subTextPaint);
                                } else
                                    canvas.drawText(Integer.toString(intValue), centerX, centerY + mainTextPaintSize/3, mainTextPaint);
                            }
                        }
                    }
                    else  {
                        // With a title the text sits just above the slot point and the title one
                        // sub-text line below it.
                        if (complicationTitle.length()>0) {
                            canvas.drawText(complicationText, px, py - height / 100, mainTextPaint);
                            canvas.drawText(complicationTitle, px, py + subTextPaintSize, subTextPaint);
                        }
                        else {
                            // Without a title, side slots move down by half a text line so the
                            // single line is centred on py, and the bottom slot by a full line.
                            if (complicationID == RIGHT_COMPLICATION || complicationID == LEFT_COMPLICATION)
                                py += mainTextPaintSize/2-1;
                            else if ((complicationID == BOTTOM_COMPLICATION))
                                py += mainTextPaintSize;
                            canvas.drawText(complicationText, px, py, mainTextPaint);
                        }
                    }
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            if (visible) {
                registerReceiver();

                // Re-reads the default zone because a zone change while hidden was not received.
                currentTime.clear(TimeZone.getDefault().getID());
                currentTime.setToNow();
                day = currentTime.format("%e");
                // Month abbreviation followed by the day and weekday; trim removes the space
                // padding that %e adds to single-digit days.
                date = currentTime.format("%b ") + currentTime.format("%e %a").trim();
                weekday = currentTime.format("%a").toUpperCase();
            } else {
                unregisterReceiver();
            }
            // Must follow the visibility change so shouldTimerBeRunning sees the new state.
            updateTimer();
        }

        private void registerReceiver() {
            if (mRegisterReceiver) {
                return;
            }
            mRegisterReceiver = true;
            IntentFilter timeZoneFilter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            // Registered on the service rather than the engine; unregisterReceiver below undoes
            // both registrations.
            AnalogWatch.this.registerReceiver(timeZoneReceiver, timeZoneFilter);
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            AnalogWatch.this.registerReceiver(batteryInfoChangedReceiver, batteryFilter);
        }

        private void unregisterReceiver() {
                if (!mRegisterReceiver) {
                    return;
                }
                mRegisterReceiver = false;
                AnalogWatch.this.unregisterReceiver(timeZoneReceiver);
                AnalogWatch.this.unregisterReceiver(batteryInfoChangedReceiver);
            }

        private void updateTimer() {
            // Removing pending messages first ensures only one redraw loop runs at a time.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        private boolean shouldTimerBeRunning() {
            // The one-second loop only runs while visible and interactive; ambient mode relies on
            // onTimeTick.
            return isVisible() && !isInAmbientMode();
        }

        /**
         * Writes every setting under the same keys onCreate reads; the data map key "photo" is
         * stored as "photoBackground".
         */
        private void setPreferences() {
            try {
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("tapPhoto", tapPhoto);
                editor.putBoolean("secondHand", secondHand);
                editor.putBoolean("ambientInfo", ambientInfo);
                editor.putInt("photoBackground", photoBackground);
                editor.putInt("fontMode", fontMode);
                editor.putInt("fontSize", fontSize);
                editor.putInt("colorMode", colorMode);
                editor.putInt("brightness", brightness);
                editor.putInt("markers", markers);
                editor.putString("text", customText);
                // commit writes synchronously, so a restart right after a change still sees it;
                // any failure is ignored.
                editor.commit();
            } catch (Exception e) {
            }
        }

        /**
         * Switches the text, tick and range paints between white in ambient mode and colorMode
         * otherwise, and sets the photo alpha from brightness.
         */
        private void setBackgroundAlpha() {
                if (ambient) {
                    textPaint.setColor(Color.WHITE);
                    mainTextPaint.setColor(Color.WHITE);
                    subTextPaint.setColor(Color.WHITE);
                    tickPaint.setColor(Color.WHITE);
                    rangePaint.setColor(Color.WHITE);
                    // brightness 1 gives an ambient alpha of 90.
                    backgroundPaint.setAlpha(60+brightness*30);
                }
                else {
                    textPaint.setColor(colorMode);
                    mainTextPaint.setColor(colorMode);
                    subTextPaint.setColor(colorMode);
                    // setColor also sets alpha, so the sub text's 180 alpha has to be applied
                    // after it.
                    subTextPaint.setAlpha(180);
                    tickPaint.setColor(colorMode);
                    rangePaint.setColor(colorMode);
                    backgroundPaint.setAlpha(180+brightness*30);
                }
        }

        /**
         * Applies a new colour to every paint that follows colorMode; the second hand and the
         * small centre dot keep their resource colour.
         */
        private void setColor(int color) {
            colorMode = color;
            textPaint.setColor(colorMode);
            mainTextPaint.setColor(colorMode);
            subTextPaint.setColor(colorMode);
            hourPaint.setColor(colorMode);
            minutePaint.setColor(colorMode);
            circlePaint.setColor(colorMode);
            rangePaint.setColor(colorMode);
            // Ticks are only recoloured outside ambient mode, where setBackgroundAlpha sets them
            // to white.
            if (!ambient)
                tickPaint.setColor(colorMode);
        }


        /**
         * Maps a case-insensitive font name to its typeface and mode; null or an unknown name
         * selects the default font.
         */
        private void setFont(String font) {
            Typeface typeface;
            fontMode = defaultFontMode;

            typeface = defaultFont;

            if (font != null) {
                if (font.equalsIgnoreCase("led")) {
                    typeface = ledFont;
                    fontMode = ledFontMode;
                } else if (font.equalsIgnoreCase("lcd")) {
                    typeface = lcdFont;
                    fontMode = lcdFontMode;
                } else if (font.equalsIgnoreCase("computer")) {
                    typeface = computerFont;
                    fontMode = computerFontMode;
                } else if (font.equalsIgnoreCase("play")) {
                    typeface = playFont;
                    fontMode = playFontMode;
                } else if (font.equalsIgnoreCase("comic")) {
                    typeface = comicFont;
                    fontMode = comicFontMode;
                }
            }

            textPaint.setTypeface(typeface);
            mainTextPaint.setTypeface(typeface);
            subTextPaint.setTypeface(typeface);

            // Reapplies the current size because each font family has its own base size.
            setFontSize(fontSize);
        }

        /**
         * Stores the new size and recomputes all three text sizes for the current font mode, using
         * the same table as onCreate.
         */
        public void setFontSize(int size) {
            fontSize = size;
            float fontScaleCorrect = (4f + fontSize) / 6f;

            switch (fontMode) {
                case ledFontMode:
                    textPaint.setTextSize(ledTextSize * textScale * fontScaleCorrect);
                    mainTextPaint.setTextSize(ledTextSize * fontScaleCorrect);
                    subTextPaint.setTextSize(ledTextSize * subTextScale * fontScaleCorrect);
                    break;
                case lcdFontMode:
                    textPaint.setTextSize(lcdTextSize * textScale * fontScaleCorrect);
                    mainTextPaint.setTextSize(lcdTextSize * fontScaleCorrect);
                    subTextPaint.setTextSize(lcdTextSize * subTextScale * fontScaleCorrect);
                    break;
                case computerFontMode:
                    textPaint.setTextSize(computerTextSize * textScale * fontScaleCorrect);
                    mainTextPaint.setTextSize(computerTextSize * fontScaleCorrect);
                    subTextPaint.setTextSize(computerTextSize * subTextScale * fontScaleCorrect);
                    break;
                case playFontMode:
                    textPaint.setTextSize(textSize * textScale * fontScaleCorrect);
                    mainTextPaint.setTextSize(textSize * fontScaleCorrect);
                    subTextPaint.setTextSize(textSize * subTextScale * fontScaleCorrect);
                    break;
                case comicFontMode:
                    textPaint.setTextSize(comicTextSize * textScale * fontScaleCorrect);
                    mainTextPaint.setTextSize(comicTextSize * fontScaleCorrect);
                    subTextPaint.setTextSize(comicTextSize * subTextScale * fontScaleCorrect);
                    break;
                default:
                    textPaint.setTextSize(textSize * textScale * fontScaleCorrect);
                    mainTextPaint.setTextSize(textSize * fontScaleCorrect);
                    subTextPaint.setTextSize(textSize * subTextScale * fontScaleCorrect);
            }

            // Keeps the cached integer sizes in step, since onDraw and drawComplications place
            // text with them.
            textPaintSize = (int) textPaint.getTextSize();
            mainTextPaintSize = (int) mainTextPaint.getTextSize();
            subTextPaintSize = (int) subTextPaint.getTextSize();
        }

        /**
         * Applies settings sent from the paired device; each handled change updates the field,
         * saves all settings and redraws.
         */
        private DataApi.DataListener dataListener = new DataApi.DataListener() {
            @Override
            public void onDataChanged(DataEventBuffer dataEventBuffer) {
                Iterator<DataEvent> events = dataEventBuffer.iterator();
                while (events.hasNext()) {
                    DataEvent dataEvent = events.next();
                    // Only changed items on PATH are handled; deletions and other paths are
                    // ignored.
                    if (dataEvent.getType() == DataEvent.TYPE_CHANGED && dataEvent.getDataItem().getUri().getPath().equalsIgnoreCase(PATH)) {
                        DataMap dataMap = DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap();
                        // Keys are tested in a fixed order and only the first one present is
                        // applied, so a map with both "text" and "brightness" changes only the
                        // text.
                        if (dataMap.containsKey("image")) {
                            final Asset image = dataMap.getAsset("image");
                            // This blocks on the connection and the asset fetch, up to
                            // TIMEOUT_MS for connecting, which Play services refuses on the main
                            // thread that calls this listener, so it runs in the background. A
                            // failure reverts to the default photo.
                            new AsyncTask<Void, Void, Bitmap>() {
                                @Override
                                protected Bitmap doInBackground(Void... params) {
                                    Bitmap bitmap;
                                    try {
                                        bitmap = loadBitmapFromAsset(image);
                                        String fileName = getFilesDir()+"/photowatch.png";
                                        // keep the received photo so it is restored on the next start
                                        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileName))) {
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                        } catch (Exception ignored) {
                                        }
                                    } catch (Exception e) {
                                        bitmap = defaultBitmap;
                                    }
                                    return bitmap;
                                }

                                @Override
                                protected void onPostExecute(Bitmap bitmap) {
                                    // Runs on the main thread; clearing the scaled copy makes the
                                    // next onDraw rescale the new photo and rebuild its grayscale.
                                    backgroundBitmap = bitmap;
                                    backgroundScaledBitmap = null;
                                    invalidate();
                                }
                            }.execute();
                        } else if (dataMap.containsKey("text")) {
                            // Stored trimmed, so onDraw's trim and placeholder checks see the same
                            // text.
                            customText = dataMap.getString("text").trim();
                            setPreferences();
                            invalidate();
                        }  else if (dataMap.containsKey("brightness")) {
                            // The alpha depends on brightness, so setBackgroundAlpha must run
                            // after the field is updated.
                            brightness = dataMap.getInt("brightness");
                            setBackgroundAlpha();
                            setPreferences();
                            invalidate();
                        } else if (dataMap.containsKey("tapPhoto")) {
                            tapPhoto = dataMap.getBoolean("tapPhoto");
                            setPreferences();
                            invalidate();
                        } else if (dataMap.containsKey("markers")) {
                            markers = dataMap.getInt("markers");
                            setPreferences();
                            invalidate();
                        }  else if (dataMap.containsKey("secondHand")) {
                            secondHand = dataMap.getBoolean("secondHand");
                            setPreferences();
                            invalidate();
                        } else if (dataMap.containsKey("ambientInfo")) {
                            ambientInfo = dataMap.getBoolean("ambientInfo");
                            setPreferences();
                            invalidate();
                        } else if (dataMap.containsKey("photo")) {
                            // Arrives under "photo" and is stored as photoBackground.
                            photoBackground = dataMap.getInt("photo");
                            setPreferences();
                            invalidate();
                        } else if (dataMap.containsKey("fontSize")) {
                            // setFontSize stores the size and resizes the paints before the
                            // settings are saved.
                            setFontSize(dataMap.getInt("fontSize"));
                            setPreferences();
                            invalidate();
                        } else if (dataMap.containsKey("font")) {
                            // setFont sets fontMode and the typefaces, then reapplies the current
                            // size.
                            setFont(dataMap.getString("font"));
                            setPreferences();
                            invalidate();
                        } else if (dataMap.containsKey("color")) {
                            // setColor updates colorMode first, so the saved value is the new
                            // colour.
                            setColor(dataMap.getInt("color"));
                            setPreferences();
                            invalidate();
                        }
                    }
                }
            }
        };

        /**
         * This returns the default photo when the asset is null, the connection fails, no stream
         * is available or the stream does not decode.
         */
        public Bitmap loadBitmapFromAsset(Asset asset) throws IOException {
            if (asset == null) return defaultBitmap;
            // Blocks for up to TIMEOUT_MS, which is why this runs from the AsyncTask.
            ConnectionResult result = client.blockingConnect(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (!result.isSuccess())
                return defaultBitmap;
            // await blocks until the asset's file descriptor request finishes.
            InputStream is = Wearable.DataApi.getFdForAsset(client, asset).await().getInputStream();
            if (is == null)
                return defaultBitmap;
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            // The stream is closed only after decoding has read it.
            is.close();
            return bitmap != null ? bitmap : defaultBitmap;
        }

        /**
         * Builds an ARGB_8888 copy of the same size, drawn through a zero-saturation colour
         * matrix, used as the ambient background.
         */
        public Bitmap toGrayscale(Bitmap srcBmp) {
            int w = srcBmp.getWidth(), h = srcBmp.getHeight();
            Bitmap bmpGrayscale = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmpGrayscale);
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 reduces each pixel to its luminance, so the result is grayscale with
            // alpha kept.
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            paint.setColorFilter(f);
            c.drawBitmap(srcBmp, 0, 0, paint);
            return bmpGrayscale;
        }

        // scales to fit the given size while keeping the aspect ratio
        private Bitmap scale(Bitmap srcBmp, int width, int height) {
                // Fits the longer side to the target, so a 600x800 photo into 400x400 becomes 600
                // * 400 / 800 = 300 wide and 400 high.
                int w = srcBmp.getWidth(), h = srcBmp.getHeight();
                if (w<h)
                    return Bitmap.createScaledBitmap(srcBmp, w*width/h, height, true);
                if (w>h)
                    return Bitmap.createScaledBitmap(srcBmp, width, h*height/w, true);
                return Bitmap.createScaledBitmap(srcBmp, width, height, true);
        }
    }

    private void showText(int stringId) {
        // Uses a short duration and the base context, so it can be called from the engine's
        // onCreate.
        Toast.makeText(getBaseContext(),getResources().getString(stringId),Toast.LENGTH_SHORT).show();
    }
}
