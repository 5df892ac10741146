package fendania.aquarium3d;

import java.util.Arrays;

/**
 * Joins two arrays into a new one holding the first array's items followed by the second's.
 */
public class Class_ArrayTools {

	public static String[] concatStrings(String[] a, String[] b) {
		String[] result = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	public static Fish[] concatFish(Fish[] a, Fish[] b) {
		Fish[] result = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}
}
