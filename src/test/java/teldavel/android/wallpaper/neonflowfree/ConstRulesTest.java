/*
 * Checks the Const helpers: font indices map to asset files, clock format 3 adds seconds,
 * preference keys map to stored types, and images are written to the media store or to app files
 * and read back. Fonts are compared by the width of measured text. WallClock output is captured by
 * overriding Canvas.drawText, so no pixels are inspected.
 */
package teldavel.android.wallpaper.neonflowfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConstRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Measures a fixed sample at size 100; equal widths within 0.01 are taken to mean the same
     * font.
     */
    private float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(100);
        return paint.measureText("12:34 Sunday");
    }

    private Typeface asset(String name) {
        return Typeface.createFromAsset(context.getAssets(), "font/" + name);
    }

    @Test
    public void fontsFormatsAndKeyTypes() {
        // the picker's position 64 and its last one draw the fonts that those rows show
        assertEquals(width(asset("Nerd plus Dork=Nork.ttf")), width(Const.getClockFont(context, 64)), 0.01f);
        assertEquals(width(asset("PenguinAttack.ttf")), width(Const.getClockFont(context, 75)), 0.01f);
        // 76 is one past the last index, and the helper returns null for it.
        assertNull(Const.getClockFont(context, 76));
        assertEquals(width(asset("HeartlandRegular.ttf")), width(Const.getMsgFont(context, 35)), 0.01f);

        // format 3 is format 0 with seconds: 24-hour in the afternoon
        final List<String> texts = new ArrayList<String>();
        // drawText only records the strings; the bitmap just gives the canvas a 720x1280 size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        Calendar afternoon = Calendar.getInstance();
        // At 15:45:30 the 24-hour text 15:45:30 differs from any 12-hour text such as 3:45:30.
        afternoon.set(2026, Calendar.DECEMBER, 12, 15, 45, 30);
        WallClock clock = new WallClock(context,
                context.getSharedPreferences(Const.SHARED_PREFS_NAME, Context.MODE_PRIVATE));
        clock.setClockFormat(3);
        clock.onDraw(canvas, afternoon);
        assertTrue(texts.toString(), texts.contains("15:45:30"));

        // getKeyType names the type of the stored value for a known key and returns null for an
        // unknown one.
        assertEquals("Int", Const.getKeyType("key_clock_draw_type"));
        assertEquals("String", Const.getKeyType("key_digitalclock_font"));
        assertEquals("Float", Const.getKeyType("key_background_wallclock_size"));
        assertEquals("Boolean", Const.getKeyType("key_set_shadowing_on"));
        assertNull(Const.getKeyType("key_unknown"));
    }

    /**
     * A 40x30 solid bitmap whose centre pixel is (20, 15).
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Records the rows that the helpers add to the media store. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static so the test can read what the provider instance recorded. It is cleared before
         * use.
         */
        static final List<ContentValues> rows = new ArrayList<ContentValues>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The row id is the count after adding, so the first insert returns the URI with id 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void imageFilesAreWrittenKeptOrOverwrittenAndReadBack() throws Exception {
        ContentResolver cr = context.getContentResolver();
        // Before any provider is set up, the camera path reads back a 40-wide green picture. The
        // colour thresholds allow for lossy encoding.
        Bitmap shot = Const.getBitmap(cr, Const.addImageAsCamera(cr, solid(Color.GREEN)));
        assertEquals(40, shot.getWidth());
        assertTrue(Color.green(shot.getPixel(20, 15)) > 200 && Color.red(shot.getPixel(20, 15)) < 50);

        // Registers MediaRows under the media store authority, so later inserts are recorded in
        // rows.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        // this provider keeps no picture, so insertImage fails and the helper reports it
        assertNull(Const.addImageAsCamera(cr, solid(Color.GREEN)));
        MediaRows.rows.clear();
        String dir = new File(folder.getRoot(), "images").getPath();

        // Expects one file with a numeric .jpg name in dir, its path recorded in the DATA column,
        // and the external images URI with id 1 as the result.
        Uri row = Const.addImageAsApplication(cr, dir, solid(Color.RED));
        File[] written = new File(dir).listFiles();
        assertEquals(1, written.length);
        assertTrue(written[0].getName().matches("\\d+\\.jpg"));
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), row);
        assertEquals(written[0].getPath(), MediaRows.rows.get(0).getAsString(MediaStore.Images.Media.DATA));

        // The second write of bg.jpg still returns a URI, but the read below shows that the first,
        // red file was kept.
        Const.addImageAsApplication(cr, "bg.jpg", 0L, dir, "bg.jpg", solid(Color.RED), null);
        assertNotNull(Const.addImageAsApplication(cr, "bg.jpg", 0L, dir, "bg.jpg", solid(Color.BLUE), null));
        Uri bg = Uri.fromFile(new File(dir, "bg.jpg"));
        Bitmap kept = Const.getBitmap(cr, bg);
        assertEquals(40, kept.getWidth());
        assertTrue(Color.red(kept.getPixel(20, 15)) > 200 && Color.blue(kept.getPixel(20, 15)) < 50);

        // This overload, given the base name and false, returns null and replaces bg.jpg with blue
        // without adding a second .jpg suffix.
        assertNull(Const.addImageAsApplication(cr, dir, solid(Color.BLUE), "bg", false));
        // A sample factor of 2 halves the width from 40 to 20, so the centre moves to (10, 7).
        Bitmap replaced = Const.getBitmap(cr, bg, 2);
        assertEquals(20, replaced.getWidth());
        assertTrue(Color.blue(replaced.getPixel(10, 7)) > 200 && Color.red(replaced.getPixel(10, 7)) < 50);
        assertFalse(new File(dir, "bg.jpg.jpg").exists());
    }
}
