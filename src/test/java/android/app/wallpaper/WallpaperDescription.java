package android.app.wallpaper;

/** Test-only: the sdk 35 jar's wallpaper service names this class, which Robolectric's jar lacks. */
public final class WallpaperDescription {
}
