package teldavel.android.wallpaper.neonflowfree;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen. It keeps its values in the preferences named
 * Const.SHARED_PREFS_NAME, which the wallpaper and the other activities read.
 */
public class LiveWallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the preferences are added so that they read and write the shared file
		// rather than the default one.
		getPreferenceManager().setSharedPreferencesName(Const.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
	}
}
