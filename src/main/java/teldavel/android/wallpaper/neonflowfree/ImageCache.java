/*
 * Holds bitmaps by key in a process-wide static map through weak references. A cached bitmap can
 * disappear once nothing else references it, and getImage then returns null.
 */
package teldavel.android.wallpaper.neonflowfree;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * コンテントイメージを一時キャッシュするためのクラスです。
 */
public class ImageCache {
    private static HashMap<String, WeakReference<Bitmap>> cache =
                                new HashMap<String, WeakReference<Bitmap>>();

    /**
     * キャッシュしたイメージを取得する
     */
    public static Bitmap getImage(String key) {
        WeakReference<Bitmap> ref = cache.get(key);
        // Returns null both when the key was never set and when its bitmap has been collected; the
        // map entry itself is kept in both cases.
        return ref != null ? ref.get() : null;
    }

    /**
     * イメージをキャッシュする
     */
    public static void setImage(String key, Bitmap image) {
        cache.put(key, new WeakReference<Bitmap>(image));
    }
}
