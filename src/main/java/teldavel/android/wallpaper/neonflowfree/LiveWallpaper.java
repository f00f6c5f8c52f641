/*
 * Runs a wallpaper engine whose redraw loop is one Handler posting one Runnable. Each drawFrame
 * paints the background and the clock, cancels any pending post, and schedules the next frame a
 * second later only while mVisible is true. The surface, visibility and offset callbacks update
 * the holder, size and x offset that drawFrame reads, and most of them then redraw or stop the
 * loop. Preference changes reach the WallClock through applyPrefs, and touches go to a
 * GestureDetector for double taps and then to the clock.
 */
package teldavel.android.wallpaper.neonflowfree;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Calendar;

/**
 * The live wallpaper: its engine draws the background picture and the WallClock once a second,
 * hands touches to the clock and applies the settings that the preferences hold.
 */
public class LiveWallpaper extends WallpaperService {

	/**
	 * Each call builds a new ClockEngine with its own clock, handler and preference listener.
	 */
	@Override
	public Engine onCreateEngine() {
		return new ClockEngine();
	}

	class ClockEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		/**
		 * Built with no Looper argument, so the frame Runnable runs on the looper of the thread
		 * that creates the engine.
		 */
		private final Handler mHandler = new Handler();
		private final Runnable mDrawRunnable = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
		private SharedPreferences mPrefs;
		private WallClock mWallClock;
		private GestureDetector mGestureDetector;
		private SurfaceHolder mHolder;
		/**
		 * Controls the one-second reschedule in drawFrame and stays false until
		 * onVisibilityChanged(true).
		 */
		private boolean mVisible = false;
		private int mWidth;
		private int mHeight;
		/**
		 * Home-screen scroll fraction from onOffsetsChanged, from 0 at the leftmost page to 1 at
		 * the rightmost; only the portrait background uses it.
		 */
		private float mOffsetX = 0;
		/**
		 * Reused on every frame so that drawing allocates no rectangle.
		 */
		private RectF mBgRect = new RectF();

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			mHolder = surfaceHolder;
			// The settings screen writes this same file, so its edits arrive in
			// onSharedPreferenceChanged.
			mPrefs = getSharedPreferences(Const.SHARED_PREFS_NAME, MODE_PRIVATE);
			mWallClock = new WallClock(LiveWallpaper.this, mPrefs);
			// Applied before the listener is registered, so the clock starts with the stored font
			// and format even if nothing changes later.
			applyPrefs();
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			mGestureDetector = new GestureDetector(LiveWallpaper.this,
					new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					// Read before onDoubleTapping runs, which may change it. A tap the clock
					// accepts shows text 1 if the clock was not selected before and text 2 if it
					// was; a tap it rejects shows text 0.
					boolean wasSelected = mWallClock.mSelected;
					if (mWallClock.onDoubleTapping(e)) {
						Const.tutorialMsg(LiveWallpaper.this, wasSelected ? 2 : 1);
					} else {
						Const.tutorialMsg(LiveWallpaper.this, 0);
					}
					return true;
				}
			});
			// Without this call the engine receives no onTouchEvent calls.
			setTouchEventsEnabled(true);
		}

		private void applyPrefs() {
			// List preferences store their values as strings, so the value is parsed; the default
			// "0" picks the first font and format.
			mWallClock.setFontForClock(Integer.parseInt(mPrefs.getString("key_digitalclock_font", "0")));
			mWallClock.setClockFormat(Integer.parseInt(mPrefs.getString("key_clock_format", "0")));
			mWallClock.setClockColor(0);
			mWallClock.setShadowing();
		}

		/**
		 * Runs for any key, so every change re-applies all the settings and then lets the clock
		 * reload its own parameters.
		 */
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			applyPrefs();
			mWallClock.setPrefParams();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Drops the pending frame so that the Runnable cannot run after the engine is gone.
			mHandler.removeCallbacks(mDrawRunnable);
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Set before drawFrame runs, so the reschedule check sees the new state.
			mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawRunnable);
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			mHolder = holder;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mHolder = holder;
			mWidth = width;
			mHeight = height;
			// The clock learns the new size before the first frame is drawn at it. Turning
			// 720x1280 into 1280x720 rescales the stored x place, for example 360 to 640.
			mWallClock.surfaceChanged(width, height);
			drawFrame();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing the flag as well means that a drawFrame called later cannot restart the
			// loop.
			mVisible = false;
			mHandler.removeCallbacks(mDrawRunnable);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep,
				int xPixels, int yPixels) {
			// Only the x offset is used; the redraw makes the background follow the scroll at
			// once.
			mOffsetX = xOffset;
			drawFrame();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Every event goes to both handlers, the detector for double taps and the clock for
			// pinches, and neither result stops the other.
			mGestureDetector.onTouchEvent(event);
			mWallClock.onMultiTouch(event);
			super.onTouchEvent(event);
		}

		private void drawFrame() {
			// A static flag shared by all engines. The first frame that sees it puts the clock
			// back at its default size and place, then clears it so the reset happens once.
			if (Const.INIT_STATE) {
				mWallClock.setDefault();
				Const.INIT_STATE = false;
			}
			Canvas canvas = null;
			try {
				// lockCanvas can return null while the surface is not ready. Nothing is drawn
				// then, but the loop still reschedules.
				canvas = mHolder.lockCanvas();
				if (canvas != null) {
					drawBackground(canvas);
					mWallClock.onDraw(canvas, Calendar.getInstance());
				}
			} finally {
				// Unlocking in finally releases the surface even if drawing throws.
				if (canvas != null) mHolder.unlockCanvasAndPost(canvas);
			}
			// Removing the pending post first keeps exactly one frame queued when a callback calls
			// drawFrame directly.
			mHandler.removeCallbacks(mDrawRunnable);
			if (mVisible) {
				mHandler.postDelayed(mDrawRunnable, 1000);
			}
		}

		/**
		 * Portrait shows the picture cropped to twice the screen width, shifted by the home
		 * screen's x offset; landscape shows the one cropped to the screen.
		 */
		private void drawBackground(Canvas canvas) {
			// The black fill stays on screen when no picture is stored or the picture cannot be
			// read.
			canvas.drawColor(Color.BLACK);
			boolean portrait = mHeight > mWidth;
			// A square surface counts as landscape and uses the fixing key.
			String uri = mPrefs.getString(portrait ? "key_background_image" : "key_background_image_fixing", null);
			if (uri == null) return;
			Bitmap bg = ImageCache.getImage(uri);
			if (bg == null) {
				try {
					bg = Const.getBitmap(getContentResolver(), Uri.parse(uri));
				} catch (IOException e) {
					// A failed read is logged and then handled as if no picture were stored.
					Const.Log("LiveWallpaper", e.toString());
				}
				if (bg == null) return;
				// Only decoded bitmaps are cached, so a URI that fails is tried again on every
				// frame.
				ImageCache.setImage(uri, bg);
			}
			if (portrait) {
				// With width 720 and offset 0.5, left is -360 and the rectangle spans -360 to
				// 1080. At offset 1 it spans -720 to 720, which shows the right half of the
				// picture.
				float left = -mOffsetX * mWidth;
				mBgRect.set(left, 0, left + mWidth * 2, mHeight);
			} else {
				mBgRect.set(0, 0, mWidth, mHeight);
			}
			// A null source rectangle scales the whole bitmap into mBgRect.
			canvas.drawBitmap(bg, null, mBgRect, null);
		}
	}
}
