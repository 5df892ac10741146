package com.threed.jpct;

/**
 * Stand-in for jPCT-AE's camera: draws nothing, keeps its position and the point it looks at.
 */
public class Camera {
	private final SimpleVector position = new SimpleVector();
	private final SimpleVector lookAt = new SimpleVector();

	public void setPosition(SimpleVector v) {
		position.x = v.x;
		position.y = v.y;
		position.z = v.z;
	}

	public void lookAt(SimpleVector v) {
		lookAt.x = v.x;
		lookAt.y = v.y;
		lookAt.z = v.z;
	}

	public SimpleVector getPosition() {
		return new SimpleVector(position.x, position.y, position.z);
	}

	public SimpleVector getLookAt() {
		return new SimpleVector(lookAt.x, lookAt.y, lookAt.z);
	}
}
