package mimetix.photowatch2.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.View;
import android.view.WindowInsets;

import mimetix.photowatch2.AnalogWatch;
import mimetix.photowatch2.DigitalWatch;
import mimetix.photowatch2.Main;
import mimetix.photowatch2.PhotoWatch;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 * The start: runs the program under Robolectric, which stands for Android. It launches Main, the
 * class Android starts, and saves a PNG of its screen; then, playing the Wear host's part, it
 * creates each watch face and its engine and saves one interactive and one ambient frame of each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Relative to the working directory; each run overwrites the PNGs of the same name.
     */
    private static final File OUT = new File("target/start");

    /**
     * Runs this class's tests without a build tool and exits with 1 if any test failed, so a
     * script can check the result.
     */
    public static void main(String[] args) {
        int failures = 0;
        for (Failure failure : JUnitCore.runClasses(Start.class).getFailures()) {
            System.err.println(failure.getTrace());
            failures++;
        }
        System.exit(failures == 0 ? 0 : 1);
    }

    @Test
    public void start() throws IOException {
        // The directory must exist before save opens files in it.
        OUT.mkdirs();
        // Robolectric's clock starts at 1970: the faces show the time of the run instead.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        View screen = Robolectric.buildActivity(Main.class).setup().get().getWindow().getDecorView();
        // setup() has already laid the view out. A zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        save(bitmap, "main.png");

        // Each face goes through the same steps in the same order: it is created, given insets and
        // made visible. It is then drawn once interactive and once ambient, and destroyed before
        // the next face.
        for (Class<? extends CanvasWatchFaceService> face : new Class[]{PhotoWatch.class, DigitalWatch.class, AnalogWatch.class}) {
            CanvasWatchFaceService.Engine engine = Robolectric.setupService(face).onCreateEngine();
            // No surface holder is passed; frames come from calling onDraw directly.
            engine.onCreate(null);
            engine.onApplyWindowInsets(new WindowInsets.Builder().build());
            engine.onVisibilityChanged(true);
            save(frame(engine), face.getSimpleName() + ".png");
            engine.onAmbientModeChanged(true);
            save(frame(engine), face.getSimpleName() + "-ambient.png");
            engine.onDestroy();
        }
    }

    private static Bitmap frame(CanvasWatchFaceService.Engine engine) {
        // onDraw gets bounds equal to the bitmap, so the face fills all 400 by 400 pixels.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(bitmap), new Rect(0, 0, 400, 400));
        return bitmap;
    }

    private static void save(Bitmap bitmap, String name) throws IOException {
        File file = new File(OUT, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getPath());
    }
}
