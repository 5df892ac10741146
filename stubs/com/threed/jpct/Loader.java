package com.threed.jpct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for jPCT-AE's model loader: reads only the "v x y z" and "f a b c ..." lines of a
 * Wavefront OBJ text, each face counting as (corners - 2) triangles.
 */
public class Loader {

	/** The material stream is not read. Returns one object with the vertices times scale. */
	public static Object3D[] loadOBJ(InputStream obj, InputStream mtl, float scale)
			throws IOException {
		List<Float> coords = new ArrayList<>();
		int triangles = 0;
		try (BufferedReader reader =
				new BufferedReader(new InputStreamReader(obj, StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null; ) {
				String[] parts = line.trim().split("\\s+");
				if (parts[0].equals("v")) {
					for (int i = 1; i <= 3; i++) {
						coords.add(Float.parseFloat(parts[i]) * scale);
					}
				} else if (parts[0].equals("f")) {
					triangles += parts.length - 3;
				}
			}
		}
		float[] vertices = new float[coords.size()];
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] = coords.get(i);
		}
		return new Object3D[] {new Object3D(vertices, triangles)};
	}
}
