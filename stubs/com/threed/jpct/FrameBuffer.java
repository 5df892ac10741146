package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for jPCT-AE's frame buffer: draws nothing, counts frames displayed.
 */
public class FrameBuffer {
	private int framesDisplayed;

	public FrameBuffer(GL10 gl, int width, int height) {
	}

	/** Clears nothing. */
	public void clear(RGBColor color) {
	}

	public void display() {
		framesDisplayed++;
	}

	/** Releases nothing. */
	public void dispose() {
	}

	public int getFramesDisplayed() {
		return framesDisplayed;
	}
}
