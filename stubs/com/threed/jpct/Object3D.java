package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for jPCT-AE's 3D object: draws nothing, keeps its mesh (vertices and triangle count),
 * texture name, transparency, children and its translation, rotation (radians) and scale.
 */
public class Object3D {
	private final float[] vertices;
	private final int triangles;
	private String textureName;
	private int transparency = -1;
	private final SimpleVector translation = new SimpleVector();
	private final Matrix rotation = new Matrix();
	private float scale = 1f;
	private final List<Object3D> children = new ArrayList<>();

	/** vertices holds x, y, z for each vertex. */
	public Object3D(float[] vertices, int triangles) {
		this.vertices = vertices;
		this.triangles = triangles;
	}

	/** A copy of source's mesh and texture, with no transform or children. */
	public Object3D(Object3D source) {
		this(source.vertices, source.triangles);
		textureName = source.textureName;
	}

	/** One object holding the vertices and triangles of all parts. */
	public static Object3D mergeAll(Object3D[] parts) {
		int vertexFloats = 0;
		int triangleCount = 0;
		for (Object3D part : parts) {
			vertexFloats += part.vertices.length;
			triangleCount += part.triangles;
		}
		float[] merged = new float[vertexFloats];
		int at = 0;
		for (Object3D part : parts) {
			System.arraycopy(part.vertices, 0, merged, at, part.vertices.length);
			at += part.vertices.length;
		}
		return new Object3D(merged, triangleCount);
	}

	/** Nothing to free: the stand-in keeps no data for later mesh changes. */
	public void strip() {
	}

	/** Nothing to build: the stand-in has no renderer. */
	public void build() {
	}

	public void setTexture(String name) {
		textureName = name;
	}

	public void setTransparency(int level) {
		transparency = level;
	}

	/** Keeps no pivot: the stand-in rotates nothing it draws. */
	public void setRotationPivot(SimpleVector pivot) {
	}

	public boolean hasChild(Object3D child) {
		return children.contains(child);
	}

	public void addChild(Object3D child) {
		children.add(child);
	}

	public void removeChild(Object3D child) {
		children.remove(child);
	}

	public void clearTranslation() {
		translation.x = 0;
		translation.y = 0;
		translation.z = 0;
	}

	public void translate(float x, float y, float z) {
		translation.x += x;
		translation.y += y;
		translation.z += z;
	}

	public void translate(SimpleVector v) {
		translate(v.x, v.y, v.z);
	}

	public void setRotationMatrix(Matrix matrix) {
		rotation.setDump(matrix.m);
	}

	public void clearRotation() {
		android.opengl.Matrix.setIdentityM(rotation.m, 0);
	}

	public void rotateX(float angle) {
		android.opengl.Matrix.rotateM(rotation.m, 0, (float) Math.toDegrees(angle), 1f, 0f, 0f);
	}

	public void rotateY(float angle) {
		android.opengl.Matrix.rotateM(rotation.m, 0, (float) Math.toDegrees(angle), 0f, 1f, 0f);
	}

	public void rotateZ(float angle) {
		android.opengl.Matrix.rotateM(rotation.m, 0, (float) Math.toDegrees(angle), 0f, 0f, 1f);
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float[] getVertices() {
		return vertices;
	}

	public int getTriangleCount() {
		return triangles;
	}

	public String getTextureName() {
		return textureName;
	}

	public int getTransparency() {
		return transparency;
	}

	public SimpleVector getTranslation() {
		return new SimpleVector(translation.x, translation.y, translation.z);
	}

	public Matrix getRotationMatrix() {
		return rotation;
	}

	public float getScale() {
		return scale;
	}
}
