package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, with Robolectric standing in for the device: runs the wallpaper at 720x1280
 * for a few seconds and writes what it shows to target/wallpaper.png, then opens its settings screen
 * and writes it to target/settings.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void wallpaper() throws Exception {
        WallpaperHost host = new WallpaperHost(720, 1280);
        host.run(3);
        WallpaperHost.save(host.surface.bitmap, new File("target/wallpaper.png"));
    }

    @Test
    public void settings() throws Exception {
        View screen = new WallpaperHost(720, 1280).openSettings().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        WallpaperHost.save(bitmap, new File("target/settings.png"));
    }
}
