package com.threed.jpct;

/**
 * Stand-in for jPCT-AE's 4x4 matrix: draws nothing, keeps its 16 floats (identity when new).
 */
public class Matrix {
	final float[] m = new float[16];

	public Matrix() {
		android.opengl.Matrix.setIdentityM(m, 0);
	}

	public void setDump(float[] dump) {
		System.arraycopy(dump, 0, m, 0, 16);
	}

	/** Returns a copy of the 16 floats. */
	public float[] getDump() {
		return m.clone();
	}
}
