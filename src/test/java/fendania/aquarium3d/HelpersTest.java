/*
 * Exercises Class_MatrixTools against android.opengl.Matrix, the byte parser and the long and
 * string pref savers, checking results by value.
 */
package fendania.aquarium3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.opengl.Matrix;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The public helpers nothing calls yet: matrix tools, byte parsing, long and string prefs. */
public class HelpersTest extends ScreenTestSupport {

	private static float[] apply(float[] m, float x, float y, float z) {
		float[] out = new float[4];
		// The vector is a point with w of 1, so translations take effect.
		Matrix.multiplyMV(out, 0, m, 0, new float[]{x, y, z, 1}, 0);
		return new float[]{out[0], out[1], out[2]};
	}

	@Test
	public void matrixToolsRotateTranslateScaleAndMultiply() {
		float[] identity = new float[16];
		Matrix.setIdentityM(identity, 0);
		// A 90 degree turn about z maps x to y; about x it maps y to z.
		assertArrayEquals(new float[]{0, 1, 0}, apply(Class_MatrixTools.MatrixRotate(identity, 0, 0, 90), 1, 0, 0), 1e-5f);
		assertArrayEquals(new float[]{0, 0, 1}, apply(Class_MatrixTools.MatrixRotate(identity, 90, 0, 0), 0, 1, 0), 1e-5f);
		float[] move = Class_MatrixTools.MatrixTranslate(identity, 2, 0, 0);
		assertArrayEquals(new float[]{3, 1, 1}, apply(move, 1, 1, 1), 1e-5f);
		float[] scale = Class_MatrixTools.MatrixScale(identity, 3);
		assertArrayEquals(new float[]{3, 6, 9}, apply(scale, 1, 2, 3), 1e-5f);
		// Applied to (1, 1, 1) the product scales first to (3, 3, 3) and then moves by 2 in x,
		// giving (5, 3, 3).
		assertArrayEquals(new float[]{5, 3, 3}, apply(Class_MatrixTools.MatrixMultiply(move, scale), 1, 1, 1), 1e-5f);
	}

	@Test
	public void byteArrayToIntAndLongAndStringPrefs() {
		// Digits are read up to the zero byte, so the '7' after it is ignored and the result is
		// 42.
		assertEquals(42, Tools.byteArrayToInt(new byte[]{'4', '2', 0, '7'}, 0));
		Tools.SavePrefLong("lTest", 1234567890123L, RuntimeEnvironment.getApplication());
		Tools.SavePrefString("sTest", "aquarium", RuntimeEnvironment.getApplication());
		assertEquals(1234567890123L, prefs().getLong("lTest", 0));
		assertEquals("aquarium", prefs().getString("sTest", null));
	}
}
