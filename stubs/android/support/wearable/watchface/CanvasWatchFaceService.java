package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Stand-in for the Wear support library's CanvasWatchFaceService (not served by any registry
 * here): the host draws a frame by calling onDraw with its own canvas; invalidate asks for nothing
 * more, since no host surface is behind it.
 */
public abstract class CanvasWatchFaceService extends WatchFaceService {
    @Override
    public abstract Engine onCreateEngine();

    public class Engine extends WatchFaceService.Engine {
        public void onDraw(Canvas canvas, Rect bounds) {
        }

        public void invalidate() {
        }
    }
}
