package raft.jpct.bones;

import com.threed.jpct.Loader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the jPCT-AE Bones add-on's model reader: reads a placeholder model, given as
 * Wavefront OBJ text, into a group of one object.
 */
public class BonesIO {

	/** ClassNotFoundException is declared as the callers expect; the stand-in never throws it. */
	public static AnimatedGroup loadGroup(InputStream in) throws IOException, ClassNotFoundException {
		return new AnimatedGroup(new Animated3D(Loader.loadOBJ(in, null, 1f)[0]));
	}
}
