package fendania.aquarium3d;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implements;

/**
 * Replaces Robolectric's WallpaperManager shadow, which names a class SDK 35 lacks, so the real
 * manager runs.
 */
@Implements(WallpaperManager.class)
public class ShadowPlainWallpaperManager {
}
