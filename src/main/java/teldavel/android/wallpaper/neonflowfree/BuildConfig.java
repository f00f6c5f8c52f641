package teldavel.android.wallpaper.neonflowfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
