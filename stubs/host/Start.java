package host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, with Robolectric standing in for the device: runs the wallpaper at 720x1280
 * for a few seconds and writes what it shows to target/wallpaper.png.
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
}
