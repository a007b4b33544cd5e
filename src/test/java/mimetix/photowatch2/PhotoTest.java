/*
 * Sends photos from the grid, the album, the camera and a share intent through Main's send dialog
 * to the watch faces, and checks the image sent and what the faces then draw. A chosen photo first
 * shows in a dialog whose buttons send it cropped, send it whole or cancel. sentImage decodes the
 * asset of a sent bundle, and assertShows polls a face until it draws the photo, since faces load
 * it in the background. Photos from outside the app are written to the app's files directory and
 * handed on as content Uris from the app's FileProvider.
 */
package mimetix.photowatch2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoTest extends WearTest {
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Closes the stream after writing, so the file is complete before Main reads it.
     */
    private static void write(Bitmap bitmap, OutputStream out) throws IOException {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    /** The content Uri that an album hands on for the file. */
    private static Uri content(File file) {
        // The authority must match the app's FileProvider, or no Uri is given for the file.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "mimetix.photowatch2.fileprovider", file);
    }

    /** Reads a sent photo off the main thread, where the data layer refuses await. */
    private Bitmap sentImage(int index) throws Exception {
        final Asset asset = awaitSent(index + 1).get(index).getAsset("image");
        FutureTask<Bitmap> read = new FutureTask<>(() -> BitmapFactory.decodeStream(
                Wearable.DataApi.getFdForAsset(null, asset).await().getInputStream()));
        new Thread(read).start();
        return read.get();
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    private static Bitmap dialogImage() {
        ImageView image = (ImageView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** The face, once it has loaded a sent photo in the background, draws the photo of that colour. */
    private static void assertShows(CanvasWatchFaceService.Engine face, int color) throws InterruptedException {
        // Polls up to 300 times with 10 ms sleeps, about three seconds, idling the main looper
        // each time so results posted from the background load are applied.
        for (int i = 0; i < 300 && draw(face).bitmaps.get(0).getPixel(0, 0) != color; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(color, draw(face).bitmaps.get(0).getPixel(0, 0));
    }

    /** Each face draws the photo of that colour, and so does each face created again. */
    private void assertFacesShow(CanvasWatchFaceService.Engine[] faces, int color) throws InterruptedException {
        for (CanvasWatchFaceService.Engine face : faces) {
            assertShows(face, color);
        }
        for (Class face : FACES) {
            // Faces created after the photo arrived must draw it straight away, with no polling.
            assertEquals(color, draw(face(face)).bitmaps.get(0).getPixel(0, 0));
        }
        // The photo must also be stored as photowatch.png in the app's files directory.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photowatch.png").exists());
    }

    private CanvasWatchFaceService.Engine[] faces() {
        CanvasWatchFaceService.Engine[] faces = new CanvasWatchFaceService.Engine[FACES.length];
        for (int i = 0; i < FACES.length; i++) {
            faces[i] = face(FACES[i]);
        }
        return faces;
    }

    @Test
    public void gridPhotoIsSentCroppedOrFullAndKeptByEachFace() throws Exception {
        CanvasWatchFaceService.Engine[] faces = faces();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        GridView grid = main.findViewById(R.id.gridview);
        // Position 0 is the first built-in photo, the birds.
        grid.performItemClick(null, 0, 0);
        // The dialog shows a 64-pixel-wide preview, not the full photo.
        assertEquals(64, dialogImage().getWidth());
        click(AlertDialog.BUTTON_POSITIVE);
        // The positive button sends a 400 by 400 square crop.
        Bitmap square = sentImage(0);
        assertEquals(400, square.getWidth());
        assertEquals(400, square.getHeight());
        assertFacesShow(faces, WatchFaceTest.photoColor(R.drawable.birds));

        grid.performItemClick(null, 1, 0);
        // The neutral button sends the whole photo, scaled to 400 by 300 for this one.
        click(AlertDialog.BUTTON_NEUTRAL);
        Bitmap full = sentImage(1);
        assertEquals(400, full.getWidth());
        assertEquals(300, full.getHeight());

        grid.performItemClick(null, 2, 0);
        click(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling sends nothing, so only two bundles exist, and the grid stays at 36.
        assertEquals(2, awaitSent(3).size());
        assertEquals(36, grid.getAdapter().getCount());
    }

    @Test
    public void albumPhotoIsTurnedUprightSampledSentAndAddedToTheGrid() throws Exception {
        CanvasWatchFaceService.Engine[] faces = faces();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.album);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        File photo = file("photo.jpg");
        // A 60 by 40 JPEG, marked below as rotated by 90 degrees.
        solid(60, 40, Color.RED).compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(photo));
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Hands Main the picked file the way an album returns it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(content(photo)));
        // Turned upright, the 60 by 40 photo becomes 40 by 60, so the preview is 40 wide.
        assertEquals(40, dialogImage().getWidth());
        click(AlertDialog.BUTTON_NEUTRAL);
        Bitmap sent = sentImage(0);
        // Sent whole, 40 by 60 is scaled to height 400: 40 × 400 / 60 = 266.67, giving width 266.
        assertEquals(266, sent.getWidth());
        assertEquals(400, sent.getHeight());
        // The centre pixel (133, 200) of the sent image is the colour the faces must draw.
        assertFacesShow(faces, sent.getPixel(133, 200));

        // a large file is sampled by 2, and the grid holds it after the built-in photos
        File large = file("large.png");
        Bitmap noise = Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 500; x++) {
            for (int y = 0; y < 400; y++) {
                noise.setPixel(x, y, 0xFF000000 | random.nextInt());
            }
        }
        write(noise, new FileOutputStream(large));
        // The random pixels compress poorly, so the PNG is at least 500000 bytes, which makes it
        // large enough to be sampled.
        assertTrue(large.length() >= 500000);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(content(large)));
        // Sampled by 2, 500 by 400 becomes 250 by 200.
        assertEquals(250, dialogImage().getWidth());
        click(AlertDialog.BUTTON_POSITIVE);
        // The cropped photo is still sent 400 pixels high.
        assertEquals(400, sentImage(1).getHeight());

        GridView grid = main.findViewById(R.id.gridview);
        // The two album photos join the 36 built-in ones: 38 in all.
        assertEquals(38, grid.getAdapter().getCount());
        // Position 37 is the last added photo, the large one, still 250 wide.
        grid.performItemClick(null, 37, 0);
        assertEquals(250, dialogImage().getWidth());
        // Position 35 is the last built-in photo, so added photos come after the built-in ones.
        grid.performItemClick(null, 35, 0);
        assertEquals(WatchFaceTest.photoColor(R.drawable.light), dialogImage().getPixel(0, 0));
    }

    @Test
    public void cameraPhotoComesThroughTheFileProvider() throws Exception {
        CanvasWatchFaceService.Engine[] faces = faces();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.camera);
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to images/default_image.jpg under the app's FileProvider.
        assertEquals("content://mimetix.photowatch2.fileprovider/images/default_image.jpg", output.toString());

        // A cancelled capture opens no dialog.
        shadowOf(main).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        write(solid(80, 80, Color.BLUE), main.getContentResolver().openOutputStream(output));
        assertTrue(new File(main.getFilesDir(), "images/default_image.jpg").exists());
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        // The 80 by 80 capture reaches the dialog 40 wide.
        assertEquals(40, dialogImage().getWidth());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(400, sentImage(0).getWidth());
        assertFacesShow(faces, sentImage(0).getPixel(200, 200));
        // The camera photo is added to the grid: 36 + 1.
        assertEquals(37, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());

        // the photo still arrives when Main is created anew while the camera runs
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        // A second Main starts a capture and is recreated before the result arrives.
        shadowOf(controller.get()).clickMenuItem(R.id.camera);
        write(solid(60, 60, Color.BLUE), main.getContentResolver().openOutputStream(output));
        controller.recreate();
        // The result is delivered straight to the recreated activity, with request code 0 and no
        // data, as the camera gives it.
        controller.get().onActivityResult(0, Activity.RESULT_OK, null);
        // The 60-pixel capture written before recreating shows 30 wide, so the new activity still
        // found the camera file.
        assertEquals(30, dialogImage().getWidth());
    }

    @Test
    public void sharedImageOpensTheSendDialog() throws Exception {
        CanvasWatchFaceService.Engine[] faces = faces();
        File shared = file("shared.png");
        write(solid(30, 30, Color.GREEN), new FileOutputStream(shared));
        // A share intent carrying a file Uri opens Main directly with the send dialog.
        Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared))).setup();
        // The 30 by 30 image is shown at full width.
        assertEquals(30, dialogImage().getWidth());
        click(AlertDialog.BUTTON_POSITIVE);
        assertFacesShow(faces, sentImage(0).getPixel(200, 200));

        // a photo that does not decode leaves each face with its default photo
        PutDataMapRequest request = PutDataMapRequest.create("/photowatch");
        // Uses the same path and "image" key as the sent photos, but bytes that do not decode.
        request.getDataMap().putAsset("image", Asset.createFromBytes("not an image".getBytes()));
        // Puts the item straight into the data layer, without going through Main.
        Wearable.DataApi.putDataItem(null, request.asPutDataRequest());
        for (CanvasWatchFaceService.Engine face : faces) {
            assertShows(face, WatchFaceTest.photoColor(R.drawable.water));
        }
    }
}
