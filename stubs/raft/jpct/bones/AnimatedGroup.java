package raft.jpct.bones;

import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Stand-in for the jPCT-AE Bones add-on's group of skinned objects: draws nothing, keeps its
 * objects under one root object and the last pose asked for by animateSkin.
 */
public class AnimatedGroup implements Iterable<Animated3D> {
	private final Animated3D[] objects;
	private final Object3D root = new Object3D(new float[0], 0);
	private float animatedIndex;
	private int animatedSequence;

	public AnimatedGroup(Animated3D... objects) {
		this.objects = objects;
		for (Animated3D object : objects) {
			root.addChild(object);
		}
	}

	/**
	 * A new group with copies of the objects. The stand-in never changes a mesh, so reuseMesh
	 * changes nothing.
	 */
	public AnimatedGroup clone(boolean reuseMesh) {
		Animated3D[] copies = new Animated3D[objects.length];
		for (int i = 0; i < objects.length; i++) {
			copies[i] = new Animated3D(objects[i]);
		}
		return new AnimatedGroup(copies);
	}

	public void addToWorld(World world) {
		for (Animated3D object : objects) {
			world.addObject(object);
		}
	}

	public void removeFromWorld(World world) {
		for (Animated3D object : objects) {
			world.removeObject(object);
		}
	}

	/** The parent of the group's objects: its transform is the group's pose. */
	public Object3D getRoot() {
		return root;
	}

	/** index is the fraction (0 to 1) through clip sequence. */
	public void animateSkin(float index, int sequence) {
		animatedIndex = index;
		animatedSequence = sequence;
	}

	public float getAnimatedIndex() {
		return animatedIndex;
	}

	public int getAnimatedSequence() {
		return animatedSequence;
	}

	@Override
	public Iterator<Animated3D> iterator() {
		return Arrays.asList(objects).iterator();
	}
}
