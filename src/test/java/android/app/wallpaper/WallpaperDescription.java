// Test-only placeholder for an SDK 36 class that Robolectric's WallpaperManager shadow names in its
// methods: missing under sdk=35 it makes WallpaperManager fail to load. Never used at sdk 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
