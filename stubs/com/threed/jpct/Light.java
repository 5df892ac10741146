package com.threed.jpct;

/**
 * Stand-in for jPCT-AE's light: lights nothing, keeps its intensity and position.
 */
public class Light {
	private final SimpleVector intensity = new SimpleVector();
	private final SimpleVector position = new SimpleVector();

	/**
	 * The world argument is ignored here, unlike jPCT-AE, where the light joins that world.
	 */
	public Light(World world) {
	}

	public void setIntensity(float red, float green, float blue) {
		intensity.x = red;
		intensity.y = green;
		intensity.z = blue;
	}

	public void setPosition(SimpleVector v) {
		position.x = v.x;
		position.y = v.y;
		position.z = v.z;
	}

	public SimpleVector getIntensity() {
		return new SimpleVector(intensity.x, intensity.y, intensity.z);
	}

	public SimpleVector getPosition() {
		return new SimpleVector(position.x, position.y, position.z);
	}
}
