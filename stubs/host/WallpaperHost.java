/*
 * Drives a LiveWallpaper engine under Robolectric as a wallpaper host would: the constructor sets
 * up the service, then calls the engine's create, surface and visibility methods in that order,
 * and later calls pass resizes, offsets and built touches straight to the engine.
 */
package host;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import teldavel.android.wallpaper.neonflowfree.LiveWallpaper;

/**
 * Stand-in for Android's wallpaper host (the system that binds a live wallpaper): under
 * Robolectric it starts LiveWallpaper, creates its engine, hands it a BitmapSurfaceHolder, makes it
 * visible, passes on offsets and touches as the home screen would, and opens its settings.
 */
public class WallpaperHost {
    public final WallpaperService service;
    public final WallpaperService.Engine engine;
    public BitmapSurfaceHolder surface;
    private long mTime = SystemClock.uptimeMillis();

    public WallpaperHost(int width, int height) {
        service = Robolectric.setupService(LiveWallpaper.class);
        engine = service.onCreateEngine();
        surface = new BitmapSurfaceHolder(width, height);
        engine.onCreate(surface);
        engine.onSurfaceCreated(surface);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
    }

    /** Opens the settings activity that the wallpaper's meta-data names, as the wallpaper picker does. */
    public Activity openSettings() throws Exception {
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(service.getPackageName());
        ResolveInfo info = service.getPackageManager().resolveService(intent, PackageManager.GET_META_DATA);
        String settings = new WallpaperInfo(service, info).getSettingsActivity();
        return Robolectric.buildActivity(Class.forName(settings).asSubclass(Activity.class)).setup().get();
    }

    /** Lets the wallpaper's redraws run for this many seconds. */
    public void run(int seconds) {
        // Idling the paused main looper advances Robolectric's clock, so redraws scheduled in that
        // time run without real waiting.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** The screen turns: a new surface of this size. */
    public void resize(int width, int height) {
        surface = new BitmapSurfaceHolder(width, height);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, width, height);
    }

    public void scroll(float xOffset) {
        engine.onOffsetsChanged(xOffset, 0, 0.5f, 0, 0, 0);
    }

    public void doubleTap(float x, float y) {
        long down = mTime;
        touch(down, down, MotionEvent.ACTION_DOWN, x, y);
        touch(down, down + 50, MotionEvent.ACTION_UP, x, y);
        touch(down + 100, down + 100, MotionEvent.ACTION_DOWN, x, y);
        touch(down + 100, down + 150, MotionEvent.ACTION_UP, x, y);
        // Gestures follow this private clock, not the system one, and each one moves it a second
        // on.
        mTime += 1000;
    }

    /** Two fingers, centred on (x, y), move from one distance apart to another, then lift. */
    public void pinch(float x, float y, float fromDistance, float toDistance) {
        long down = mTime;
        touch(down, down, MotionEvent.ACTION_DOWN, x - fromDistance / 2, y);
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(down, down + 10, secondDown, x - fromDistance / 2, y, x + fromDistance / 2, y);
        touch(down, down + 20, MotionEvent.ACTION_MOVE, x - fromDistance / 2, y, x + fromDistance / 2, y);
        touch(down, down + 30, MotionEvent.ACTION_MOVE, x - toDistance / 2, y, x + toDistance / 2, y);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(down, down + 40, secondUp, x - toDistance / 2, y, x + toDistance / 2, y);
        touch(down, down + 50, MotionEvent.ACTION_UP, x - toDistance / 2, y);
        mTime += 1000;
    }

    private void touch(long downTime, long eventTime, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        engine.onTouchEvent(event);
        event.recycle();
    }

    public static void save(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
