package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for jPCT-AE's frame buffer: draws nothing, keeps its size and counts frames displayed.
 */
public class FrameBuffer {
	private final int width;
	private final int height;
	private int framesDisplayed;

	public FrameBuffer(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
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

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getFramesDisplayed() {
		return framesDisplayed;
	}
}
