/*
 * Drives every face through the host helpers of WearTest and checks what it draws: pixels of the
 * frame, the texts the frame recorded, and the first bitmap drawn, taken as the photo. Settings
 * reach a face in two ways: seeded in cleared saved preferences before the face is made, or sent
 * with put to a running face. setClock fixes the time, so texts such as 3:07:09 or the date are
 * exact.
 */
package mimetix.photowatch2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WatchFaceTest extends WearTest {
    /**
     * Reads the top-left pixel of the decoded drawable; tests compare it with the first bitmap a
     * face draws, to show the photo appears in its own colours.
     */
    static int photoColor(int drawable) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable)
                .getPixel(0, 0);
    }

    @Test
    public void eachFaceStartsAndDrawsPhotoAndTime() {
        setClock(15, 7, 9);
        for (Class face : FACES) {
            Frame frame = draw(face(face));
            assertEquals(photoColor(R.drawable.water), frame.bitmaps.get(0).getPixel(0, 0));
            if (face == AnalogWatch.class) {
                // the hour hand, just past three o'clock
                assertEquals(Color.WHITE, frame.bitmap.getPixel(266, 204));
            } else {
                // 15:07:09 with default settings gives 3:07 on PhotoWatch, which shows no seconds,
                // and 3:07:09 on DigitalWatch; the recorded list is printed on failure.
                assertTrue(frame.texts.toString(), frame.texts.contains(face == PhotoWatch.class ? "3:07" : "3:07:09"));
            }
        }
    }

    @Test
    public void eachSettingChangesTheFrameIsSavedAndRestored() throws Exception {
        setClock(15, 7, 9);
        Object[][] common = {{"text", "Hello"}, {"brightness", 0}, {"fontSize", 3}, {"font", "led"}, {"color", Color.RED}};
        Object[][] digital = {{"time24", true}, {"timeTop", true}, {"second", false}};
        Object[][] analog = {{"markers", 0}, {"secondHand", false}};
        for (Class face : FACES) {
            // PhotoWatch takes the first two digital settings, time24 and timeTop, but not second.
            Object[][] own = face == AnalogWatch.class ? analog : face == DigitalWatch.class ? digital
                    : Arrays.copyOf(digital, 2);
            for (Object[][] settings : new Object[][][]{common, own}) {
                for (Object[] setting : settings) {
                    // Each setting starts from preferences holding only the text Hi, so the change
                    // is measured from defaults and earlier settings in the loop leave nothing
                    // behind.
                    saved().edit().clear().putString("text", "Hi").commit();
                    CanvasWatchFaceService.Engine engine = face(face);
                    Bitmap before = draw(engine).bitmap;
                    put((String) setting[0], setting[1]);
                    String what = face.getSimpleName() + " " + setting[0];
                    // The running engine must redraw differently after the put, and so must a face
                    // created afterwards, which holds only if the setting was stored and read back
                    // at creation.
                    assertFalse(what, before.sameAs(draw(engine).bitmap));
                    assertFalse(what, before.sameAs(draw(face(face)).bitmap));
                }
            }
        }
    }

    @Test
    public void ambientFramesFollowPhotoModeAndAmbientInfo() throws Exception {
        for (Class face : FACES) {
            saved().edit().clear().putString("text", "Hi").commit();
            CanvasWatchFaceService.Engine engine = face(face);
            engine.onAmbientModeChanged(true);
            // In ambient mode the text stays hidden until ambientInfo is turned on below.
            assertFalse(draw(engine).texts.contains("Hi"));
            put("photo", 0);
            // Photo mode 0 draws no bitmap, 1 a grey one with equal red, green and blue, and 2 the
            // photo in colour.
            assertTrue(draw(engine).bitmaps.isEmpty());
            put("photo", 1);
            int grey = draw(engine).bitmaps.get(0).getPixel(0, 0);
            assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
            put("photo", 2);
            assertEquals(photoColor(R.drawable.water), draw(engine).bitmaps.get(0).getPixel(0, 0));
            put("ambientInfo", true);
            assertTrue(draw(engine).texts.contains("Hi"));
            engine.onAmbientModeChanged(false);
            assertEquals(photoColor(R.drawable.water), draw(engine).bitmaps.get(0).getPixel(0, 0));
        }
    }

    @Test
    public void timeIsDrawnIn12Or24Hours() throws Exception {
        CanvasWatchFaceService.Engine photo = face(PhotoWatch.class);
        CanvasWatchFaceService.Engine digital = face(DigitalWatch.class);
        // Midnight shows as 12 in 12-hour time and as 00 with time24; at 15:07 the 24-hour hour
        // stays 15 and the 12-hour one becomes 3, with no leading zero.
        setClock(0, 5, 9);
        assertTrue(draw(photo).texts.contains("12:05"));
        assertTrue(draw(digital).texts.contains("12:05:09"));
        put("time24", true);
        assertTrue(draw(photo).texts.contains("00:05"));
        assertTrue(draw(digital).texts.contains("00:05:09"));
        setClock(15, 7, 9);
        assertTrue(draw(photo).texts.contains("15:07"));
        assertTrue(draw(digital).texts.contains("15:07:09"));
        put("time24", false);
        assertTrue(draw(photo).texts.contains("3:07"));
        assertTrue(draw(digital).texts.contains("3:07:09"));
    }

    @Test
    public void dateAndBatteryMarkersAreReplaced() throws Exception {
        setClock(15, 7, 9);
        // The battery broadcast is sticky and sent before any face exists, so a receiver
        // registered later still gets level 77.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 77));
        for (Class face : FACES) {
            CanvasWatchFaceService.Engine engine = face(face);
            // Runs what is queued on the main looper, so a broadcast delivered there reaches the
            // face before it draws.
            shadowOf(Looper.getMainLooper()).idle();
            put("text", "[DATE]");
            assertTrue(face.getSimpleName(), draw(engine).texts.contains("Mar 5 Tue"));
            put("text", "[BATTERY]");
            assertTrue(face.getSimpleName(), draw(engine).texts.contains("Battery 77%"));
        }
    }

    @Test
    public void longTextIsCutWithAnEllipsisOnPhotoAndAnalog() throws Exception {
        for (Class face : FACES) {
            CanvasWatchFaceService.Engine engine = face(face);
            put("text", "abcdefghijklmnopqrstuvwxyz1234");
            // All 30 characters stay on DigitalWatch; the other faces keep the first 24, a to x,
            // and add an ellipsis.
            assertTrue(face.getSimpleName(), draw(engine).texts.contains(face == DigitalWatch.class
                    ? "abcdefghijklmnopqrstuvwxyz1234" : "abcdefghijklmnopqrstuvwx\u2026"));
        }
    }
}
