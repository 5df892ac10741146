package com.threed.jpct.util;

/**
 * Stand-in for jPCT-AE's memory helper: compacting is left to the garbage collector.
 */
public class MemoryHelper {

	public static void compact() {
		System.gc();
	}
}
