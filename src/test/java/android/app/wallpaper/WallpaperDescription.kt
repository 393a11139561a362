// Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which the SDK 35 jar lacks:
// without it WallpaperManager can't even load under test.
package android.app.wallpaper

class WallpaperDescription
