package com.threed.jpct;

/**
 * Stand-in for jPCT-AE's 3D vector: draws nothing, just holds x, y and z.
 */
public class SimpleVector {
	public float x;
	public float y;
	public float z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
