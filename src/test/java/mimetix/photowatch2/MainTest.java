package mimetix.photowatch2;

import android.graphics.Typeface;
import android.view.Menu;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MainTest extends WearTest {
    @Test
    public void startShowsGridButtonsAndMenu() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(36, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());
        for (int id : new int[]{R.id.ledFont, R.id.lcdFont, R.id.computerFont, R.id.playFont, R.id.comicFont}) {
            assertNotEquals(Typeface.DEFAULT, ((Button) main.findViewById(id)).getTypeface());
        }
        for (int id : new int[]{R.id.defaultFont, R.id.colorView1, R.id.colorView2, R.id.textSize,
                R.id.analog, R.id.digital, R.id.ambientMode}) {
            assertTrue(main.findViewById(id).isShown());
        }
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        for (int id : new int[]{R.id.album, R.id.camera, R.id.brightness, R.id.custom_text,
                R.id.tap_photo, R.id.tap_none, R.id.about}) {
            assertNotNull(menu.findItem(id));
        }
    }
}
