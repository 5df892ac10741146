package com.threed.jpct.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Stand-in for jPCT-AE's bitmap helper: decodes images with BitmapFactory.
 */
public class BitmapHelper {

	public static Bitmap loadImage(InputStream in) {
		return BitmapFactory.decodeStream(in);
	}
}
