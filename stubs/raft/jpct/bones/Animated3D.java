package raft.jpct.bones;

import com.threed.jpct.Object3D;

/**
 * Stand-in for the jPCT-AE Bones add-on's skinned object: a plain object of the stand-in engine,
 * with no skeleton.
 */
public class Animated3D extends Object3D {

	/** A copy of source's mesh and texture. */
	public Animated3D(Object3D source) {
		super(source);
	}
}
