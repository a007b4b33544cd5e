/*
 * Starts Main under Robolectric and drives its menus, popups, buttons and dialogs, checking for
 * each control what it sends to the watch, what it saves in the preferences and what it shows. A
 * watch face is created first in most tests, and awaitSent(n) gives the bundles sent so far,
 * checked by index in the order the controls were used. The options menu is inflated into a
 * RoboMenu, and popup choices are made through the latest popup menu. Saved values are read back
 * with a default unlike the expected one, so a passing check means the value was written.
 */
package mimetix.photowatch2;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends WearTest {
    /**
     * Each test gets a fresh controller, since JUnit creates a new instance per test method.
     */
    private final ActivityController<Main> controller = Robolectric.buildActivity(Main.class);

    private Main start() {
        return controller.setup().get();
    }

    /**
     * Inflates the options menu into a menu Robolectric can search, without showing it.
     */
    private static Menu optionsMenu(Main main) {
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * Acts on the popup menu that was shown most recently, so the button that opens it must be
     * clicked first.
     */
    private static void pick(int item) {
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
    }

    /**
     * The icon's top-left pixel is compared with WatchFaceTest.photoColor of each brightness
     * drawable to tell which icon is set.
     */
    private static int iconColor(MenuItem item) {
        return ((BitmapDrawable) item.getIcon()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void startShowsGridButtonsAndMenu() {
        Main main = start();
        // The grid starts with 36 photos.
        assertEquals(36, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());
        for (int id : new int[]{R.id.ledFont, R.id.lcdFont, R.id.computerFont, R.id.playFont, R.id.comicFont}) {
            assertNotEquals(Typeface.DEFAULT, ((Button) main.findViewById(id)).getTypeface());
        }
        for (int id : new int[]{R.id.defaultFont, R.id.colorView1, R.id.colorView2, R.id.textSize,
                R.id.analog, R.id.digital, R.id.ambientMode}) {
            assertTrue(main.findViewById(id).isShown());
        }
        // Each listed item must be in the options menu.
        Menu menu = optionsMenu(main);
        for (int id : new int[]{R.id.album, R.id.camera, R.id.brightness, R.id.custom_text,
                R.id.tap_photo, R.id.tap_none, R.id.about}) {
            assertNotNull(menu.findItem(id));
        }
    }

    @Test
    public void brightnessCyclesWithItsIconAndIsKeptByMainAndFace() throws Exception {
        face(PhotoWatch.class);
        Main main = start();
        MenuItem item = optionsMenu(main).findItem(R.id.brightness);
        int[] icons = {R.drawable.ic_action_brightness_low, R.drawable.ic_action_brightness_medium,
                R.drawable.ic_action_brightness_high, R.drawable.ic_action_brightness_low};
        // Four clicks make a full cycle: the fourth returns to level 0 and the low icon, which is
        // why icons has four entries against three levels.
        for (int i = 0; i < icons.length; i++) {
            main.onOptionsItemSelected(item);
            // awaitSent(i + 1) waits for the bundle this click sent, which is at index i.
            assertEquals(i % 3, awaitSent(i + 1).get(i).getInt("brightness"));
            assertEquals(WatchFaceTest.photoColor(icons[i]), iconColor(item));
            assertEquals(i % 3, saved().getInt("brightness", -1));
        }
        // Destroys the first Main and saves level 1 before building a new one, to check that a new
        // Main reads the saved level.
        controller.destroy();
        saved().edit().putInt("brightness", 1).commit();
        Main again = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(WatchFaceTest.photoColor(R.drawable.ic_action_brightness_medium),
                iconColor(optionsMenu(again).findItem(R.id.brightness)));
    }

    @Test
    public void customTextSendsClearsCancelsAndIsKept() throws Exception {
        face(PhotoWatch.class);
        Main main = start();
        // Opens the custom text dialog, whose view is a single EditText.
        shadowOf(main).clickMenuItem(R.id.custom_text);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Hello");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Hello", awaitSent(1).get(0).getString("text"));
        assertEquals("Hello", saved().getString("text", null));

        shadowOf(main).clickMenuItem(R.id.custom_text);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog reopens with the last text sent.
        assertEquals("Hello", ((EditText) shadowOf(dialog).getView()).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Asking for two bundles still yields one, so cancelling sent nothing.
        assertEquals(1, awaitSent(2).size());

        shadowOf(main).clickMenuItem(R.id.custom_text);
        // The neutral button clears the text, and the clear is sent as well as saved.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("", awaitSent(2).get(1).getString("text"));
        assertEquals("", saved().getString("text", null));
    }

    @Test
    public void tapPhotoAndTapNoneSendAndTell() throws Exception {
        face(DigitalWatch.class);
        Main main = start();
        shadowOf(main).clickMenuItem(R.id.tap_none);
        assertFalse(awaitSent(1).get(0).getBoolean("tapPhoto"));
        // The default here is true, so false can only come from a stored value.
        assertFalse(saved().getBoolean("tapPhoto", true));
        assertEquals(main.getString(R.string.tap_none_message), ShadowToast.getTextOfLatestToast());
        shadowOf(main).clickMenuItem(R.id.tap_photo);
        assertTrue(awaitSent(2).get(1).getBoolean("tapPhoto"));
        assertTrue(saved().getBoolean("tapPhoto", false));
        assertEquals(main.getString(R.string.tap_photo_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textSizePopupSendsBigSmallNormal() throws Exception {
        face(AnalogWatch.class);
        Main main = start();
        int[] items = {R.id.bigText, R.id.smallText, R.id.normalText};
        // The values sent for big, small and normal text; normal is the middle value, 2.
        int[] sizes = {3, 1, 2};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(R.id.textSize).performClick();
            pick(items[i]);
            assertEquals(sizes[i], awaitSent(i + 1).get(i).getInt("fontSize"));
            assertEquals(sizes[i], saved().getInt("fontSize", -1));
        }
    }

    @Test
    public void analogPopupSendsSecondHandAndMarkers() throws Exception {
        CanvasWatchFaceService.Engine face = face(AnalogWatch.class);
        Main main = start();
        main.findViewById(R.id.analog).performClick();
        pick(R.id.hideSecondHand);
        assertFalse(awaitSent(1).get(0).getBoolean("secondHand"));
        assertFalse(saved().getBoolean("secondHand", true));
        main.findViewById(R.id.analog).performClick();
        pick(R.id.hideMarkers);
        assertEquals(0, awaitSent(2).get(1).getInt("markers"));
        // With markers hidden, the face's pixel at (200, 5) near the top edge is black; showing
        // them makes it white.
        assertEquals(0xFF000000, draw(face).bitmap.getPixel(200, 5));
        main.findViewById(R.id.analog).performClick();
        pick(R.id.showMarkers);
        assertEquals(1, awaitSent(3).get(2).getInt("markers"));
        assertEquals(1, saved().getInt("markers", -1));
        assertEquals(0xFFFFFFFF, draw(face).bitmap.getPixel(200, 5));
        main.findViewById(R.id.analog).performClick();
        pick(R.id.showSecondHand);
        assertTrue(awaitSent(4).get(3).getBoolean("secondHand"));
    }

    @Test
    public void digitalPopupSendsSecondsClockAndPlace() throws Exception {
        face(DigitalWatch.class);
        Main main = start();
        int[] items = {R.id.hideSecond, R.id.time24, R.id.timeTop, R.id.showSecond, R.id.time12, R.id.timeBottom};
        String[] keys = {"second", "time24", "timeTop", "second", "time24", "timeTop"};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(R.id.digital).performClick();
            pick(items[i]);
            // Values expected in turn: hideSecond false, time24 true, timeTop true, showSecond
            // true, time12 false, timeBottom false.
            assertEquals(i == 1 || i == 2 || i == 3, awaitSent(i + 1).get(i).getBoolean(keys[i]));
            // For the first item the default is true, so false can only come from a stored value.
            assertEquals(i == 1 || i == 2 || i == 3, saved().getBoolean(keys[i], i == 0));
        }
    }

    @Test
    public void fontButtonsSendTheirFont() throws Exception {
        face(PhotoWatch.class);
        Main main = start();
        int[] buttons = {R.id.ledFont, R.id.lcdFont, R.id.computerFont, R.id.playFont, R.id.comicFont, R.id.defaultFont};
        String[] fonts = {"led", "lcd", "computer", "play", "comic", ""};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(fonts[i], awaitSent(i + 1).get(i).getString("font"));
            // The saved font mode counts from 1 for the LED button through 5 for comic, with the
            // default font button giving 0.
            assertEquals((i + 1) % 6, saved().getInt("fontMode", -1));
        }
    }

    @Test
    public void colourSwatchSendsItsColour() throws Exception {
        face(DigitalWatch.class);
        Main main = start();
        ((ViewGroup) main.findViewById(R.id.colorView2)).getChildAt(1).performClick();
        // The second swatch of the second colour row sends its colour, and the same value is saved
        // as the colour mode.
        assertEquals(0xFF00BCD4, awaitSent(1).get(0).getInt("color"));
        assertEquals(0xFF00BCD4, saved().getInt("colorMode", 0));
    }

    @Test
    public void ambientPopupSendsInfoAndPhotoMode() throws Exception {
        face(AnalogWatch.class);
        Main main = start();
        int[] items = {R.id.showAmbientInfo, R.id.hideAmbientInfo, R.id.noPhoto, R.id.monoPhoto, R.id.colorPhoto};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(R.id.ambientMode).performClick();
            pick(items[i]);
            // Each pick is awaited before the next, so the bundles below are in the order the
            // items were picked.
            awaitSent(i + 1);
        }
        // Ambient info is sent as a boolean; the photo mode is sent as 0 for none, 1 for mono and
        // 2 for colour.
        assertTrue(sent.get(0).getBoolean("ambientInfo"));
        assertFalse(sent.get(1).getBoolean("ambientInfo"));
        assertEquals(0, sent.get(2).getInt("photo"));
        assertEquals(1, sent.get(3).getInt("photo"));
        assertEquals(2, sent.get(4).getInt("photo"));
        assertEquals(2, saved().getInt("photoBackground", -1));
    }

    @Test
    public void aboutOpensTheStorePage() {
        Main main = start();
        shadowOf(main).clickMenuItem(R.id.about);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The about item opens a view intent on the Google Play host.
        assertEquals("play.google.com", intent.getData().getHost());
    }
}
