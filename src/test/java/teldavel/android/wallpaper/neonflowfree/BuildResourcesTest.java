/*
 * Checks that the tutorial toasts, the tutorial dialog preference and the bundled fonts load from
 * the app's resources and assets. Each test calls the Const helpers or the preference directly,
 * without a running wallpaper.
 */
package teldavel.android.wallpaper.neonflowfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuildResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * An empty PreferenceActivity that only hosts a screen, so the dialog preference can be
     * clicked.
     */
    public static class Host extends PreferenceActivity {
    }

    @Test
    public void tutorialMsgShowsEachTextAndNothingForAnotherNumber() {
        int[] texts = {R.string.msg_doubletap_to_select_symbol, R.string.msg_doubletap_to_change_symbol,
                R.string.msg_doubletap_to_deselect_symbol};
        // Message number n shows the nth text: 0 is select, 1 is change and 2 is deselect.
        for (int no = 0; no < texts.length; no++) {
            Const.tutorialMsg(context, no);
            // Runs anything queued on the main looper so that the toast exists before its text is
            // read.
            ShadowLooper.idleMainLooper();
            assertEquals(context.getString(texts[no]), ShadowToast.getTextOfLatestToast());
        }
        // Clears the earlier toasts so the check below sees only what number 3 produced.
        ShadowToast.reset();
        Const.tutorialMsg(context, 3);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void tutorialDialogShowsItsLayout() {
        PreferenceActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        PreferenceScreen screen = activity.getPreferenceManager().createPreferenceScreen(activity);
        screen.addPreference(new ClockSettingTutorialDialog(activity, null));
        activity.setPreferenceScreen(screen);
        // Position 0 is the only row on the screen, so the click opens the tutorial dialog.
        screen.onItemClick(null, null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.clock_setting_tutorial_text);
        assertEquals(context.getString(R.string.clock_setting_tutorial), text.getText().toString());
    }

    @Test
    public void clockAndMessageFontsLoadFromAssets() {
        assertNotNull(Const.getClockFont(context, 0));
        Typeface msgFont = Const.getMsgFont(context, 0);
        assertNotNull(msgFont);
        // The check rejects Typeface.SERIF, so a message font that fell back to it would fail.
        assertNotSame(Typeface.SERIF, msgFont);
    }
}
