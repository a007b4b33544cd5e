/*
 * Runs every test under Robolectric with native graphics, so Canvas writes real pixels the tests
 * can read. A probe listener, added before each test, copies every DataMap the data layer delivers
 * into sent; put and awaitSent count on that list to know an item has arrived. Engines made by
 * face are kept and destroyed after the test, once the probe is removed.
 */
package mimetix.photowatch2;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.WindowInsets;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Wear host for the tests: it creates faces as the host does, draws their frames and
 * waits for what Main puts on the data layer to reach them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class WearTest {
    static final Class[] FACES = {PhotoWatch.class, DigitalWatch.class, AnalogWatch.class};

    /**
     * Never cleared during a test, so waits count from its current size rather than from a fixed
     * total.
     */
    final List<DataMap> sent = new ArrayList<>();
    private final List<CanvasWatchFaceService.Engine> engines = new ArrayList<>();
    private final DataApi.DataListener probe = new DataApi.DataListener() {
        @Override
        public void onDataChanged(DataEventBuffer events) {
            for (DataEvent event : events) {
                sent.add(DataMapItem.fromDataItem(event.getDataItem()).getDataMap());
            }
        }
    };

    @Before
    public void addProbe() {
        Wearable.DataApi.addListener(null, probe);
    }

    @After
    public void destroyFaces() {
        Wearable.DataApi.removeListener(null, probe);
        for (CanvasWatchFaceService.Engine engine : engines) {
            engine.onDestroy();
        }
    }

    /**
     * Calls the callbacks in the order a host would: onCreate with no SurfaceHolder, empty insets,
     * then visible, so the face is ready to draw; each engine is kept for onDestroy after the
     * test.
     */
    CanvasWatchFaceService.Engine face(Class<? extends CanvasWatchFaceService> face) {
        CanvasWatchFaceService.Engine engine = Robolectric.setupService(face).onCreateEngine();
        engine.onCreate(null);
        engine.onApplyWindowInsets(new WindowInsets.Builder().build());
        engine.onVisibilityChanged(true);
        engines.add(engine);
        return engine;
    }

    /** Waits until count items have been put on the data layer and handed to every listener. */
    List<DataMap> awaitSent(int count) throws InterruptedException {
        // At most 300 passes of 10 ms, about three seconds, after which it returns the list
        // whatever its size, so a missing item fails an assertion instead of hanging. Each pass
        // idles the main looper so callbacks posted there run.
        for (int i = 0; i < 300 && sent.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return sent;
    }

    /** Puts one setting on the data layer, as Main does, and waits for the faces to get it. */
    void put(String key, Object value) throws InterruptedException {
        PutDataMapRequest request = PutDataMapRequest.create("/photowatch");
        // Strings and Booleans go in as they are; anything else is cast to Integer, so a colour or
        // a photo mode goes in as an int and other types throw ClassCastException.
        if (value instanceof String) {
            request.getDataMap().putString(key, (String) value);
        } else if (value instanceof Boolean) {
            request.getDataMap().putBoolean(key, (Boolean) value);
        } else {
            request.getDataMap().putInt(key, (Integer) value);
        }
        Wearable.DataApi.putDataItem(null, request.asPutDataRequest());
        // One more than the current count stands for just this put.
        awaitSent(sent.size() + 1);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("photowatch", 0);
    }

    /** Sets the clock to 5 March 2024 at the given time of day. */
    static void setClock(int hour, int minute, int second) {
        // Calendar.set leaves the milliseconds of the current time in place, so the clock is exact
        // only to the second.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 5, hour, minute, second);
        SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
    }

    static Frame draw(CanvasWatchFaceService.Engine engine) {
        // A fresh 400 by 400 bitmap each time, so two frames can be compared with sameAs, and
        // coordinates such as the analog hand pixel refer to this size.
        Frame frame = new Frame(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        engine.onDraw(frame, new Rect(0, 0, 400, 400));
        return frame;
    }

    /** A frame that records the texts and bitmaps drawn on it. */
    static class Frame extends Canvas {
        final Bitmap bitmap;
        final List<String> texts = new ArrayList<>();
        final List<Bitmap> bitmaps = new ArrayList<>();

        Frame(Bitmap bitmap) {
            super(bitmap);
            this.bitmap = bitmap;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            // Records only the drawn slice, from start up to but not including end.
            texts.add(text.substring(start, end));
            super.drawText(text, start, end, x, y, paint);
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            texts.add(text.subSequence(start, end).toString());
            super.drawText(text, start, end, x, y, paint);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // Only this drawBitmap overload is recorded; bitmaps drawn through the other overloads
            // reach the canvas but not the list.
            bitmaps.add(bitmap);
            super.drawBitmap(bitmap, left, top, paint);
        }
    }
}
