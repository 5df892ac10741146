/*
 * Starts the app as a device would and prints what it shows instead of asserting anything. It
 * resolves the manifest's launcher activity through PackageManager, builds it with Robolectric and
 * prints every TextView in its window. It then posts a sticky battery broadcast and finds the
 * package's wallpaper service. WallpaperHost attaches and shows that service's engine, and five GL
 * frames are played by hand. The surface size, frame count, tank, water and each fish are then
 * read from the renderer's private fields by reflection and printed. The host is destroyed at the
 * end, which detaches the engine.
 */
package fendania.aquarium3d;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as a device would and prints what it shows: the manifest's launcher screen,
 * then its wallpaper engine after a few frames. Not a test (surefire skips the name); run with
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		// setPackage keeps resolution inside this app, so another app's launcher cannot be picked.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String name = pm.resolveActivity(main, 0).activityInfo.name;
		// asSubclass throws at once if the manifest names a class that is not an Activity.
		Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
		System.out.println("Launcher screen " + name + " shows:");
		printTexts(screen.getWindow().getDecorView());

		// The device's battery status; Robolectric reports each broadcast on stderr.
		PrintStream err = System.err;
		// Stderr is silenced only around the broadcast and restored straight after, so later
		// errors still print.
		System.setErr(new PrintStream(OutputStream.nullOutputStream()));
		// Level 70 of scale 100 is 70 percent. Because the broadcast is sticky, a receiver the
		// engine registers later still gets it.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 70).putExtra("scale", 100));
		System.setErr(err);
		// Takes the first wallpaper service the package declares; if the package declares none,
		// get(0) throws.
		name = pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0)
				.get(0).serviceInfo.name;
		// false attaches the engine as the real wallpaper, not as a preview.
		WallpaperHost host = new WallpaperHost(Class.forName(name).asSubclass(WallpaperService.class), false);
		host.setVisible(true);
		MyRenderer r = ((MyWallpaperService.MyEngine) host.engine).renderer;
		Rect size = host.engine.getSurfaceHolder().getSurfaceFrame();
		// Robolectric has no GL thread drawing, so the renderer gets five frames by hand at the
		// engine's surface size.
		WallpaperHost.startGl(r, size.width(), size.height(), 5);
		System.out.println("Wallpaper " + name + ": engine attached and visible, surface " + size.width() + "x"
				+ size.height() + ", frames drawn " + ((FrameBuffer) ReflectionHelpers.getField(r, "fb")).getFramesDisplayed());
		Object3D tank = ReflectionHelpers.getField(r, "objTank"), water = ReflectionHelpers.getField(r, "objWater");
		// iTankSelected indexes the tank names array, so it must be a valid index into that array.
		System.out.println("Tank: " + app.getResources().getStringArray(R.array.arrayTanks)[Class_Settings.iTankSelected]
				+ ", " + tank.getTriangleCount() + " triangles, texture " + tank.getTextureName());
		System.out.println("Water: height (translation y) " + water.getTranslation().y + ", texture " + water.getTextureName());
		for (Fish f : (Fish[]) ReflectionHelpers.getField(r, "fishArray")) {
			SimpleVector p = f.animGroup.getRoot().getTranslation();
			System.out.printf("Fish type %d (%s) at (%.2f, %.2f, %.2f)%n", f.GetType(),
					f.animGroup.iterator().next().getTextureName(), p.x, p.y, p.z);
		}
		host.destroy();
	}

	/**
	 * Walks the tree depth first. It prints the view if it is a TextView, Buttons included as
	 * subclasses, then recurses into children only when the view is a ViewGroup.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView) {
			System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
