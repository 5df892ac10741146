/*
 * Drives the live wallpaper end to end under Robolectric. WallpaperHost binds MyWallpaperService
 * and attaches and shows its engine. The tests call the renderer's surface and frame callbacks
 * themselves because no GL thread runs. Assertions read the renderer's private scene fields
 * (world, tank, water, fish array, frame buffer) by reflection. They check models, textures, fish
 * limits, and how hiding and showing reload settings saved in preferences when the matching
 * Class_Settings flag is set. Class_Settings, Class_Purchases, IabHelper, the orientation manager
 * and the sticky battery broadcast are shared static state, so setUp resets them and tearDown
 * destroys any host a test left running.
 */
package fendania.aquarium3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.android.vending.billing.util.IabHelper;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The wallpaper through its service, engine and renderer, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept in a field so tearDown can destroy the engine even when a test fails midway.
	 */
	private WallpaperHost host;
	private MyWallpaperService.MyEngine engine;
	private MyRenderer r;
	/**
	 * Surface frame size captured by start(), used to place touches as fractions of the screen.
	 */
	private int width, height;

	/** EGL whose window surfaces always fail, as for a window that is gone. */
	private static class NoWindowEgl implements EGL10 {
		public boolean eglChooseConfig(EGLDisplay a0, int[] a1, EGLConfig[] a2, int a3, int[] a4) { return false; }
		public boolean eglCopyBuffers(EGLDisplay a0, EGLSurface a1, Object a2) { return false; }
		public EGLContext eglCreateContext(EGLDisplay a0, EGLConfig a1, EGLContext a2, int[] a3) { return null; }
		public EGLSurface eglCreatePbufferSurface(EGLDisplay a0, EGLConfig a1, int[] a2) { return null; }
		public EGLSurface eglCreatePixmapSurface(EGLDisplay a0, EGLConfig a1, Object a2, int[] a3) { return null; }
		/**
		 * Only window surface creation throws, and every other call returns false or null, so
		 * createWindowSurface gets nothing but failures.
		 */
		public EGLSurface eglCreateWindowSurface(EGLDisplay a0, EGLConfig a1, Object a2, int[] a3) {
			throw new IllegalArgumentException("window is gone");
		}
		public boolean eglDestroyContext(EGLDisplay a0, EGLContext a1) { return false; }
		public boolean eglDestroySurface(EGLDisplay a0, EGLSurface a1) { return false; }
		public boolean eglGetConfigAttrib(EGLDisplay a0, EGLConfig a1, int a2, int[] a3) { return false; }
		public boolean eglGetConfigs(EGLDisplay a0, EGLConfig[] a1, int a2, int[] a3) { return false; }
		public EGLContext eglGetCurrentContext() { return null; }
		public EGLDisplay eglGetCurrentDisplay() { return null; }
		public EGLSurface eglGetCurrentSurface(int a0) { return null; }
		public EGLDisplay eglGetDisplay(Object a0) { return null; }
		public int eglGetError() { return 0; }
		public boolean eglInitialize(EGLDisplay a0, int[] a1) { return false; }
		public boolean eglMakeCurrent(EGLDisplay a0, EGLSurface a1, EGLSurface a2, EGLContext a3) { return false; }
		public boolean eglQueryContext(EGLDisplay a0, EGLContext a1, int a2, int[] a3) { return false; }
		public String eglQueryString(EGLDisplay a0, int a1) { return null; }
		public boolean eglQuerySurface(EGLDisplay a0, EGLSurface a1, int a2, int[] a3) { return false; }
		public boolean eglReleaseThread() { return false; }
		public boolean eglSwapBuffers(EGLDisplay a0, EGLSurface a1) { return false; }
		public boolean eglTerminate(EGLDisplay a0) { return false; }
		public boolean eglWaitGL() { return false; }
		public boolean eglWaitNative(int a0, Object a1) { return false; }
	}

	@Before
	public void setUp() throws Exception {
		// Forces the first show to build the tank and the fish, with no fish size reinit or
		// settings refresh pending.
		Class_Settings.bTankRecreateRequired = Class_Settings.bFishReInitRequired = true;
		Class_Settings.bFishSizeReInitRequired = Class_Settings.bSettingsRefreshRequired = false;
		// Clears every public boolean field of Class_Purchases by reflection, so each ownership
		// flag starts false whatever its name.
		for (Field f : Class_Purchases.class.getFields()) {
			if (f.getType() == boolean.class) f.setBoolean(null, false);
		}
		IabHelper.resetForTest();
		Class_OrientationManager.Destroy();
		// Gives the engine's orientation listener a rotation-vector sensor to register with.
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
		battery(70);
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) host.destroy();
	}

	private void battery(int level) {
		// Sticky, so an engine started after this call still receives the level. The percentage is
		// level over a scale of 100.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
	}

	/** Attaches and shows an engine, then plays the GL thread for two frames. */
	private void start(boolean preview) throws Exception {
		host = new WallpaperHost(MyWallpaperService.class, preview);
		// The engine must be visible before its surface frame is read and the renderer is started.
		host.setVisible(true);
		engine = (MyWallpaperService.MyEngine) host.engine;
		r = engine.renderer;
		Rect frame = engine.getSurfaceHolder().getSurfaceFrame();
		width = frame.width();
		height = frame.height();
		WallpaperHost.startGl(r, width, height, 2);
	}

	/**
	 * Hiding and then showing runs the engine's resume path, where the reload flags and
	 * preferences are read.
	 */
	private void reshow() throws Exception {
		host.setVisible(false);
		host.setVisible(true);
	}

	private <T> T get(String field) {
		return ReflectionHelpers.getField(r, field);
	}

	private Fish[] fish() {
		return get("fishArray");
	}

	/** Ends every fish's current leg, so the next frame starts a new one. */
	private void endLegs() {
		// Moving each start time back 60 seconds ends every leg, since legs last less than 11000
		// ms (see the fish limit test).
		for (Fish f : fish()) f.lStartTime -= 60000;
	}

	/** Every fish root is a child of the current tank, so it turns with it. */
	private void assertFishOnTank() {
		Object3D tank = get("objTank");
		for (Fish f : fish()) assertTrue(tank.hasChild(f.animGroup.getRoot()));
	}

	private void touch(float x, float y) throws Exception {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent. Idling the main looper delivers it before the caller asserts.
		host.wrapper.dispatchPointer(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		WallpaperHost.idle();
	}

	private void assertModel(String asset, float scale, String rawTexture, Object3D o) {
		// Reloads the asset at the same scale and compares vertices exactly, so a scale mismatch
		// fails.
		assertArrayEquals(asset, Class_ObjLoader.LoadObjectFromAsset(app, asset, scale).getVertices(), o.getVertices(), 0f);
		if (rawTexture != null) {
			// A null rawTexture skips the texture check. Otherwise the raw resource is decoded and
			// compared pixel for pixel with the loaded texture's bitmap.
			int id = app.getResources().getIdentifier(rawTexture, "raw", app.getPackageName());
			assertTrue(rawTexture, BitmapFactory.decodeResource(app.getResources(), id)
					.sameAs(TextureManager.getInstance().getTexture(o.getTextureName()).getBitmap()));
		}
	}

	private static void assertVector(float x, float y, float z, SimpleVector v) {
		assertArrayEquals(new float[] {x, y, z}, new float[] {v.x, v.y, v.z}, 1e-4f);
	}

	private static void assertInside(float[] p, float x, float top, float bottom) {
		// A point is inside when |x| is at most the x limit, top <= y <= bottom, and -3 <= z <=
		// 2.5. Callers pass top as the smaller y.
		assertTrue(p[0] + "," + p[1] + "," + p[2], Math.abs(p[0]) <= x && p[1] >= top && p[1] <= bottom && p[2] >= -3f && p[2] <= 2.5f);
	}

	@Test
	public void sceneHoldsLitTankAndSavedFishAnimatedEveryFrame() throws Exception {
		// Count, size and speeds for fish type 4 are saved before start so the engine reads them
		// when it builds the fish.
		Tools.SavePrefInt("iFishCount4", 2, app);
		Tools.SavePrefInt("iFishSize4", 40, app);
		Tools.SavePrefInt("iFishSpeedMin4", 8, app);
		Tools.SavePrefInt("iFishSpeedMax4", 9, app);
		start(false);
		World world = get("world");
		assertArrayEquals(new int[] {20, 20, 20}, world.getAmbientLight());
		Light sun = get("sun");
		assertVector(250, 250, 250, sun.getIntensity());
		assertVector(0, 0, 20, sun.getPosition());
		assertVector(0, 0, 10, r.cam.getPosition());
		Object3D tank = get("objTank"), water = get("objWater");
		assertModel("tank.obj", 3f, "tex_aquarium", tank);
		assertModel("water.obj", 2f, "tex_water_trans1", water);
		assertEquals(4, water.getTransparency());
		assertTrue(tank.hasChild(water) && world.getObjects().contains(tank) && world.getObjects().contains(water));
		Fish[] fish = fish();
		int[] types = new int[fish.length];
		for (int i = 0; i < fish.length; i++) {
			types[i] = fish[i].GetType();
			assertTrue(tank.hasChild(fish[i].animGroup.getRoot()));
			for (float v : fish[i].animGroup.getRoot().getRotationMatrix().getDump()) assertFalse(Float.isNaN(v));
			assertTrue(world.getObjects().contains(fish[i].animGroup.iterator().next()));
		}
		// Eight fish: one of type 1, three of type 2, two of type 3 and the two saved for type 4.
		assertArrayEquals(new int[] {1, 2, 2, 2, 3, 3, 4, 4}, types);
		// The saved size 40 shows as scale 4, and speeds 8 and 9 show as leg times of 7000 and
		// 8000 ms.
		assertEquals(4f, fish[7].animGroup.getRoot().getScale(), 0f);
		assertEquals(7000f, fish[7].fTimeToDistMin, 0f);
		assertEquals(8000f, fish[7].fTimeToDistMax, 0f);
		// With every leg ended, the next frame picks new destinations, and each must lie inside
		// the portrait limits.
		endLegs();
		WallpaperHost.draw(r, 1);
		float[] before = new float[fish.length];
		for (int i = 0; i < fish.length; i++) {
			assertInside(fish[i].GetFishDest(), 3.8f, -3f, 7.5f);
			before[i] = fish[i].animGroup.getRoot().getTranslation().x;
		}
		FrameBuffer fb = get("fb");
		int frames = fb.getFramesDisplayed();
		// Each of the three frames must be displayed and must move every fish away from its
		// earlier x.
		WallpaperHost.draw(r, 3);
		assertEquals(frames + 3, fb.getFramesDisplayed());
		for (int i = 0; i < fish.length; i++) {
			assertEquals(2, fish[i].animGroup.getAnimatedSequence());
			assertTrue(before[i] != fish[i].animGroup.getRoot().getTranslation().x);
		}
		assertEquals(1, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "mGLThread"), "mRenderMode"));
	}

	@Test
	public void surfaceCreationThatKeepsFailingGivesUpWithNull() throws Exception {
		// The factory runs on a daemon thread with a 10 second limit, so if it never gave up the
		// test fails on timeout instead of hanging the run.
		EGL10 egl = new NoWindowEgl();
		FutureTask<EGLSurface> task = new FutureTask<>(
				() -> new DefaultWindowSurfaceFactory().createWindowSurface(egl, null, null, null));
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
		assertNull(task.get(10, TimeUnit.SECONDS));
	}

	@Test
	public void visibilityPausesAndResumesReloadingSettingsAndDestroyCleansUp() throws Exception {
		start(false);
		Object3D tank = get("objTank");
		Fish[] fish = fish();
		// Hiding stops the render loop. Showing again with no flag set keeps the same tank and
		// fish objects.
		host.setVisible(false);
		assertFalse(this.<Boolean>get("bRunning"));
		host.setVisible(true);
		assertTrue(this.<Boolean>get("bRunning"));
		assertSame(tank, get("objTank"));
		assertSame(fish, fish());
		host.setVisible(false);
		// Each saved preference is paired with its flag. Here the tank is rebuilt as the ice tank,
		// while the fish array object stays and only its sizes change.
		Tools.SavePrefInt("intTankType", Class_Settings.TANK_ICE, app);
		Class_Settings.bTankRecreateRequired = true;
		Tools.SavePrefInt("iFishSize1", 50, app);
		Class_Settings.bFishSizeReInitRequired = true;
		host.setVisible(true);
		assertModel("icetank.obj", 3f, "tex_ice", get("objTank"));
		assertSame(fish, fish());
		assertFishOnTank();
		// fish[0] is the single type 1 fish, so it takes the saved iFishSize1 of 50.
		assertEquals(50f, fish[0].GetFishSize(), 0f);
		host.setVisible(false);
		Tools.SavePrefInt("iFishCount2", 0, app);
		Class_Settings.bFishReInitRequired = true;
		// With type 2 set to 0 and the reinit flag set, a new fish array of three is built.
		host.setVisible(true);
		assertEquals(3, fish().length);
		// Captured before destroy so the test can check afterwards that the thread has ended.
		Thread glThread = ReflectionHelpers.getField(engine, "mGLThread");
		host.destroy();
		assertNull(engine.renderer);
		assertNull(engine.mHelper);
		assertFalse(glThread.isAlive());
		assertFalse(this.<Boolean>get("bRunning"));
		assertNull(get("objTank"));
		assertNull(fish());
	}

	@Test
	public void previewRebuildsTankAndFishOnEveryShow() throws Exception {
		// A preview engine rebuilds both tank and fish on every show, unlike the wallpaper itself.
		start(true);
		Object3D tank = get("objTank");
		Fish[] fish = fish();
		reshow();
		assertNotSame(tank, get("objTank"));
		assertNotSame(fish, fish());
	}

	@Test
	public void batteryLevelSetsWaterAndFishFloatDeadAtThirtyPercent() throws Exception {
		// At 30 percent the fish top is 7.5 - 15 × 0.3 = 3, so fish whose legs have ended float at
		// y 3.
		battery(30);
		start(false);
		endLegs();
		WallpaperHost.draw(r, 1);
		for (Fish f : fish()) {
			assertEquals(3f, f.animGroup.getRoot().getTranslation().y, 1e-4f);
		}
		host.setVisible(false);
		// With the battery option off, the water sits at 1.5, the height the formula gives at 70
		// percent (15 × 0.3 - 3), and the fish swim again with sequence 2.
		Tools.SavePrefBool("checkboxBatteryLevel", false, app);
		host.setVisible(true);
		WallpaperHost.draw(r, 2);
		assertEquals(1.5f, ((Object3D) get("objWater")).getTranslation().y, 1e-4f);
		for (Fish f : fish()) {
			assertEquals(2, f.animGroup.getAnimatedSequence());
		}
	}

	@Test
	public void rotationSensorTiltsTankEasingBackAndDisplayRotationIsApplied() throws Exception {
		start(false);
		// A 30 degree tilt about x shows in rotation matrix element 9 while element 8 stays near
		// zero.
		tilt(0f, 30f);
		float[] m = tankRotation();
		assertTrue(m[9] > 0.3f && Math.abs(m[8]) < 1e-3f);
		// 200 frames with no new reading must ease the tilt back to under half.
		for (int i = 0; i < 200; i++) r.onDrawFrame(null);
		assertTrue(tankRotation()[9] < m[9] / 2);
		// After a 90 degree display rotation and a resize, the renderer records rotation 90. A
		// zero reading then leaves a large element 8 and a small element 9.
		shadowOf(app.getSystemService(WindowManager.class).getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		r.onSurfaceChanged(null, width, height);
		assertEquals(90, MyRenderer.rotation);
		tilt(0f);
		m = tankRotation();
		assertTrue(Math.abs(m[8]) > 0.3f && Math.abs(m[9]) < 0.1f);
		host.setVisible(false);
		// With the orientation option off, the next show leaves no sensor listener registered.
		Tools.SavePrefBool("checkboxOrientation", false, app);
		host.setVisible(true);
		assertTrue(shadowOf(app.getSystemService(SensorManager.class)).getListeners().isEmpty());
	}

	/** Rotation-vector readings, each turned by the given degrees about the device's x axis. */
	private void tilt(float... degrees) {
		SensorManager sensors = app.getSystemService(SensorManager.class);
		for (float d : degrees) {
			// A rotation vector's x part is sin(angle / 2) for a turn about x; 30 degrees gives
			// sin(15°), about 0.259.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(
					Sensor.TYPE_ROTATION_VECTOR), new float[] {(float) Math.sin(Math.toRadians(d) / 2), 0, 0}).build());
		}
	}

	/** The tank's rotation after one more frame. */
	private float[] tankRotation() {
		// One frame applies the latest reading before the matrix is read.
		r.onDrawFrame(null);
		return ((Object3D) get("objTank")).getRotationMatrix().getDump();
	}

	@Test
	public void touchAboveBottomFifthSendsEveryFishThere() throws Exception {
		start(false);
		// The second touch, at 0.9 of the height, is in the bottom fifth and is ignored, so the
		// first touch sets every destination to (-1.9, 3, 0).
		touch(width * 0.75f, height * 0.6f);
		touch(width * 0.25f, height * 0.9f);
		for (Fish f : fish()) {
			assertArrayEquals(new float[] {-1.9f, 3f, 0f}, f.GetFishDest(), 1e-4f);
		}
		host.setVisible(false);
		// With the touch option off, a new touch leaves destinations unchanged.
		Tools.SavePrefBool("checkboxTouch", false, app);
		host.setVisible(true);
		touch(width * 0.25f, height * 0.6f);
		assertArrayEquals(new float[] {-1.9f, 3f, 0f}, fish()[0].GetFishDest(), 1e-4f);
	}

	@Test
	public void landscapeSwapsTankWaterAndFishLimits() throws Exception {
		start(false);
		// Switching to landscape qualifiers and swapping width and height makes the renderer load
		// the landscape tank and water.
		RuntimeEnvironment.setQualifiers("+land");
		r.onSurfaceChanged(null, height, width);
		endLegs();
		WallpaperHost.draw(r, 1);
		assertModel("tank_landscape.obj", 2f, null, get("objTank"));
		assertModel("water_landscape.obj", 2f, null, get("objWater"));
		assertFishOnTank();
		assertEquals(-1.05f, ((Object3D) get("objWater")).getTranslation().y, 1e-4f);
		for (Fish f : fish()) assertInside(f.GetFishDest(), 4.7f, -1.3f, 3.25f);
		// A touch at the top edge maps to the landscape fish top of -1.3.
		touch(height / 2f, 0);
		assertEquals(-1.3f, fish()[0].GetFishDest()[1], 1e-4f);
		RuntimeEnvironment.setQualifiers("+port");
		r.onSurfaceChanged(null, width, height);
		assertModel("tank.obj", 3f, null, get("objTank"));
	}

	@Test
	public void ownedPacksAreRestoredAtEngineStart() throws Exception {
		// A first engine with nothing owned restores nothing. SKUs marked owned afterwards are
		// picked up by the next engine at start.
		new WallpaperHost(MyWallpaperService.class, false).destroy();
		assertFalse(Class_Purchases.HasAnyPurchaseBeenMade());
		IabHelper.setOwnedForTest("fendania.aquarium3d.tank_ice");
		IabHelper.setOwnedForTest("fendania.aquarium3d.fish_skel");
		host = new WallpaperHost(MyWallpaperService.class, false);
		assertTrue(Class_Purchases.bTank_IcePurchased && Class_Purchases.bFish_SkelPackPurchased);
		assertFalse(Class_Purchases.bTank_RockPurchased || Class_Purchases.bFish_HDPackPurchased);
	}

	@Test
	public void fishLegsStayInsideLimitsAndDeadFishEndAtTheTop() {
		Fish f = new Fish(0, 1, 20);
		// Portrait limits, the same values the scene test checks against.
		f.SetCoordLimits(3.8f, -3f, 7.5f, 2.5f, -3f);
		// Over 2000 random legs, each destination and each leg midpoint stay inside the limits,
		// and each leg lasts from 1000 to under 11000 ms.
		for (int i = 0; i < 2000; i++) {
			f.SetNextDestinationAndSpeed();
			assertInside(f.GetFishDest(), 3.8f, -3f, 7.5f);
			assertInside(f.GetFishPos(f.lStartTime + (long) (f.fFishTimeToDest / 2)), 3.8f, -3f, 7.5f);
			assertTrue(f.fFishTimeToDest >= 1000 && f.fFishTimeToDest < 11000);
		}
		// Past the end of its leg, a dead fish rests at y -3, the top limit passed above.
		float[] dead = f.GetDeadFishPos(f.lStartTime + (long) f.fFishTimeToDest + 1);
		assertEquals(-3f, dead[1], 0f);
		assertInside(dead, 3.8f, -3f, 7.5f);
	}

	@Test
	public void waterAndFishTopFollowTheBatteryLevel() throws Exception {
		start(false);
		// Levels below 30 are clamped to 30. At 70, water = 15 × 0.3 - 3 = 1.5 and fish top = 7.5
		// - 10.5 = -3; at 10, water = 7.5 and fish top = 3, as at 30.
		for (int level : new int[] {100, 70, 30, 10}) {
			battery(level);
			reshow();
			WallpaperHost.draw(r, 1);
			float l = Math.max(level, 30) / 100f;
			assertEquals(15 * (1 - l) - 3, ((Object3D) get("objWater")).getTranslation().y, 1e-4f);
			// A touch at the top edge sends the fish to their highest allowed y.
			touch(width / 2f, 0);
			assertEquals(7.5f - 15 * l, fish()[0].GetFishDest()[1], 1e-4f);
		}
	}
}
