package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for jPCT-AE's scene: draws nothing, keeps its objects, camera and ambient light.
 */
public class World {
	private final List<Object3D> objects = new ArrayList<>();
	private final Camera camera = new Camera();
	private final int[] ambientLight = new int[3];

	public void setAmbientLight(int red, int green, int blue) {
		ambientLight[0] = red;
		ambientLight[1] = green;
		ambientLight[2] = blue;
	}

	public int[] getAmbientLight() {
		return ambientLight.clone();
	}

	public Camera getCamera() {
		return camera;
	}

	public void addObject(Object3D object) {
		objects.add(object);
	}

	public void removeObject(Object3D object) {
		objects.remove(object);
	}

	/** The objects in the scene, in the order they were added. */
	public List<Object3D> getObjects() {
		return objects;
	}

	/** Draws nothing. */
	public void renderScene(FrameBuffer buffer) {
	}

	/** Draws nothing. */
	public void draw(FrameBuffer buffer) {
	}
}
