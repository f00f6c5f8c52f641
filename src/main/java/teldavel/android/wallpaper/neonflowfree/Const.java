/*
 * Const is a static utility holder: it defines shared code numbers for effect colours, effect
 * shapes, backgrounds, orientations and weather cloud counts, plus a few mutable global flags that
 * any caller can read or reassign. Its helpers pick a random palette colour, measure the distance
 * between two touch points, map font numbers to Typeface objects and show tutorial toasts gated by
 * a global flag. They also save bitmaps as JPEG files, register those files with MediaStore,
 * decode bitmaps from content URIs and delete the app's shared preference files. A
 * preference-key-to-type table is filled once when the class loads and is read through getKeyType.
 */
package teldavel.android.wallpaper.neonflowfree;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Every member is static, and the non-final static fields act as process-wide state shared by all
 * callers with no synchronization, so a write from one thread is not guaranteed to be seen at once
 * by another.
 */
public class Const {
	public static final String SHARED_PREFS_NAME = "teldavel.android.wallpaper.neonflowfree";
	public static final String APPLICATION_NAME="NeonFlowFree";
	public static final String PACKAGE_SHAREMYFLOW = "teldavel.android.wallpaper.neonflowfree.sharemyflow";
	public static final String ADMOB_CODE = "YOUR_ADMOB_PUBLISHER_ID";

	/**
	 * Effect colour codes run from 0 to 9 without gaps, and CUSTOMIZE sits apart at 999, outside
	 * that run, so a range check on 0 to 9 does not include it.
	 */
	public static final int EFFECT_COLOR_COLORFUL = 0;
	public static final int EFFECT_COLOR_PINK = 1;
	public static final int EFFECT_COLOR_BLUE = 2;
	public static final int EFFECT_COLOR_YELLOW = 3;
	public static final int EFFECT_COLOR_WHITE = 4;
	public static final int EFFECT_COLOR_GREEN = 5;
	public static final int EFFECT_COLOR_GOLD = 6;
	public static final int EFFECT_COLOR_TORICOLOUR = 7;
	public static final int EFFECT_COLOR_PURPLE = 8;
	public static final int EFFECT_COLOR_RAINBOW = 9;
	public static final int EFFECT_COLOR_CUSTOMIZE = 999;

	/**
	 * Shape effects use 0 to 5, the message effect is 100, the two combined weather modes are 998
	 * and 999, and NONE is 99999, well above every other effect type.
	 */
	public static final int EFFECT_TYPE_DOT = 0;
	public static final int EFFECT_TYPE_STAR = 1;
	public static final int EFFECT_TYPE_HEART = 2;
	public static final int EFFECT_TYPE_DOT_OUTLINE = 3;
	public static final int EFFECT_TYPE_TWINKLE = 4;
	public static final int EFFECT_TYPE_HEART_NEON = 5;
	public static final int EFFECT_TYPE_MESSAGE = 100;
	public static final int EFFECT_TYPE_ALLWEATHER = 998;
	public static final int EFFECT_TYPE_ALLWEATHER_AND_MESSAGE = 999;
	public static final int EFFECT_TYPE_NONE = 99999;

	/**
	 * The first five background colour codes reuse the numbers and names of the first five effect
	 * colour codes, from COLORFUL at 0 to WHITE at 4.
	 */
	public static final int BG_COLOR_COLORFUL = 0;
	public static final int BG_COLOR_PINK = 1;
	public static final int BG_COLOR_BLUE = 2;
	public static final int BG_COLOR_YELLOW = 3;
	public static final int BG_COLOR_WHITE = 4;

	/**
	 * This sentinel is larger than every colour, effect or background code declared in this class,
	 * so it cannot be confused with any of them.
	 */
	public static final int UNSET_COLOR_CODE = 99999999;

	/**
	 * Unlike the constants around it, SIZE_LIMIT is not final, so any code can change it at run
	 * time and the new value is seen by all later readers.
	 */
	public static int SIZE_LIMIT = 253;

	public static final int AUTO_EFFECT_TIME = 20;
	public static final int MAX_EFFECT_SHOW_COUNT = 20;
	public static final int REPEAT_INTERVAL = 200000;

	// Transition Orientation
	public static final int PICKUP_GALLERY_VERTICAL = 0;
	/**
	 * The tens digit gives the orientation (0 for vertical, 1 for horizontal) and the units digit
	 * gives the step (0 for gallery pick-up, 1 for crop), so CROP_IMAGE_HORIZONTAL is 11;
	 * LAST_ORIENTATION is mutable and starts at the vertical pick-up step.
	 */
	public static final int CROP_IMAGE_VERTICAL = 1;
	public static final int PICKUP_GALLERY_HORIZONTAL = 10;
	public static final int CROP_IMAGE_HORIZONTAL = 11;
	public static int LAST_ORIENTATION = PICKUP_GALLERY_VERTICAL;

	// Draw Direction(Effect)
	public static int EFFECT_DIRECTION_DOWN = 0;
	/**
	 * Both direction values are plain static ints, not final, so they can be reassigned like the
	 * flags below; DOWN starts at 0 and UP at 1.
	 */
	public static int EFFECT_DIRECTION_UP = 1;

	// Init flg
	public static boolean INIT_STATE = false;

	// Tutorial Message
	public static boolean SHOW_TUTORIAL_MSG = true;

	/**
	 * Cloud counts rise in steps of ten, from 20 for sunny to 50 for rainy.
	 */
	public static final int NUMBER_OF_CLOUD_SUNNY = 20;
	public static final int NUMBER_OF_CLOUD_SUNNY_CLOUDY = 30;
	public static final int NUMBER_OF_CLOUD_CLOUDY = 40;
	public static final int NUMBER_OF_CLOUD_RAINY = 50;

	/**
	 * The body is empty, so every call to it, including the ones in deleteSharedPreferences,
	 * produces no output.
	 */
	public static void Log(String what, String msg) {
	}

	/**
	 * Java runs static initializers in text order, so this field must stay above the static block;
	 * if it were moved below, setKeyTypeTable would run while the table is still null and class
	 * loading would fail.
	 */
	private static Hashtable<String, String> mKeyTypeTable = new Hashtable<String, String>();
	static {
		// This runs once, when the class is first loaded, so the key table is complete before
		// getKeyType can be called.
		setKeyTypeTable();
	}


	/**
	 * Returns one of seven fixed three-component colours, each component between 0 and 255, chosen
	 * uniformly at random.
	 */
	public static int[] getRainbowColor() {
		// A new array is built on each call, so a caller can change the returned values without
		// affecting later calls.
		int[] color = { 255, 0, 122 };

		// Math.random() returns a value in [0, 1), so the product lies in [0, 7) and the cast
		// truncates it to 0 through 6; for example, 0.5 becomes 3.5, then 3, which selects {32,
		// 255, 0}.
		int rainbow = (int) (Math.random() * 7);

		switch (rainbow) {
		case 0:
			color[0] = 255;
			color[1] = 0;
			color[2] = 122;
			break;
		case 1:
			color[0] = 255;
			color[1] = 91;
			color[2] = 0;
			break;
		case 2:
			color[0] = 255;
			color[1] = 255;
			color[2] = 0;
			break;
		case 3:
			color[0] = 32;
			color[1] = 255;
			color[2] = 0;
			break;
		case 4:
			color[0] = 0;
			color[1] = 255;
			color[2] = 255;
			break;
		case 5:
			color[0] = 0;
			color[1] = 0;
			color[2] = 255;
			break;
		case 6:
			color[0] = 155;
			color[1] = 0;
			color[2] = 255;
			break;
		default:
			color[0] = 255;
			color[1] = 0;
			color[2] = 122;
			break;
		}

		return color;
	}


	/**
	 * Returns the straight-line distance between pointer 0 and pointer 1, so the event must carry
	 * at least two pointers; for points (0,0) and (3,4), the result is sqrt(9 + 16) = 5.
	 */
	public static float calcDistance(MotionEvent e) {
		return FloatMath.sqrt((e.getX(0) - e.getX(1)) * (e.getX(0) - e.getX(1)) + (e.getY(0) - e.getY(1))
				* (e.getY(0) - e.getY(1)));
	}

	/**
	 * Get Clock font
	 */
	public static Typeface getClockFont(Context c, int fontNo) {
		// Each call loads a new Typeface from the assets with no caching; only cases 1 and 2
		// return built-in typefaces and do not read the assets at all.
		Typeface mTypeFace = null;
		// Typeface.createFromAsset throws a RuntimeException when an asset cannot be loaded, and
		// the catch below then loads the case-0 asset; that fallback load sits outside the try, so
		// if it fails too, the exception reaches the caller.
		try {
			switch (fontNo) {
			case 0:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/ASENINE_.ttf");
				break;
			case 1:
				mTypeFace = Typeface.DEFAULT_BOLD;
				break;
			case 2:
				mTypeFace = Typeface.SERIF;
				break;
			case 3:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/purimonyorori.ttf");
				break;
			case 4:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Sniglet.ttf");
				break;
			case 5:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/GOSOUL__.TTF");
				break;
			case 6:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/MAROC___.TTF");
				break;
			case 7:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Louisianne.ttf");
				break;
			case 8:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Commodore Pixelized.ttf");
				break;
			case 9:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/ChopinScript.otf");
				break;
			case 10:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/earwig factory rg.otf");
				break;
			case 11:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/sybil green.ttf");
				break;
			case 12:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/BANANASP.TTF");
				break;
			case 13:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Bobbleboddy.ttf");
				break;
			case 14:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/hybrid_o.ttf");
				break;
			case 15:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/eurof35.ttf");
				break;
			case 16:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Humbug.ttf");
				break;
			case 17:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/ROLLERBALL 1975.ttf");
				break;
			case 18:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/DOTMBold.TTF");
				break;
			case 19:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Squared Display.ttf");
				break;
			case 20:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/HeartWhiteBecker.ttf");
				break;
			case 21:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/HeartBlack Becker.ttf");
				break;
			case 22:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/heartemboss.TTF");
				break;
			case 23:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/rocketfrog_font.ttf");
				break;
			case 24:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/DESYREL_.ttf");
				break;
			case 25:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Phorssa.ttf");
				break;
			case 26:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Cat Basah Kental Menetes.ttf");
				break;
			case 27:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/ChallengeContour.ttf");
				break;
			case 28:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Park Lane NF.ttf");
				break;
			case 29:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Kill.ttf");
				break;
			case 30:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Minnie.TTF");
				break;
			case 31:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Thirtysix.ttf");
				break;
			case 32:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Fixxed.ttf");
				break;
			case 33:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/PWFlymetothemoon.ttf");
				break;
			case 34:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/CassandraTwo.ttf");
				break;
			case 35:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/1980 portable.ttf");
				break;
			case 36:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/frankfrt.ttf");
				break;
			case 37:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Lumen-Full.ttf");
				break;
			case 38:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/dignity of labour.ttf");
				break;
			case 39:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/futurism.ttf");
				break;
			case 40:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Dowted remix tfb.ttf");
				break;
			case 41:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/circulat.ttf");
				break;
			case 42:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/CandyHeart.ttf");
				break;
			case 43:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/The Rainmaker.otf");
				break;
			case 44:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/solid 3d.ttf");
				break;
			case 45:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/bimasakti.ttf");
				break;
			case 46:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/SecretLoveLetters.ttf");
				break;
			case 47:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/purimonyorori2.ttf");
				break;
			case 48:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/KA-BLAMO!.ttf");
				break;
			case 49:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/rans____.ttf");
				break;
			case 50:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/HandyGeorge.ttf");
				break;
			case 51:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/HeartlandRegular.ttf");
				break;
			case 52:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/PolkaLetterStamp.ttf");
				break;
			case 53:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Powda.otf");
				break;
			case 54:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Hola_Bitch!.ttf");
				break;
			case 55:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Our First Kiss.otf");
				break;
			case 56:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/nee.ttf");
				break;
			case 57:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Miss Terious.ttf");
				break;
			case 58:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Stripes_BettyZhang.ttf");
				break;
			case 59:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/DISKOPIA.ttf");
				break;
			case 60:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/CutMeOut3.ttf");
				break;
			case 61:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Lancon.ttf");
				break;
			case 62:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/actionj.ttf");
				break;
			case 63:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/PAPERWORK-Striped.otf");
				break;
			case 64:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Nerd plus Dork=Nork.ttf");
				break;
			case 65:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/TieofftheEnds.ttf");
				break;
			case 66:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/PWPerspective.ttf");
				break;
			case 67:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Turbineable.ttf");
				break;
			case 68:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Universum.ttf");
				break;
			case 69:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Iphis.ttf");
				break;
			case 70:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/___Devastation.ttf");
				break;
			case 71:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Monday.ttf");
				break;
			case 72:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Captain A Bold.otf");
				break;
			case 73:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/getcoffee regular.otf");
				break;
			case 74:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/stencil-funk.ttf");
				break;
			case 75:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/PenguinAttack.ttf");
				break;
			}

		} catch(Exception ex) {
			// fall back to the default clock font
			mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/ASENINE_.ttf");
		}

		// This is null for any fontNo outside 0–75, because no case matches and the switch has no
		// default.
		return mTypeFace;
	}

	/**
	 * Get Symbol Message font
	 */
	public static Typeface getMsgFont(Context c, int fontNo) {
		// Message font numbers differ from clock font numbers: they run from 0 to 35 and mostly
		// map to other assets, and any number outside 0 to 35 also yields null because the switch
		// has no default.
		Typeface mTypeFace = null;
		// When an asset cannot be loaded, the catch falls back to the built-in SERIF typeface,
		// which needs no asset, so this method's fallback cannot itself fail.
		try {
			switch (fontNo) {
			case 0:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/TYPEWR_B.TTF");
				break;
			case 1:
				mTypeFace = Typeface.DEFAULT_BOLD;
				break;
			case 2:
				mTypeFace = Typeface.SERIF;
				break;
			case 3:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/purimonyorori.ttf");
				break;
			case 4:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/EASTMARK.TTF");
				break;
			case 5:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/liqc.ttf");
				break;
			case 6:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Sniglet.ttf");
				break;
			case 7:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/GOSOUL__.TTF");
				break;
			case 8:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/MAROC___.TTF");
				break;
			case 9:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Louisianne.ttf");
				break;
			case 10:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/unity_titling.ttf");
				break;
			case 11:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Commodore Pixelized.ttf");
				break;
			case 12:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/ChopinScript.otf");
				break;
			case 13:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/BLKCHCRY.TTF");
				break;
			case 14:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Crayonnette.ttf");
				break;
			case 15:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/earwig factory rg.otf");
				break;
			case 16:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/sybil green.ttf");
				break;
			case 17:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Simpletype.ttf");
				break;
			case 18:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Black Rose.ttf");
				break;
			case 19:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/kr.ttf");
				break;
			case 20:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/BANANASP.TTF");
				break;
			case 21:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/xtrusion.ttf");
				break;
			case 22:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Bobbleboddy.ttf");
				break;
			case 23:
                 mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/hybrid_o.ttf");
                 break;
			case 24:
                mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/SISTEMAS FONT BT.ttf");
                break;
			case 25:
                mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/GanzGrobeGotisch.ttf");
                break;
			case 26:
                mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/new_facebok.ttf");
                break;
			case 27:
                mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/planet benson 2.otf");
                break;
			case 28:
                mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Kingthings Lickorishe.ttf");
                break;
			case 29:
                mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/eurof35.ttf");
                break;
			case 30:
                mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Humbug.ttf");
                break;
			case 31:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/ZnikomitNo24.otf");
				break;
			case 32:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Fonts Bomb JiGSAW.ttf");
				break;
			case 33:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/Cinerama.otf");
				break;
			case 34:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/BATMAN.TTF");
				break;
			case 35:
				mTypeFace = Typeface.createFromAsset(c.getAssets(), "font/HeartlandRegular.ttf");
				break;
			}
		} catch (Exception ex) {
			// fall back to the default message font
			mTypeFace = Typeface.SERIF;
		}

		return mTypeFace;
	}

	/**
	 * Show tutorial message
	 */
	public static void tutorialMsg(Context mContext, int no) {
		// SHOW_TUTORIAL_MSG is a shared static flag, so setting it to false anywhere silences
		// every tutorial toast in the process; Toast.makeText needs a thread with a Looper,
		// normally the main thread.
		if (SHOW_TUTORIAL_MSG) {

			// Only message numbers 0, 1 and 2 show a toast; any other number does nothing.
			switch (no) {
			case 0:
				Toast.makeText(mContext, R.string.msg_doubletap_to_select_symbol, Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(mContext, R.string.msg_doubletap_to_change_symbol, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(mContext, R.string.msg_doubletap_to_deselect_symbol, Toast.LENGTH_LONG).show();
			}
		}
	}

	public static Uri addImageAsCamera(ContentResolver cr, Bitmap source) {
		// The current time in milliseconds becomes the image title, so a time value of 12345 gives
		// "12345.jpg".
		long dateTaken = System.currentTimeMillis();
		String name = createName(dateTaken) + ".jpg";

		// MediaStore.Images.Media.insertImage both stores the bitmap and creates its media row,
		// with the generated name as the title and no description, and returns the new content URI
		// as a string.
		String imagePath = MediaStore.Images.Media.insertImage(cr, source, name, null);

		// insertImage returns null when it fails, and so does this method.
		Uri storeUri = imagePath == null ? null : Uri.parse(imagePath);

		return storeUri;
	}

	public static Uri addImageAsApplication(ContentResolver cr, String directory, Bitmap source) {
		// The file name comes from the current time, so two calls within the same millisecond get
		// the same name; the seven-argument overload then finds the file already present and does
		// not rewrite it.
		long dateTaken = System.currentTimeMillis();
		String name = createName(dateTaken) + ".jpg";

		// The generated name serves as both the MediaStore title and the file name, and jpegData
		// is null, so the bitmap is what gets written to the file.
		return addImageAsApplication(cr, name, dateTaken, directory, name, source, null);
	}

	public static Uri addImageAsApplication(ContentResolver cr, String directory, Bitmap source, String filename, boolean add) {
		long dateTaken = System.currentTimeMillis();
		// The caller's filename gets ".jpg" appended, so "bg" is saved as "bg.jpg" in the given
		// directory.
		String name = filename + ".jpg";

		// This delegates with overWrite set to true, so an existing file of the same name is
		// truncated and rewritten; that overload does not insert a MediaStore row.
		return addImageAsApplication(cr, name, dateTaken, directory, name, source, null, true);
	}

	public static Uri addImageAsCurrentBgImage(ContentResolver cr, String directory, Bitmap source, String filename, boolean add) {
		long dateTaken = System.currentTimeMillis();
		String name = filename + ".jpg";

		// The body is identical to the five-argument addImageAsApplication: the file is always
		// overwritten and is not registered with MediaStore.
		return addImageAsApplication(cr, name, dateTaken, directory, name, source, null, true);
	}

	public static Uri addImageAsApplication(ContentResolver cr, String title, long dateTaken, String directory, String filename, Bitmap source, byte[] jpegData) {
		// The directory and file name are joined with a plain "/", so a directory that already
		// ends in "/" produces a doubled slash in the stored path.
		String filepath = directory + "/" + filename;

		OutputStream outputStream = null;

		try {
			File dir = new File(directory);
			if (!dir.exists()) {
				// The result of mkdirs is not checked; if the directory cannot be created,
				// createNewFile throws an IOException and the method returns null.
				dir.mkdirs();
			}

			File file = new File(directory, filename);
			// createNewFile returns true only when it creates the file, so an existing file is
			// left unchanged here, yet the MediaStore row below is still inserted for it.
			if (file.createNewFile()) {
				outputStream = new FileOutputStream(file);

				if (source != null) {
					// The bitmap is encoded as JPEG at quality 90, and when a bitmap is given, any
					// jpegData passed in is ignored.
					source.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
				} else {
					// Without a bitmap, the given bytes are written to the file as they are, with
					// no check that they form a JPEG.
					outputStream.write(jpegData);
				}

			}

		} catch (FileNotFoundException ex) {
			// A failure while creating or writing the file returns null before the MediaStore
			// insert, so no media row points at a partial file.
			return null;

		} catch (IOException ex) {
			return null;

		} finally {
			if (outputStream != null) {
				try {
					// Errors from close are swallowed, so data that fails to flush on close is not
					// reported to the caller.
					outputStream.close();
				} catch (Throwable t) {
				}
			}
		}

		// Copy the data to the contentResolver.
		ContentValues values = new ContentValues(7);
		// Only five columns are set, and the title and display name can differ only when a caller
		// passes different strings for title and filename.
		values.put(MediaStore.Images.Media.TITLE, title);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
		values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// DATA holds the file's path, which is how the media row is linked to the file written
		// above.
		values.put(MediaStore.Images.Media.DATA, filepath);

		// The URI of the new media row is returned; ContentResolver.insert returns null if the
		// provider does not create the row.
		return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * The same file-writing steps as the seven-argument overload, except that an existing file can
	 * be replaced; no MediaStore row is inserted.
	 */
	public static Uri addImageAsApplication(ContentResolver cr, String title, long dateTaken, String directory, String filename, Bitmap source, byte[] jpegData, boolean overWrite) {
		String filepath = directory + "/" + filename;

		OutputStream outputStream = null;

		try {
			File dir = new File(directory);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(directory, filename);
			if (file.createNewFile()) {
				outputStream = new FileOutputStream(file);

				if (source != null) {
					source.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
				} else {
					outputStream.write(jpegData);
				}
			} else {
				if (overWrite) {
					// Passing false for append opens the existing file truncated, so a smaller new
					// image leaves none of the old file's bytes at the end.
					outputStream = new FileOutputStream(file, false);

					if (source != null) {
						source.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
					} else {
						outputStream.write(jpegData);
					}
				}
			}

			// The stream is still null only when the file already existed and overWrite was false;
			// in that case nothing has been written and null is returned at once.
			if (outputStream == null) {
				return null;
			}

		} catch (FileNotFoundException ex) {
			return null;

		} catch (IOException ex) {
			return null;

		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Throwable t) {
				}
			}
		}

		return null;
	}

	private static String createName(long dateTaken) {
	    // The name is the decimal form of the millisecond time, with no prefix and no extension;
	    // callers append ".jpg".
	    return String.valueOf(dateTaken);
	}

	public static void LogPrefs(SharedPreferences prefs) {
	}

	public static void deleteSharedPreferences (Context appContext) {

		try {
			// NameNotFoundException here would mean the app's own package could not be found, and
			// it is caught below.
			ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 0);
			// The path points at the shared_prefs folder inside the app's private data directory
			// and ends with a separator, so entry names can be appended directly.
			String dirname = appInfo.dataDir + File.separator + "shared_prefs" + File.separator;
			File dir = new File(dirname);
			Log("COnst", "dir=" + dir);
			Log("COnst", "dirlist=" + dir.list());
			// When the folder does not exist or is not a directory, nothing is deleted.
			if (dir.exists() && dir.isDirectory()) {
				// Every entry in the folder is deleted, not only the file named by
				// SHARED_PREFS_NAME; the delete results are not checked, and no SharedPreferences
				// object is cleared or committed here.
				for (String str: dir.list()) {
					Log("COnst", "file=" + str);
					File file = new File(dirname + str);
					file.delete();
				}
			} else {
				Log("AAA", "NO FILE or NOT DIR");
			}
		} catch(PackageManager.NameNotFoundException e) {
			// The exception is only printed, so the caller learns nothing of the failure and no
			// files are removed.
			e.printStackTrace();
		}

	}

	public static Bitmap getBitmap(final ContentResolver resolver, final Uri imageUri) throws IOException {
		// A sample size of 1 decodes the image at full resolution.
		return getBitmap(resolver, imageUri, 1);
	}

	public static Bitmap getBitmap(final ContentResolver resolver, final Uri imageUri, final int pSampleSize) throws IOException {
		final BitmapFactory.Options mOptions = new BitmapFactory.Options();
		// inSampleSize shrinks each dimension by that factor, so with a value of 4 a 1000x800
		// image decodes to 250x200; BitmapFactory treats values below 1 as 1 and may round other
		// values down to a power of two.
		mOptions.inSampleSize = pSampleSize;

		// openInputStream throws FileNotFoundException for an unknown URI. The stream is closed even
		// if decoding throws.
		InputStream is = resolver.openInputStream(
				imageUri);
		// BitmapFactory.decodeStream returns null when the data cannot be decoded, so callers must
		// handle a null bitmap as well as an IOException.
		Bitmap resizeBitmap;
		try {
			resizeBitmap = BitmapFactory.decodeStream(
					is, null, mOptions);
		} finally {
			is.close();
		}

		return resizeBitmap;
	}


	/**
	 * This maps each preference key to the getter type used to read it ("Int", "String", "Float"
	 * or "Boolean"). The static initializer calls it, so the table is filled before any look-up.
	 */
	private static void setKeyTypeTable() {
		// Hashtable.put replaces any earlier entry for the same key, so if a key were listed
		// twice, the type given last would win.
		mKeyTypeTable.put("key_analogclock_color1","Int");
		mKeyTypeTable.put("key_analogclock_color2","Int");
		mKeyTypeTable.put("key_analogclock_format","String");
		mKeyTypeTable.put("key_background_analogclock_radius","Float");
		mKeyTypeTable.put("key_autoeffect","Boolean");
		mKeyTypeTable.put("key_backcolorslist","String");
		mKeyTypeTable.put("key_backcolorslist2","String");
		mKeyTypeTable.put("key_background_type","String");
		mKeyTypeTable.put("key_background_wallclock_size","Float");
		mKeyTypeTable.put("key_clock_format","String");
		mKeyTypeTable.put("key_colorlist","String");
		mKeyTypeTable.put("key_customcolor_background","Int");
		mKeyTypeTable.put("key_customcolor_background2","Int");
		mKeyTypeTable.put("key_customcolor_background3","Int");
		mKeyTypeTable.put("key_customcolor_background4","Int");
		mKeyTypeTable.put("key_customcolor_background5","Int");
		mKeyTypeTable.put("key_draw_orderlist","String");
		mKeyTypeTable.put("key_effect_blinking","Boolean");
		mKeyTypeTable.put("key_effect_rolling","Boolean");
		mKeyTypeTable.put("key_effecttext","String");
		mKeyTypeTable.put("key_numberofdotslist","String");
		mKeyTypeTable.put("key_option_effect_dot","Boolean");
		mKeyTypeTable.put("key_set_rolling_on","Boolean");
		mKeyTypeTable.put("key_show_option_message","Boolean");
		mKeyTypeTable.put("key_show_love_ex1","Boolean");
		mKeyTypeTable.put("key_show_love_ex2","Boolean");
		mKeyTypeTable.put("key_show_love_ex3","Boolean");
		mKeyTypeTable.put("key_show_love_ex4","Boolean");
		mKeyTypeTable.put("key_showanalogclock","Boolean");
		mKeyTypeTable.put("key_showclock","Boolean");
		mKeyTypeTable.put("key_showdate","Boolean");
		mKeyTypeTable.put("key_symbol_i_msg","String");
		mKeyTypeTable.put("key_symbol_i_posx","Float");
		mKeyTypeTable.put("key_symbol_i_posy","Float");
		mKeyTypeTable.put("key_symbol_i_size","Float");
		mKeyTypeTable.put("key_symbol_i_type","Int");
		mKeyTypeTable.put("key_symbol_love_size","Float");
		mKeyTypeTable.put("key_symbol_love_type","Int");
		mKeyTypeTable.put("key_symbol_option_msg","String");
		mKeyTypeTable.put("key_symbol_option_msg_color1","Int");
		mKeyTypeTable.put("key_symbol_option_msg_color2","Int");
		mKeyTypeTable.put("key_symbol_option_msg_font","String");
		mKeyTypeTable.put("key_symbol_option_msg_size","Float");
		mKeyTypeTable.put("key_symbol_option_msg_type","Int");
		mKeyTypeTable.put("key_symbol_you_color1","Int");
		mKeyTypeTable.put("key_symbol_you_color2","Int");
		mKeyTypeTable.put("key_symbol_love_ex1_color1","Int");
		mKeyTypeTable.put("key_symbol_love_ex1_color2","Int");
		mKeyTypeTable.put("key_symbol_love_ex2_color1","Int");
		mKeyTypeTable.put("key_symbol_love_ex2_color2","Int");
		mKeyTypeTable.put("key_symbol_love_ex3_color1","Int");
		mKeyTypeTable.put("key_symbol_love_ex3_color2","Int");
		mKeyTypeTable.put("key_symbol_love_ex4_color1","Int");
		mKeyTypeTable.put("key_symbol_love_ex4_color2","Int");
		mKeyTypeTable.put("key_symbol_you_msg","String");
		mKeyTypeTable.put("key_symbol_you_size","Float");
		mKeyTypeTable.put("key_customcolor_effect","Int");
		mKeyTypeTable.put("key_customcolor_effect2","Int");
		mKeyTypeTable.put("key_customcolor_effect3","Int");
		mKeyTypeTable.put("key_customcolor_effect4","Int");
		mKeyTypeTable.put("key_date_format","String");
		mKeyTypeTable.put("key_digitalclock_color1","Int");
		mKeyTypeTable.put("key_digitalclock_color2","Int");
		mKeyTypeTable.put("key_digitalclock_font","String");
		mKeyTypeTable.put("key_directionlist","String");
		mKeyTypeTable.put("key_option_effect_dot_outline","Boolean");
		mKeyTypeTable.put("key_option_effect_heart","Boolean");
		mKeyTypeTable.put("key_option_effect_message","Boolean");
		mKeyTypeTable.put("key_option_effect_star","Boolean");
		mKeyTypeTable.put("key_option_effect_twinkle","Boolean");
		mKeyTypeTable.put("key_symbol_i_color1","Int");
		mKeyTypeTable.put("key_symbol_i_color2","Int");
		mKeyTypeTable.put("key_symbol_i_font","String");
		mKeyTypeTable.put("key_symbol_love_color1","Int");
		mKeyTypeTable.put("key_symbol_love_color2","Int");
		mKeyTypeTable.put("key_symbol_you_font","String");
		mKeyTypeTable.put("key_wallcalendar_color1","Int");
		mKeyTypeTable.put("key_wallcalendar_color2","Int");
		mKeyTypeTable.put("key_background_image","String");
		mKeyTypeTable.put("key_background_image_fixing","String");
		mKeyTypeTable.put("key_background_stripe_ratio","String");
		mKeyTypeTable.put("key_clock_draw_type","Int");
		mKeyTypeTable.put("key_circlesizelist","String");
		mKeyTypeTable.put("key_symbol_you_type","Int");
		mKeyTypeTable.put("key_background_wallcalendar_posx","Float");
		mKeyTypeTable.put("key_background_wallcalendar_posy","Float");
		mKeyTypeTable.put("key_background_wallclock_posx","Float");
		mKeyTypeTable.put("key_background_wallclock_posy","Float");
		mKeyTypeTable.put("key_calendar_font","String");
		mKeyTypeTable.put("key_wallcalendar_draw_type","Int");
		mKeyTypeTable.put("key_background_wallcalendar_size","Float");
		mKeyTypeTable.put("key_background_analogclock_posx","Float");
		mKeyTypeTable.put("key_background_analogclock_posy","Float");
		mKeyTypeTable.put("key_analogclock_draw_type","Int");
		mKeyTypeTable.put("key_symbol_love_posy","Float");
		mKeyTypeTable.put("key_symbol_love_posx","Float");
		mKeyTypeTable.put("key_symbol_you_posx","Float");
		mKeyTypeTable.put("key_symbol_you_posy","Float");
		mKeyTypeTable.put("key_set_shadowing_on","Boolean");
		mKeyTypeTable.put("key_symbol_option_msg_posy","Float");
		mKeyTypeTable.put("key_symbol_option_msg_posx","Float");
		mKeyTypeTable.put("key_background_stripe_width_integer","Int");
		mKeyTypeTable.put("key_symbol_love_ex1_type","Int");
		mKeyTypeTable.put("key_symbol_love_ex2_type","Int");
		mKeyTypeTable.put("key_symbol_love_ex3_type","Int");
		mKeyTypeTable.put("key_symbol_love_ex4_type","Int");
		mKeyTypeTable.put("key_symbol_love_ex1_posx","Float");
		mKeyTypeTable.put("key_symbol_love_ex1_posy","Float");
		mKeyTypeTable.put("key_symbol_love_ex2_posx","Float");
		mKeyTypeTable.put("key_symbol_love_ex2_posy","Float");
		mKeyTypeTable.put("key_symbol_love_ex3_posx","Float");
		mKeyTypeTable.put("key_symbol_love_ex3_posy","Float");
		mKeyTypeTable.put("key_symbol_love_ex4_posx","Float");
		mKeyTypeTable.put("key_symbol_love_ex4_posy","Float");
		mKeyTypeTable.put("key_symbol_love_ex1_size","Float");
		mKeyTypeTable.put("key_symbol_love_ex2_size","Float");
		mKeyTypeTable.put("key_symbol_love_ex3_size","Float");
		mKeyTypeTable.put("key_symbol_love_ex4_size","Float");
		mKeyTypeTable.put("key_display_width","Int");
		mKeyTypeTable.put("key_set_limit_prefs_data","Boolean");
	}

	/**
	 * This returns null for a key that is not in the table.
	 */
	public static String getKeyType(String key) {
		// Hashtable does not allow null keys, so passing null throws a NullPointerException rather
		// than returning null.
		return mKeyTypeTable.get(key);
	}



}
