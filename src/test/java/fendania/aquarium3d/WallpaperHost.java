package fendania.aquarium3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManagerGlobal;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.DisplayInfo;
import android.view.WindowManager;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test host for a wallpaper service: binds it and attaches an engine as the system does, shows
 * it, and plays the GL thread's part (which has no EGL under Robolectric) through its renderer.
 */
class WallpaperHost {
	final IWallpaperEngine wrapper;
	final WallpaperService.Engine engine;
	private boolean destroyed;

	WallpaperHost(Class<? extends WallpaperService> service, boolean preview) throws Exception {
		// Robolectric's display never reports its state as committed, which hides the engine; the
		// screen is kept on here, also through display changes such as a rotation.
		screenOn();
		RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class).registerDisplayListener(
				new DisplayManager.DisplayListener() {
					public void onDisplayAdded(int displayId) {}
					public void onDisplayRemoved(int displayId) {}
					public void onDisplayChanged(int displayId) {
						screenOn();
					}
				}, null);
		final IWallpaperEngine[] attached = new IWallpaperEngine[1];
		IWallpaperService.Stub.asInterface(Robolectric.setupService(service)
				.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
				.attach(new IWallpaperConnection.Stub() {
					public void attachEngine(IWallpaperEngine engine, int displayId) {
						attached[0] = engine;
					}
					public void engineShown(IWallpaperEngine engine) {}
					public ParcelFileDescriptor setWallpaper(String name) { return null; }
					public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {}
					public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {}
				}, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, 0, 0, new Rect(),
				Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
		idle();
		wrapper = attached[0];
		engine = ReflectionHelpers.getField(wrapper, "mEngine");
	}

	private static void screenOn() {
		Map<Integer, DisplayInfo> displays = ReflectionHelpers.getField(ReflectionHelpers.getField(
				Shadow.extract(DisplayManagerGlobal.getInstance()), "mDm"), "displayInfos");
		displays.get(Display.DEFAULT_DISPLAY).committedState = Display.STATE_ON;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void setVisible(boolean visible) throws Exception {
		wrapper.setVisibility(visible);
		idle();
	}

	void destroy() throws Exception {
		if (!destroyed) {
			destroyed = true;
			wrapper.destroy();
			idle();
		}
	}

	/** The GL thread's part once its surface is ready: created, sized, then frames. */
	static void startGl(GLWallpaperService.Renderer renderer, int width, int height, int frames)
			throws InterruptedException {
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
		draw(renderer, frames);
	}

	/** Frames a few milliseconds apart, the main thread running in between. */
	static void draw(GLWallpaperService.Renderer renderer, int frames) throws InterruptedException {
		for (int i = 0; i < frames; i++) {
			idle();
			renderer.onDrawFrame(null);
			Thread.sleep(5);
		}
	}
}
