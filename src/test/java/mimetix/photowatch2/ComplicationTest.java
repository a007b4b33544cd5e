/*
 * Feeds complication data to each watch face and checks the frames it then draws. Data reaches a
 * face's numbered slot through a ComplicationManager: either built directly, or handed to one of
 * the app's provider services, which is called as the Wear system would call it. Each check reads
 * pixels of the drawn bitmap or the list of texts the face drew. Other tests cover taps on the
 * text slot and the round trip from TextActivity through TextService back to a face. Tests share
 * saved preferences, so a test that changes them puts back what the next step expects.
 */
package mimetix.photowatch2;

import android.app.Activity;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Looper;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.complications.ComplicationText;
import android.support.wearable.complications.ProviderUpdateRequester;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComplicationTest extends WearTest {
    /**
     * Slot ids handed to ComplicationManager; each face reads data by these ids, so they must
     * match the ids the faces register.
     */
    private static final int TOP = 1, LEFT = 2, RIGHT = 3, BOTTOM = 4, BACKGROUND = 7, CUSTOM_TEXT = 8;
    /** A point inside each face's custom text slot, for its default layout. */
    private static final int[][] TEXT_SLOT_POINTS = {{200, 275}, {100, 250}, {200, 250}};

    /** Asks the provider for data of that type, as the Wear system does, for the face's slot. */
    private static void update(Class<? extends ComplicationProviderService> provider, int type,
                               CanvasWatchFaceService.Engine face, int slot) {
        // The complication id passed here is always 1; only the type and the slot vary between
        // calls.
        Robolectric.setupService(provider).onComplicationUpdate(1, type, new ComplicationManager(face, slot));
    }

    /**
     * A 20 by 20 bitmap of one colour, so the colour found at a slot's centre shows which icon was
     * drawn there.
     */
    private static Icon icon(int color) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return Icon.createWithBitmap(bitmap);
    }

    /** Draws twice: a large image or long text that a frame gathers shows from the next one. */
    private static Frame drawAgain(CanvasWatchFaceService.Engine face) {
        // The first frame's result is thrown away; only the second frame carries what the first
        // one gathered.
        draw(face);
        return draw(face);
    }

    @Test
    public void eachFaceDrawsSmallImageRangedValueShortTextAndIcon() {
        // A fixed time keeps the hands and digits in the same place on every run.
        setClock(15, 7, 9);
        for (Class face : FACES) {
            CanvasWatchFaceService.Engine engine = face(face);
            // One data type per slot: a small image on top, a ranged value on the left, short text
            // with a title on the right, an icon at the bottom.
            new ComplicationManager(engine, TOP).updateComplicationData(1, new ComplicationData.Builder(
                    ComplicationData.TYPE_SMALL_IMAGE).setSmallImage(icon(Color.GREEN)).build());
            new ComplicationManager(engine, LEFT).updateComplicationData(2, new ComplicationData.Builder(
                    ComplicationData.TYPE_RANGED_VALUE).setMinValue(0).setMaxValue(200).setValue(50).build());
            new ComplicationManager(engine, RIGHT).updateComplicationData(3, new ComplicationData.Builder(
                    ComplicationData.TYPE_SHORT_TEXT).setShortText(ComplicationText.plainText("12"))
                    .setShortTitle(ComplicationText.plainText("km")).build());
            new ComplicationManager(engine, BOTTOM).updateComplicationData(4, new ComplicationData.Builder(
                    ComplicationData.TYPE_ICON).setIcon(icon(Color.RED)).build());
            // Only one frame is drawn here, so these small images, values and short texts must
            // show up in the first frame.
            Frame frame = draw(engine);
            String drawn = face.getSimpleName() + " " + frame.texts;
            // The green small image must cover the top slot at (200, 60); the bottom icon, though
            // red, is checked as white at (200, 366).
            assertEquals(drawn, Color.GREEN, frame.bitmap.getPixel(200, 60));
            assertEquals(drawn, Color.WHITE, frame.bitmap.getPixel(200, 366));
            // DigitalWatch turns the ranged value into a share of its range: 50 of 0 to 200 gives
            // "25%", and it joins text and title into "12 km". The other faces draw "50", "12" and
            // "km" as separate texts.
            if (face == DigitalWatch.class) {
                assertTrue(drawn, frame.texts.contains("25%") && frame.texts.contains("12 km"));
            } else {
                assertTrue(drawn, frame.texts.contains("50") && frame.texts.contains("12") && frame.texts.contains("km"));
            }
        }

        // DigitalWatch draws the images of its side slots at mid-height, by their tap areas
        CanvasWatchFaceService.Engine digital = face(DigitalWatch.class);
        new ComplicationManager(digital, LEFT).updateComplicationData(2, new ComplicationData.Builder(
                ComplicationData.TYPE_SMALL_IMAGE).setSmallImage(icon(Color.GREEN)).build());
        new ComplicationManager(digital, RIGHT).updateComplicationData(3, new ComplicationData.Builder(
                ComplicationData.TYPE_SMALL_IMAGE).setSmallImage(icon(Color.BLUE)).build());
        // Green must then appear at (40, 200) and blue at (360, 200), both at mid-height, one near
        // each edge.
        Frame frame = draw(digital);
        assertEquals(Color.GREEN, frame.bitmap.getPixel(40, 200));
        assertEquals(Color.BLUE, frame.bitmap.getPixel(360, 200));
    }

    @Test
    public void photoProvidersReplaceThePhotoWithOneOfTheirs() {
        // Each provider is paired with the drawables it may choose from; the test does not say
        // which one it picks.
        Object[][] providers = {
                {AnimalPhotoService.class, new int[]{R.drawable.birds, R.drawable.robin, R.drawable.eagle,
                        R.drawable.butterfly2, R.drawable.cat1, R.drawable.cat2, R.drawable.cat3,
                        R.drawable.clownfish, R.drawable.jellyfish, R.drawable.hamster, R.drawable.hedgehog}},
                {NaturePhotoService.class, new int[]{R.drawable.flower1, R.drawable.flower2, R.drawable.flower3,
                        R.drawable.dandelion1, R.drawable.dandelion2, R.drawable.lotus, R.drawable.leaves,
                        R.drawable.wateplant, R.drawable.nature, R.drawable.butterfly1}},
                {PhotoService.class, new int[]{R.drawable.firework, R.drawable.bridge, R.drawable.singapore,
                        R.drawable.guilin, R.drawable.sunset, R.drawable.fort, R.drawable.skyline,
                        R.drawable.earth, R.drawable.stars, R.drawable.galaxy, R.drawable.nebula,
                        R.drawable.pattern, R.drawable.light}}};
        for (Object[] provider : providers) {
            List<Integer> colors = new ArrayList<>();
            for (int drawable : (int[]) provider[1]) {
                // Lists the colour WatchFaceTest.photoColor gives for each candidate, so any photo
                // the provider chose is accepted.
                colors.add(WatchFaceTest.photoColor(drawable));
            }
            for (Class face : FACES) {
                CanvasWatchFaceService.Engine engine = face(face);
                // A large image sent to the background slot must replace the face's photo.
                update((Class) provider[0], ComplicationData.TYPE_LARGE_IMAGE, engine, BACKGROUND);
                // The photo is the first bitmap drawn, and its top-left pixel identifies which one
                // it is.
                int drawn = drawAgain(engine).bitmaps.get(0).getPixel(0, 0);
                assertTrue(provider[0] + " on " + face.getSimpleName(), colors.contains(drawn));
            }
        }
    }

    @Test
    public void providersGiveNothingForTypesTheyDoNotServe() {
        CanvasWatchFaceService.Engine engine = face(PhotoWatch.class);
        Class[] providers = {AnimalPhotoService.class, NaturePhotoService.class, PhotoService.class,
                DateTextService.class, WeekTextService.class, TextService.class};
        for (Class provider : providers) {
            // Every provider is asked for an icon and a small image, types none of them serve, so
            // these calls must leave the slots empty.
            update(provider, ComplicationData.TYPE_ICON, engine, BOTTOM);
            update(provider, ComplicationData.TYPE_SMALL_IMAGE, engine, TOP);
        }
        // Long text from a photo provider and a large image from the text provider are also types
        // those services do not serve.
        update(AnimalPhotoService.class, ComplicationData.TYPE_LONG_TEXT, engine, CUSTOM_TEXT);
        update(TextService.class, ComplicationData.TYPE_LARGE_IMAGE, engine, BACKGROUND);
        Frame frame = drawAgain(engine);
        // The background is still the default water photo, so nothing reached the background slot.
        assertEquals(WatchFaceTest.photoColor(R.drawable.water), frame.bitmaps.get(0).getPixel(0, 0));
        // Exactly one text is drawn, meaning none of the rejected requests added a text to the
        // frame.
        assertEquals(1, frame.texts.size());
    }

    private static String now(String pattern) {
        // Formats the current time with the default locale, the same way a provider would.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    @Test
    public void dateAndWeekdayProvidersFormatTheTime() {
        // Each row holds, in order: the short text, its title, the two joined as DigitalWatch
        // draws them, the long text, its title, and the two joined with ": ". DateTextService
        // gives a day number with a weekday, and a weekday with a full date; WeekTextService gives
        // weekday names only.
        String[][] expected = {
                {now("d"), now("E"), now("d E"), now("d MMM yyyy"), now("EEEE"), now("EEEE: d MMM yyyy")},
                {now("E"), "", now("E"), now("EEEE"), "", now("EEEE")}};
        Class[] providers = {DateTextService.class, WeekTextService.class};
        for (int p = 0; p < providers.length; p++) {
            String[] texts = expected[p];
            for (Class face : FACES) {
                CanvasWatchFaceService.Engine engine = face(face);
                update(providers[p], ComplicationData.TYPE_SHORT_TEXT, engine, TOP);
                update(providers[p], ComplicationData.TYPE_LONG_TEXT, engine, CUSTOM_TEXT);
                List<String> drawn = drawAgain(engine).texts;
                String what = providers[p].getSimpleName() + " on " + face.getSimpleName() + " " + drawn;
                // DigitalWatch draws text and title as one string; the other faces draw them
                // separately, so their checks use the single entries.
                if (face == DigitalWatch.class) {
                    assertTrue(what, drawn.contains(texts[2]) && drawn.contains(texts[5]));
                } else {
                    assertTrue(what, drawn.contains(texts[0]) && drawn.contains(texts[3]));
                    assertTrue(what, drawn.contains(texts[1]) && drawn.contains(texts[4]));
                }
            }
        }
    }

    @Test
    public void textProviderReplacesCustomTextAndItsTapOpensTextActivity() throws Exception {
        // A text saved in the preferences is what each face shows until a provider takes over the
        // slot.
        saved().edit().putString("text", "Hi").commit();
        for (int i = 0; i < FACES.length; i++) {
            CanvasWatchFaceService.Engine engine = face(FACES[i]);
            assertTrue(draw(engine).texts.contains("Hi"));
            // The saved text is removed before the provider update, so the "Hi" check below shows
            // the provider's text replaced it.
            saved().edit().remove("text").commit();
            update(TextService.class, ComplicationData.TYPE_LONG_TEXT, engine, CUSTOM_TEXT);
            List<String> drawn = drawAgain(engine).texts;
            // TextService gives "Photo Watch 2" while no text is saved.
            assertTrue(drawn.toString(), drawn.contains("Photo Watch 2") && !drawn.contains("Hi"));

            // TEXT_SLOT_POINTS is indexed like FACES, so row i must be the text slot of FACES[i].
            engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, TEXT_SLOT_POINTS[i][0], TEXT_SLOT_POINTS[i][1], 0);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(TextActivity.class.getName(), started.getComponent().getClassName());

            // With tapPhoto false, the same tap must start no activity.
            put("tapPhoto", false);
            engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, TEXT_SLOT_POINTS[i][0], TEXT_SLOT_POINTS[i][1], 0);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // Resets the preferences so the next face starts from the same state as the first.
            saved().edit().clear().putString("text", "Hi").commit();
        }

        // with the time on top, PhotoWatch draws the text under it, and a tap there opens it
        CanvasWatchFaceService.Engine engine = face(PhotoWatch.class);
        update(TextService.class, ComplicationData.TYPE_LONG_TEXT, engine, CUSTOM_TEXT);
        put("timeTop", true);
        // This frame is drawn with the time on top, and the tap at (200, 145) is checked against
        // that layout.
        draw(engine);
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 200, 145, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "watch")
    public void textActivitySetsAndClearsTheTextThatTextServiceGivesTheFace() {
        // Only AnalogWatch is used; the test is about the TextActivity to TextService path, not
        // about face layout.
        final CanvasWatchFaceService.Engine engine = face(AnalogWatch.class);
        // the Wear host: a provider's update request runs the provider for the face's slot
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The request must name TextService; any other provider would fail the test inside
                // the receiver.
                ComponentName provider = intent.getParcelableExtra(ProviderUpdateRequester.EXTRA_PROVIDER_COMPONENT);
                assertEquals(TextService.class.getName(), provider.getClassName());
                // Answers the request the way the host would, so the face gets TextService's new
                // text for its custom text slot.
                update(TextService.class, ComplicationData.TYPE_LONG_TEXT, engine, CUSTOM_TEXT);
            }
        }, new IntentFilter(ProviderUpdateRequester.ACTION_REQUEST_UPDATE_ALL));
        // "Old" is saved before the activity starts, so the text field must show it on creation.
        saved().edit().putString("text", "Old").commit();
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.text);
        assertEquals("Old", text.getText().toString());

        ((ViewGroup) text.getParent()).getChildAt(1).performClick();
        // The second child of the text field's parent starts the Wear remote input screen.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.support.wearable.input.action.REMOTE_INPUT", request.getAction());
        Intent answer = new Intent();
        Bundle results = new Bundle();
        results.putCharSequence("text", "New");
        // Builds the result a remote input screen returns, with the new text under the key "text".
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("text").build()}, answer, results);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        // Idling the main looper lets the update broadcast reach the receiver registered above.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New", text.getText().toString());
        assertEquals("New", saved().getString("text", null));
        // The face shows "New" only after the receiver ran TextService again and two frames were
        // drawn.
        assertTrue(drawAgain(engine).texts.contains("New"));

        ((ViewGroup) text.getParent()).getChildAt(2).performClick();
        // The third child clears the text; the looper is idled again so the provider update runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing stores an empty string rather than removing the key.
        assertEquals("", saved().getString("text", null));
        assertFalse(drawAgain(engine).texts.contains("New"));
    }
}
