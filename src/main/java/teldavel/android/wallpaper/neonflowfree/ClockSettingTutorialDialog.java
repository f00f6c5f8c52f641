/*
 * Registers a preference whose dialog only shows the clock_setting_tutorial_dialog layout, with no
 * stored value of its own.
 */
package teldavel.android.wallpaper.neonflowfree;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class ClockSettingTutorialDialog extends DialogPreference {

	public ClockSettingTutorialDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.clock_setting_tutorial_dialog);
	}

}
