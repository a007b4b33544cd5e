package mimetix.photowatch2;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.wearable.watchface.CanvasWatchFaceService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WatchFaceTest extends WearTest {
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
                assertTrue(frame.texts.toString(), frame.texts.contains(face == PhotoWatch.class ? "3:07" : "3:07:09"));
            }
        }
    }
}
