/*
 * Tests the running wallpaper. WallpaperHost drives a LiveWallpaper engine on a surface bitmap and
 * replays taps, pinches, scrolls and resizes, and the tests read the drawn pixels and the stored
 * preferences. extent finds drawn content by scanning for non-black pixels, which works because
 * drawBackground fills the screen black when no picture is stored. Preference writes here go to
 * the file the engine reads, so they change what it draws next.
 */
package teldavel.android.wallpaper.neonflowfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;

import host.WallpaperHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs =
            context.getSharedPreferences(Const.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

    /** The leftmost and rightmost columns holding a non-black pixel between these rows, or -1s. */
    static int[] extent(Bitmap bitmap, int top, int bottom) {
        int[] extent = {-1, -1};
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = top; y < bottom; y++) {
                // Masking drops the alpha, so only a non-zero RGB value counts. The break ends the
                // column at its first hit.
                if ((bitmap.getPixel(x, y) & 0xffffff) != 0) {
                    // The first hit fixes the left edge, and every later hit moves the right edge.
                    if (extent[0] < 0) extent[0] = x;
                    extent[1] = x;
                    break;
                }
            }
        }
        return extent;
    }

    private static int width(Bitmap bitmap, int top, int bottom) {
        int[] extent = extent(bitmap, top, bottom);
        // When nothing is drawn both ends are -1, so the width is 0.
        return extent[1] - extent[0];
    }

    @Test
    public void clockShowsInTheChosenFormat() {
        // A size of 100 makes the clock wide enough to measure reliably.
        prefs.edit().putFloat("key_background_wallclock_size", 100).commit();
        WallpaperHost host = new WallpaperHost(720, 1280);
        host.run(1);
        int hoursMinutes = width(host.surface.bitmap, 0, 1280);
        assertTrue(hoursMinutes > 150);
        // The default place keeps the clock above row 800.
        assertEquals(-1, extent(host.surface.bitmap, 800, 1280)[0]);

        prefs.edit().putString("key_clock_format", "3").commit();
        host.run(1);
        // Format 3 adds seconds, turning five characters such as 13:45 into eight such as
        // 13:45:30. That is about 1.6 times as wide, which clears the 1.4 bound.
        assertTrue(width(host.surface.bitmap, 0, 1280) > hoursMinutes * 1.4);
    }

    @Test
    public void doubleTapsSelectCycleTheDrawTypeAndLetGo() {
        WallpaperHost host = new WallpaperHost(720, 1280);
        host.run(1);
        // The tap lands on the clock at its default place and selects it.
        host.doubleTap(380, 480);
        assertEquals(context.getString(R.string.msg_doubletap_to_change_symbol), ShadowToast.getTextOfLatestToast());
        host.doubleTap(380, 480);
        // A second tap on the selected clock moves the draw type from 0 to 1.
        assertEquals(1, prefs.getInt("key_clock_draw_type", 0));
        assertEquals(context.getString(R.string.msg_doubletap_to_deselect_symbol), ShadowToast.getTextOfLatestToast());
        // A tap away from the clock deselects it and leaves the draw type unchanged.
        host.doubleTap(380, 1100);
        assertEquals(context.getString(R.string.msg_doubletap_to_select_symbol), ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getInt("key_clock_draw_type", 0));
    }

    @Test
    public void pinchResizesAndStoresSizeAndPlace() {
        WallpaperHost host = new WallpaperHost(720, 1280);
        host.run(1);
        host.doubleTap(380, 480);
        // The selected clock takes the pinch, and the engine stores the size and place it
        // computed.
        host.pinch(360, 800, 100, 300);
        assertEquals(230f, prefs.getFloat("key_background_wallclock_size", 0), 0.01f);
        assertEquals(360f, prefs.getFloat("key_background_wallclock_posx", 0), 0.01f);
        assertEquals(915f, prefs.getFloat("key_background_wallclock_posy", 0), 0.01f);
        host.run(1);
        // The next frame draws the clock in the rows around its new y place of 915.
        assertTrue(extent(host.surface.bitmap, 850, 1000)[0] >= 0);

        // a fast inward pinch stops at the smallest size, a sixteenth of the display's width
        host.pinch(360, 800, 700, 40);
        // 45 is 720 / 16.
        assertEquals(45f, prefs.getFloat("key_background_wallclock_size", 0), 0.01f);
    }

    @Test
    public void landscapeSurfaceScalesThePlace() {
        WallpaperHost host = new WallpaperHost(720, 1280);
        host.resize(1280, 720);
        // 640 is 360 scaled by the width ratio 1280 / 720.
        assertEquals(640f, prefs.getFloat("key_background_wallclock_posx", 0), 0.01f);
        assertEquals(303.75f, prefs.getFloat("key_background_wallclock_posy", 0), 0.01f);
    }

    /**
     * Builds a picture whose left half is leftColor and right half rightColor, saves it, and
     * returns its file URI as a string for the preferences.
     */
    private String picture(String name, int width, int height, int leftColor, int rightColor) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(leftColor);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) bitmap.setPixel(x, y, rightColor);
        }
        File file = new File(folder.getRoot(), name);
        WallpaperHost.save(bitmap, file);
        return Uri.fromFile(file).toString();
    }

    @Test
    public void storedPicturesAreDrawnShiftedAndByOrientation() throws Exception {
        prefs.edit()
                .putString("key_background_image", picture("wide.png", 1440, 1280, Color.RED, Color.GREEN))
                .putString("key_background_image_fixing", picture("fixed.png", 1280, 720, Color.BLUE, Color.BLUE))
                .commit();
        WallpaperHost host = new WallpaperHost(720, 1280);
        assertEquals(Color.RED, host.surface.bitmap.getPixel(10, 1200));
        host.scroll(1f);
        assertEquals(Color.GREEN, host.surface.bitmap.getPixel(10, 1200));
        // Landscape switches to the fixing key, whose picture is blue all over.
        host.resize(1280, 720);
        assertEquals(Color.BLUE, host.surface.bitmap.getPixel(10, 700));

        // The file does not exist, so decoding yields no bitmap and only the black fill remains.
        prefs.edit().putString("key_background_image_fixing", "file:///nowhere.png").commit();
        host.run(1);
        assertEquals(Color.BLACK, host.surface.bitmap.getPixel(10, 700));
    }

    @Test
    public void initStatePutsTheClockBack() {
        // Places the clock near the bottom so that the reset is easy to see.
        prefs.edit().putFloat("key_background_wallclock_posx", 300)
                .putFloat("key_background_wallclock_posy", 1150).commit();
        WallpaperHost host = new WallpaperHost(720, 1280);
        host.run(1);
        assertTrue(extent(host.surface.bitmap, 1050, 1150)[0] >= 0);
        // Sets the flag the way OK on the initial-position screen does.
        Const.INIT_STATE = true;
        host.run(1);
        assertFalse(Const.INIT_STATE);
        assertEquals(-1, extent(host.surface.bitmap, 900, 1280)[0]);
        assertTrue(extent(host.surface.bitmap, 550, 630)[0] >= 0);
        // The defaults that the reset writes are size 90 and place (360, 630).
        assertEquals(90f, prefs.getFloat("key_background_wallclock_size", 0), 0.01f);
        assertEquals(360f, prefs.getFloat("key_background_wallclock_posx", 0), 0.01f);
        assertEquals(630f, prefs.getFloat("key_background_wallclock_posy", 0), 0.01f);

        // Two taps at the new place select the clock and then move the draw type to 1.
        host.doubleTap(360, 600);
        host.doubleTap(360, 600);
        assertEquals(1, prefs.getInt("key_clock_draw_type", 0));
        host.run(1);
        // After the type change the clock still stays at the default place.
        assertEquals(-1, extent(host.surface.bitmap, 900, 1280)[0]);
        assertTrue(extent(host.surface.bitmap, 550, 630)[0] >= 0);
    }
}
