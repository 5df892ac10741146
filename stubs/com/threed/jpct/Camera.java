package com.threed.jpct;

/**
 * Stand-in for jPCT-AE's camera: draws nothing, keeps its position.
 */
public class Camera {
	private final SimpleVector position = new SimpleVector();

	public void setPosition(SimpleVector v) {
		position.x = v.x;
		position.y = v.y;
		position.z = v.z;
	}

	/** Turns nothing: nothing is drawn. */
	public void lookAt(SimpleVector v) {
	}

	public SimpleVector getPosition() {
		return new SimpleVector(position.x, position.y, position.z);
	}
}
