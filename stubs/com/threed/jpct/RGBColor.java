package com.threed.jpct;

/**
 * Stand-in for jPCT-AE's colour: draws nothing, keeps the red, green and blue values.
 */
public class RGBColor {
	public final int red;
	public final int green;
	public final int blue;

	public RGBColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
