package com.threed.jpct;

import android.graphics.Bitmap;

/**
 * Stand-in for jPCT-AE's texture: uploads nothing, keeps its bitmap.
 */
public class Texture {
	private final Bitmap bitmap;

	public Texture(Bitmap bitmap, boolean useAlpha) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
