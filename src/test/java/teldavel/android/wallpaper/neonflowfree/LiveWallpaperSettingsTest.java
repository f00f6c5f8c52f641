/*
 * Tests the settings flow end to end: which entries the screen holds and what each click starts,
 * the font dialog writing a value that a running wallpaper then draws, the gallery's
 * pick-then-crop chain for each orientation, template import from a plugin package or a market
 * fallback, and the initial-position dialog. WallpaperHost runs a wallpaper engine on a surface
 * whose bitmap the tests inspect. prefs is the same shared file that LiveWallpaper reads.
 * Const.INIT_STATE is static, so it is read after the dialogs to see what they did.
 */
package teldavel.android.wallpaper.neonflowfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import host.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs =
            context.getSharedPreferences(Const.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

    /**
     * Clicks the row at the given position and returns the intent that the click started, if any.
     */
    private static Intent click(PreferenceActivity settings, int position) {
        settings.getPreferenceScreen().onItemClick(null, null, position, 0);
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void screenHoldsTheEntriesAndOpensTheActivities() throws Exception {
        PreferenceActivity settings = (PreferenceActivity) new WallpaperHost(720, 1280).openSettings();
        PreferenceScreen screen = settings.getPreferenceScreen();
        assertEquals(8, screen.getPreferenceCount());
        assertTrue(screen.getPreference(0) instanceof FontPreference);
        assertEquals("key_digitalclock_font", screen.getPreference(0).getKey());
        ListPreference format = (ListPreference) screen.getPreference(1);
        // Entry i is stored as the string "i", so format 3 is the 24-hour form with seconds.
        assertEquals("[13:45, 1:45 PM, 1:45 pm, 13:45:30, 1:45:30 PM, 1:45:30 pm]",
                Arrays.toString(format.getEntries()));
        assertEquals("[0, 1, 2, 3, 4, 5]", Arrays.toString(format.getEntryValues()));
        assertEquals("0", format.getValue());
        // setValue writes straight into the shared preferences, as the next check reads back.
        format.setValue("3");
        assertEquals("3", prefs.getString("key_clock_format", null));
        CheckBoxPreference shadow = (CheckBoxPreference) screen.getPreference(2);
        assertEquals("key_set_shadowing_on", shadow.getKey());
        assertFalse(shadow.isChecked());
        assertTrue(screen.getPreference(3) instanceof ClockSettingTutorialDialog);

        Intent portrait = click(settings, 4);
        assertEquals(GalleryActivity.class.getName(), portrait.getComponent().getClassName());
        // The portrait gallery type is 0 and the landscape type, at position 5, is 10.
        assertEquals(0, portrait.getIntExtra("gallery_type", -1));
        assertEquals(10, click(settings, 5).getIntExtra("gallery_type", -1));
        assertEquals(CustomTemplates.class.getName(), click(settings, 6).getComponent().getClassName());
        assertEquals(InitStatusActivity.class.getName(), click(settings, 7).getComponent().getClassName());
    }

    @Test
    public void fontChosenInTheDialogIsStoredAndDrawnByTheRunningWallpaper() throws Exception {
        WallpaperHost running = new WallpaperHost(720, 1280);
        // One frame with the default font, kept so that the change can be seen later.
        running.run(1);
        Bitmap before = running.surface.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        PreferenceActivity settings = (PreferenceActivity) running.openSettings();
        // Position 0 is the FontPreference, whose click opens a list dialog.
        settings.getPreferenceScreen().onItemClick(null, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Clicking row 3 stores "3" as a string and closes the dialog.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals("3", prefs.getString("key_digitalclock_font", null));
        assertFalse(dialog.isShowing());

        // The running engine and a fresh host both draw the current time. If the minute turns
        // during the first try, that try is skipped; the second try always asserts.
        for (int tries = 0; ; tries++) {
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            running.run(1);
            // A fresh host reads the stored font when it is created, so its frame is what the
            // running engine should now match.
            Bitmap expected = new WallpaperHost(720, 1280).surface.bitmap;
            if (tries == 0 && minute != Calendar.getInstance().get(Calendar.MINUTE)) continue;
            assertTrue(running.surface.bitmap.sameAs(expected));
            // The new frame must also differ from the frame drawn with the old font.
            assertFalse(before.sameAs(expected));
            break;
        }
    }

    @Test
    public void galleryPicksCropsAndStoresTheCropForEachOrientation() {
        String[] keys = {"key_background_image", "key_background_image_fixing"};
        int[] types = {0, 10};
        // Expected crop widths on a 720x1280 display: 1440 for portrait, matching drawBackground's
        // double-width rectangle, and 720 for landscape. The height is 1280 in both cases.
        int[] widths = {1440, 720};
        for (int i = 0; i < 2; i++) {
            Intent start = new Intent(context, GalleryActivity.class).putExtra("gallery_type", types[i]);
            GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, start).setup().get();
            ShadowActivity shadow = shadowOf(gallery);
            Intent picker = shadow.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
            assertEquals("image/*", picker.getType());
            Uri picked = Uri.parse("file:///sdcard/DCIM/photo.jpg");
            // Simulates the picker returning a chosen image, which makes the gallery start the
            // crop.
            shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));

            Intent crop = shadow.getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            assertEquals(picked, crop.getData());
            assertEquals(widths[i], crop.getIntExtra("outputX", 0));
            assertEquals(1280, crop.getIntExtra("outputY", 0));
            String cropped = crop.getParcelableExtra("output").toString();
            // The crop result carries the output URI as the intent's action string. The gallery
            // stores that string under its type's key and finishes.
            shadow.receiveResult(crop, Activity.RESULT_OK, new Intent(cropped));
            assertEquals(cropped, prefs.getString(keys[i], null));
            assertTrue(gallery.isFinishing());
        }
    }

    @Test
    public void templateFromThePluginLandsInThePreferencesAndShowsAtOnce() {
        PackageInfo plugin = new PackageInfo();
        // With a package of this name installed, CustomTemplates requests its MainActivity instead
        // of showing the market dialog.
        plugin.packageName = "teldavel.android.plugin.neonflowgallery";
        plugin.applicationInfo = new ApplicationInfo();
        plugin.applicationInfo.packageName = plugin.packageName;
        shadowOf(context.getPackageManager()).installPackage(plugin);
        WallpaperHost running = new WallpaperHost(720, 1280);
        running.run(1);

        CustomTemplates templates = Robolectric.buildActivity(CustomTemplates.class).setup().get();
        Intent request = shadowOf(templates).getNextStartedActivityForResult().intent;
        assertEquals(plugin.packageName + ".MainActivity", request.getComponent().getClassName());
        // Each entry is key,value,type, and the type decides how the value is stored, as the typed
        // reads below check, including Long.
        ArrayList<String> template = new ArrayList<String>(Arrays.asList(
                "key_background_wallclock_size,100,Float", "key_background_wallclock_posx,300,Float",
                "key_background_wallclock_posy,1150,Float", "key_clock_format,3,String",
                "key_clock_draw_type,2,Int", "key_set_shadowing_on,true,Boolean", "key_saved_at,5,Long"));
        shadowOf(templates).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("prefs", template));
        assertEquals(100f, prefs.getFloat("key_background_wallclock_size", 0), 0.01f);
        assertEquals("3", prefs.getString("key_clock_format", null));
        assertEquals(2, prefs.getInt("key_clock_draw_type", 0));
        assertTrue(prefs.getBoolean("key_set_shadowing_on", false));
        assertEquals(5L, prefs.getLong("key_saved_at", 0));
        assertTrue(templates.isFinishing());

        // The next frame draws the clock near the template's y place of 1150 and nothing at its
        // old place.
        running.run(1);
        assertTrue(LiveWallpaperTest.extent(running.surface.bitmap, 1050, 1150)[0] >= 0);
        assertEquals(-1, LiveWallpaperTest.extent(running.surface.bitmap, 300, 600)[0]);
    }

    @Test
    public void withoutThePluginTheMarketDialogsOkSearchesTheMarket() {
        // No plugin is installed here, so the market dialog appears.
        CustomTemplates templates = Robolectric.buildActivity(CustomTemplates.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.summary_get_custom_temaplate_from_market_dialog),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent market = shadowOf(templates).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://search?q=pname:teldavel.android.plugin.neonflowgallery"), market.getData());

        // a device with no market app: OK closes the screen instead of crashing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, the market intent resolves to nothing and starting it throws;
        // the screen is expected to finish instead.
        CustomTemplates noMarket = Robolectric.buildActivity(CustomTemplates.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(noMarket.isFinishing());
    }

    @Test
    public void initialPositionOkStoresThePlacesAndSetsInitStateCancelClearsIt() {
        InitStatusActivity ok = Robolectric.buildActivity(InitStatusActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // OK sets the static flag, so the wallpaper's next frame resets the clock.
        assertTrue(Const.INIT_STATE);
        // Expected x and y values for the keys below, in pairs, on the default 720x1280 display.
        float[] places = {240, 640, 432, 640, 360, 820};
        String[] keys = {"key_symbol_i_posx", "key_symbol_i_posy", "key_symbol_love_posx",
                "key_symbol_love_posy", "key_symbol_you_posx", "key_symbol_you_posy"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], places[i], prefs.getFloat(keys[i], 0), 0.01f);
        }
        assertTrue(ok.isFinishing());

        InitStatusActivity cancel = Robolectric.buildActivity(InitStatusActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel clears the static flag that OK set earlier in this test.
        assertFalse(Const.INIT_STATE);
        assertTrue(cancel.isFinishing());
    }
}
