/*
 * Lets the phone user choose a photo and watch-face settings, and pushes each choice to a paired
 * wearable through the Wearable Data API. Photos come from a built-in grid of drawables, an album
 * pick, the camera, or an image shared by another app. Each photo passes through a preview dialog
 * that either crops it to a square (resize) or fits it (scale) at 400 pixels before it is
 * JPEG-encoded into an asset. Settings from popup menus, font buttons, colour swatches and the
 * options menu are each sent as one key under a single data path. The GoogleApiClient is connected
 * in onCreate and disconnected in onDestroy; custom text and brightness are loaded from shared
 * preferences at start and saved back at the end.
 */
package mimetix.photowatch2;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Single activity that owns the photo grid, every send path to the watch, and the results of the
 * camera and album requests it launches.
 */
public class Main extends AppCompatActivity {
    /**
     * Every request is built fresh on this one path and holds only the key it was created with, so
     * each put replaces the data item last written here instead of merging with it.
     */
    private static final String PATH = "/photowatch";
    private GoogleApiClient client;
    /**
     * Loaded from the "text" preference in onCreate, changed by the custom text dialog, and
     * written back in onDestroy.
     */
    private String customText = "";
    /**
     * Cycles through 0, 1 and 2 (low, medium, high icon). The initial 1 is always replaced in
     * onCreate, where a missing preference yields 2.
     */
    private int brightness = 1;
    private GridView gridView;
    private ImageAdapter adapter;
    private Resources res;
    private SharedPreferences pref;
    /**
     * Photos the user confirmed in sendUserBitmap, shown after the built-in images in the grid.
     * They are held only in memory; nothing here saves them.
     */
    private ArrayList<Bitmap> userBitmaps;

    /**
     * Request codes that onActivityResult uses to tell camera results from album results.
     */
    private final int REQUEST_CAMERA = 0;
    private final int REQUEST_ALBUM = 1;
    /**
     * Content Uri the camera app writes its photo to. It is set before the camera is launched,
     * read back in onActivityResult, and kept across recreation through the instance state.
     */
    private Uri selectedPhotoPath;
    /**
     * Array order fixes grid positions: position p below the array length shows images[p], and any
     * higher position indexes userBitmaps.
     */
    private Integer[] images = {
            R.drawable.birds, R.drawable.robin, R.drawable.eagle, R.drawable.cat1,
            R.drawable.cat2, R.drawable.cat3, R.drawable.hamster, R.drawable.hedgehog,
            R.drawable.clownfish, R.drawable.jellyfish, R.drawable.butterfly1, R.drawable.butterfly2,
            R.drawable.flower1, R.drawable.flower2, R.drawable.flower3, R.drawable.dandelion1,
            R.drawable.dandelion2, R.drawable.lotus, R.drawable.leaves, R.drawable.water,
            R.drawable.waterdrop, R.drawable.wateplant, R.drawable.nature, R.drawable.firework,
            R.drawable.bridge, R.drawable.singapore, R.drawable.guilin, R.drawable.sunset,
            R.drawable.fort, R.drawable.skyline, R.drawable.earth, R.drawable.stars,
            R.drawable.galaxy, R.drawable.nebula, R.drawable.pattern, R.drawable.light
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the camera may outlast this activity: its photo is read from the Uri kept here
        if (savedInstanceState != null) {
            selectedPhotoPath = savedInstanceState.getParcelable("selectedPhotoPath");
        }
        // The fullscreen flag is set before setContentView so the first layout pass already runs
        // without the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.main);

        userBitmaps = new ArrayList<>();
        res = getResources();
        // The preference file and keys must match those written in onDestroy, or saved text and
        // brightness will not come back.
        pref = getSharedPreferences("photowatch", MODE_PRIVATE);
        customText = pref.getString("text", "");
        brightness = pref.getInt("brightness", 2);

        Button led = (Button) findViewById(R.id.ledFont);
        Button lcd = (Button) findViewById(R.id.lcdFont);
        Button computer = (Button) findViewById(R.id.computerFont);
        Button play = (Button) findViewById(R.id.playFont);
        Button comic = (Button) findViewById(R.id.comicFont);

        // Each font button is drawn in the typeface it selects, so the button previews the font
        // that setFont will send.
        led.setTypeface(Typeface.createFromAsset(getAssets(), "digital.ttf"));
        lcd.setTypeface(Typeface.createFromAsset(getAssets(), "register.ttf"));
        computer.setTypeface(Typeface.createFromAsset(getAssets(), "bitwise.ttf"));
        play.setTypeface(Typeface.createFromAsset(getAssets(), "playball.ttf"));
        comic.setTypeface(Typeface.createFromAsset(getAssets(), "comic.ttf"));

        adapter = new ImageAdapter(this);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // With 36 built-in images, position 36 maps to userBitmaps index 0 and position 37
                // to index 1.
                if (position >= images.length) {
                    sendDefaultBitmap(userBitmaps.get(position - images.length));
                } else {
                    // The clicked drawable is decoded at full size for the preview and the send,
                    // unlike the half-size grid thumbnails.
                    Bitmap b = BitmapFactory.decodeResource(res, images[position]);
                    sendDefaultBitmap(b);
                }
            }
        });

        // connect() returns immediately and the connection finishes in the background; every send
        // later reuses this client.
        client = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        client.connect();

        // image shared from another app
        Intent intent = getIntent();
        final String action = intent.getAction();
        // An image shared into the app arrives as an ACTION_SEND intent whose EXTRA_STREAM holds
        // its Uri. It goes through the same read, rotate and preview path as an album pick.
        if (action != null && action.equals(Intent.ACTION_SEND)) {
            Uri imageUri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
            sendBitmap(imageUri);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output Uri so onActivityResult can still find the photo if the activity
        // was recreated while the camera ran.
        outState.putParcelable("selectedPhotoPath", selectedPhotoPath);
    }

    @Override
    protected void onDestroy() {
        // Disconnects only a live connection; if connect never finished there is nothing to close.
        if (client != null && client.isConnected()) {
            client.disconnect();
        }
        try {
            // commit writes synchronously, so the values reach storage before the activity is torn
            // down.
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("brightness", brightness);
            editor.putString("text", customText);
            editor.commit();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Centre-crops to a square, then scales to 400 by 400. Example: 800x600 is wider, so a 600x600
     * square is cut starting at x = (800-600)/2 = 100 and then scaled down to 400x400.
     */
    private static Bitmap resize(Bitmap bm) {
        final int SIZE = 400;
        int w = bm.getWidth();
        int h = bm.getHeight();
        if (w < h) {
            bm = Bitmap.createBitmap(bm, 0, (h - w) / 2, w, w);
        } else if (w > h) {
            bm = Bitmap.createBitmap(bm, (w - h) / 2, 0, h, h);
        }
        return Bitmap.createScaledBitmap(bm, SIZE, SIZE, true);
    }

    /**
     * Fits the whole picture so its longer side is 400 and keeps the aspect ratio. Example:
     * 600x800 gives width 600*400/800 = 300, so 300x400. Integer division truncates any fraction.
     */
    private static Bitmap scale(Bitmap bm) {
        final int SIZE = 400;
        int w = bm.getWidth();
        int h = bm.getHeight();
        if (w < h) {
            return Bitmap.createScaledBitmap(bm, w * SIZE / h, SIZE, true);
        } else if (w > h) {
            return Bitmap.createScaledBitmap(bm, SIZE, h * SIZE / w, true);
        }
        return Bitmap.createScaledBitmap(bm, SIZE, SIZE, true);
    }

    /**
     * Rotates by the given angle with filtering. For angles that are not multiples of 180, the
     * result takes the bounding-box size of the rotated image, so 90 degrees swaps width and
     * height.
     */
    public static Bitmap rotate(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Encodes the bitmap as JPEG at quality 80 and wraps the bytes in an Asset for the data map.
     * The call runs on the send thread, so compression stays off the UI thread.
     */
    private static Asset createAssetFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteStream);
        return Asset.createFromBytes(byteStream.toByteArray());
    }

    /**
     * Builds the put request on a new thread per call so the UI thread does not block. The result
     * of putDataItem is never awaited, and the thread ends without checking whether the item was
     * delivered.
     */
    private void send(final String key, final String val) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(PATH);
                DataMap dataMap = putDataMapRequest.getDataMap();
                dataMap.putString(key, val);
                PutDataRequest request = putDataMapRequest.asPutDataRequest();
                Wearable.DataApi.putDataItem(client, request);
            }
        }).start();
    }

    /**
     * Integer overload. Calls such as send("markers", 1) pick this one, so the watch receives an
     * int under the key.
     */
    private void send(final String key, final int val) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(PATH);
                DataMap dataMap = putDataMapRequest.getDataMap();
                dataMap.putInt(key, val);
                PutDataRequest request = putDataMapRequest.asPutDataRequest();
                Wearable.DataApi.putDataItem(client, request);
            }
        }).start();
    }

    /**
     * Boolean overload, picked by calls such as send("secondHand", true).
     */
    private void send(final String key, final boolean top) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(PATH);
                DataMap dataMap = putDataMapRequest.getDataMap();
                dataMap.putBoolean(key, top);
                PutDataRequest request = putDataMapRequest.asPutDataRequest();
                Wearable.DataApi.putDataItem(client, request);
            }
        }).start();
    }

    /**
     * Sends the image under the key "image". The success toast is shown on the calling thread
     * right after the worker starts, so it appears before the put has finished or even begun.
     */
    private void send(final Bitmap image) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(PATH);
                DataMap dataMap = putDataMapRequest.getDataMap();
                dataMap.putAsset("image", Main.createAssetFromBitmap(image));
                PutDataRequest request = putDataMapRequest.asPutDataRequest();
                Wearable.DataApi.putDataItem(client, request);
            }
        }).start();
        showText(R.string.send_result, Toast.LENGTH_LONG);
    }

    /**
     * Previews a built-in or already-listed photo. Send crops it to a square through resize, Full
     * keeps the whole frame through scale, and Cancel does nothing. The bitmap is not added to
     * userBitmaps, so picking a grid photo again never duplicates it.
     */
    private void sendDefaultBitmap(final Bitmap bitmap) {
        View content = getLayoutInflater().inflate(R.layout.dialog, null);
        ImageView imageView = (ImageView) content.findViewById(R.id.image);
        imageView.setImageBitmap(bitmap);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                send(resize(bitmap));
            }
        });
        builder.setNeutralButton(R.string.full, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                send(scale(bitmap));
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.setIcon(R.mipmap.icon);
        builder.setTitle(R.string.send_watch);
        builder.setMessage(R.string.send_message);
        builder.setView(content).create().show();
    }

    /**
     * Same preview as sendDefaultBitmap, but either send button first appends the bitmap to
     * userBitmaps so it joins the grid. Cancel discards it. Confirming the same photo twice from
     * the album adds it twice.
     */
    private void sendUserBitmap(final Bitmap bitmap) {
        View content = getLayoutInflater().inflate(R.layout.dialog, null);
        ImageView imageView = (ImageView) content.findViewById(R.id.image);
        imageView.setImageBitmap(bitmap);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userBitmaps.add(bitmap);
                // notifyDataSetChanged makes the grid call getCount again, which now includes the
                // new bitmap; invalidateViews redraws the visible cells.
                adapter.notifyDataSetChanged();
                gridView.invalidateViews();
                send(resize(bitmap));
            }
        });
        builder.setNeutralButton(R.string.full, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userBitmaps.add(bitmap);
                adapter.notifyDataSetChanged();
                gridView.invalidateViews();
                send(scale(bitmap));
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.setIcon(R.mipmap.icon);
        builder.setTitle(R.string.send_watch);
        builder.setMessage(R.string.send_message);
        builder.setView(content).create().show();
    }

    /**
     * Reads the EXIF orientation through its own stream first, because decoding consumes the
     * second stream. It then decodes the image, possibly subsampled, turns it upright, and shows
     * the user-photo preview. Errors are printed and no dialog appears.
     */
    private void sendBitmap(Uri sourceUri) {
        int degree = getOrientation(sourceUri);

        BitmapFactory.Options options = new BitmapFactory.Options();
        try (InputStream inputStream = getContentResolver()
                .openInputStream(sourceUri)) {
            int size = 1;
            // Images of 500000 bytes or more, as their stream reports them, are decoded at half
            // width and height (a quarter of the pixels) to limit memory.
            if (inputStream.available() >= 500000) {
                size = 2;
            }
            // inSampleSize 2 makes the decoder skip every other row and column; 1 decodes at full
            // size.
            options.inSampleSize = size;
            Bitmap b = BitmapFactory.decodeStream(inputStream, null, options);
            // Rotates by the EXIF angle so the preview and the sent image appear upright. For
            // example, a tag of ROTATE_90 yields a 90 degree turn with width and height swapped.
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
                        matrix, true);
                sendUserBitmap(b);
            } else {
                sendUserBitmap(b);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Short-duration toast; the message is a string resource id, not text.
     */
    private void showText(int message) {
        showText(message, Toast.LENGTH_SHORT);
    }

    private void showText(int message, int time) {
        // The resource id is resolved to text here, so callers pass R.string ids only.
        Toast.makeText(getBaseContext(), getResources().getString(message), time).show();
    }

    /**
     * Has the View-taking signature Android uses for android:onClick handlers. Big sends fontSize
     * 3, small sends 1, and any other item sends 2.
     */
    public void setTextSize(final View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.textsize);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.bigText:
                        send("fontSize", 3);
                        break;
                    case R.id.smallText:
                        send("fontSize", 1);
                        break;
                    default:
                        send("fontSize", 2);
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Second hand is sent as a boolean, while markers is sent as an int, 1 to show and 0 to hide.
     * Items that match none of the cases send nothing.
     */
    public void setAnalog(final View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.analog);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.showSecondHand:
                        send("secondHand", true);
                        break;
                    case R.id.hideSecondHand:
                        send("secondHand", false);
                        break;
                    case R.id.showMarkers:
                        send("markers", 1);
                        break;
                    case R.id.hideMarkers:
                        send("markers", 0);
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * All three settings are booleans: seconds shown, 24-hour format, and time at the top rather
     * than the bottom.
     */
    public void setDigital(final View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.digital);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.showSecond:
                        send("second", true);
                        break;
                    case R.id.hideSecond:
                        send("second", false);
                        break;
                    case R.id.time24:
                        send("time24", true);
                        break;
                    case R.id.time12:
                        send("time24", false);
                        break;
                    case R.id.timeTop:
                        send("timeTop", true);
                        break;
                    case R.id.timeBottom:
                        send("timeTop", false);
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Maps the pressed button's id to a font name string for the watch. Any other view sends an
     * empty name.
     */
    public void setFont(final View v) {
        switch (v.getId()) {
            case R.id.ledFont:
                send("font", "led");
                break;
            case R.id.lcdFont:
                send("font", "lcd");
                break;
            case R.id.computerFont:
                send("font", "computer");
                break;
            case R.id.playFont:
                send("font", "play");
                break;
            case R.id.comicFont:
                send("font", "comic");
                break;
            default:
                send("font", "");
        }
    }

    /**
     * Sends the swatch's background colour as an ARGB int. The view's background must be a
     * ColorDrawable, or the cast throws.
     */
    public void setColor(final View v) {
        int color = ((ColorDrawable) v.getBackground()).getColor();
        send("color", color);
    }

    /**
     * ambientInfo is a boolean. photo is an int: 0 for no photo, 1 for monochrome, 2 for colour,
     * matching the menu item names.
     */
    public void setAmbientMode(final View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.ambient);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.showAmbientInfo:
                        send("ambientInfo", true);
                        break;
                    case R.id.hideAmbientInfo:
                        send("ambientInfo", false);
                        break;
                    case R.id.noPhoto:
                        send("photo", 0);
                        break;
                    case R.id.monoPhoto:
                        send("photo", 1);
                        break;
                    case R.id.colorPhoto:
                        send("photo", 2);
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem br = menu.findItem(R.id.brightness);
        // The icon reflects the stored brightness. A value outside 0 to 2 leaves the icon defined
        // in the menu resource.
        switch (brightness) {
            case 0:
                br.setIcon(res.getDrawable(R.drawable.ic_action_brightness_low));
                break;
            case 1:
                br.setIcon(res.getDrawable(R.drawable.ic_action_brightness_medium));
                break;
            case 2:
                br.setIcon(res.getDrawable(R.drawable.ic_action_brightness_high));
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean ret = true;
        Intent i;
        switch (item.getItemId()) {
            case R.id.album:
                // Lets any app that offers images return one; its Uri comes back in
                // onActivityResult under REQUEST_ALBUM.
                i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                startActivityForResult(i, REQUEST_ALBUM);
                break;
            case R.id.brightness:
                // Wraps around, for example 2 becomes 3 and is reset to 0. The icon and the watch
                // both get the new level, and the preference is saved only in onDestroy.
                brightness++;
                if (brightness > 2) {
                    brightness = 0;
                }
                switch (brightness) {
                    case 0:
                        item.setIcon(res.getDrawable(R.drawable.ic_action_brightness_low));
                        break;
                    case 1:
                        item.setIcon(res.getDrawable(R.drawable.ic_action_brightness_medium));
                        break;
                    case 2:
                        item.setIcon(res.getDrawable(R.drawable.ic_action_brightness_high));
                        break;
                }
                send("brightness", brightness);
                break;
            // The about item and the home button open the same store page through ACTION_VIEW.
            case R.id.about:
            case android.R.id.home:
                i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
                startActivity(i);
                break;
            case R.id.camera:
                i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to a fixed file under internal storage. An existing copy is
                // deleted so no earlier photo is read back; otherwise the images folder is created
                // if needed.
                File root = new File(getFilesDir(), "images");
                File file = new File(root, "default_image.jpg");
                if (file.exists()) {
                    file.delete();
                } else {
                    file.getParentFile().mkdirs();
                }
                // The authority string must match a FileProvider declared with that authority, or
                // getUriForFile throws.
                selectedPhotoPath = FileProvider.getUriForFile(this,
                        "mimetix.photowatch2.fileprovider", file);
                i.putExtra(MediaStore.EXTRA_OUTPUT, selectedPhotoPath);
                // Both branches grant the camera write access. Below Lollipop the Uri is also
                // placed in ClipData because the grant flags apply to the intent's data and
                // ClipData, not to EXTRA_OUTPUT alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    ClipData clip = ClipData.newUri(getContentResolver(), "A photo", selectedPhotoPath);
                    i.setClipData(clip);
                    i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                startActivityForResult(i, REQUEST_CAMERA);
                break;
            case R.id.custom_text:
                // The field starts with the current custom text. Send stores and sends what was
                // typed; Clear empties it and sends an empty string. Either way the value is saved
                // in onDestroy.
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(R.string.custom_text);
                final EditText input = new EditText(this);
                input.setText(customText);
                builder.setView(input);
                builder.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        customText = input.getText().toString();
                        send("text", customText);
                    }
                });
                builder.setNeutralButton(R.string.clear, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        customText = "";
                        send("text", "");
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
                break;
            // tapPhoto tells the watch whether tapping shows the photo, and the toast confirms the
            // choice on the phone.
            case R.id.tap_photo:
                send("tapPhoto", true);
                showText(R.string.tap_photo_message);
                break;
            case R.id.tap_none:
                send("tapPhoto", false);
                showText(R.string.tap_none_message);
                break;
            default:
                // Items not handled here go to the superclass, which decides the return value.
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Results other than RESULT_OK are ignored. A camera photo is read from selectedPhotoPath and
     * previewed without an EXIF rotation step, while an album pick goes through sendBitmap. Any
     * exception in either path is dropped without a message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    if (resultCode == Activity.RESULT_OK) {
                        Bitmap b = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        try (InputStream inputStream = getContentResolver()
                                .openInputStream(selectedPhotoPath)) {
                            // A stream that reports under 1,000,000 available bytes decodes at
                            // half width and height, and anything larger at a quarter. For
                            // example, 1,500,000 bytes gives inSampleSize 4, so a 4000x3000 photo
                            // decodes as 1000x750.
                            options.inSampleSize = inputStream.available() < 1000000 ? 2 : 4;
                            b = BitmapFactory.decodeStream(inputStream, null, options);
                        }
                        sendUserBitmap(b);
                    }
                    break;
                case REQUEST_ALBUM:
                    if (resultCode == Activity.RESULT_OK) {
                        Uri sourceUri = data.getData();
                        sendBitmap(sourceUri);
                    }
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle of 90, 180 or 270. A missing tag, the
     * normal tag, flipped orientations, or any read error all give 0, so the caller then skips
     * rotation.
     */
    public int getOrientation(Uri uri) {
        int degree = 0;
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            ExifInterface exif = new ExifInterface(inputStream);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Inner adapter that reads the activity's images, userBitmaps and res directly. Its count is
     * the built-in images plus the user photos, the same split the click handler uses.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return images.length + userBitmaps.size();
        }

        /**
         * No item objects or ids are provided; the click handler works from the position alone.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycles convertView when the grid supplies one, and creates square cells of photo_size
         * pixels otherwise. Either way the cell's image is set for the current position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                int size = res.getDimensionPixelSize(R.dimen.photo_size);
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(0, 0, 0, 0);
            } else {
                imageView = (ImageView) convertView;
            }
            if (position >= images.length) {
                imageView.setImageBitmap(userBitmaps.get(position - images.length));
            } else {
                // Built-in thumbnails are decoded at half width and height each time a cell is
                // bound; nothing caches them between calls.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                imageView.setImageBitmap(BitmapFactory.decodeResource(res, images[position], options));
            }
            return imageView;
        }
    }
}
