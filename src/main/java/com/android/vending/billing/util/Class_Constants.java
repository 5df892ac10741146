/*
 * Holds static string constants for in-app billing: a Base64 public key string and product
 * identifiers, three for fish packs and four for tanks.
 */
package com.android.vending.billing.util;

public class Class_Constants {
    
	public static final String BASE_64_KEY="YOUR_BASE64_ENCODED_PUBLIC_KEY";
	public static final String SKU_FISH_HD = "fendania.aquarium3d.fish_hd";	
	public static final String SKU_FISH_TROPICAL = "fendania.aquarium3d.fish_tropical";
	public static final String SKU_FISH_SKEL= "fendania.aquarium3d.fish_skel";
	
	/**
	 * Tank identifiers use the same package-prefixed naming as the fish pack ones above.
	 */
	public static final String SKU_TANK_ICE = "fendania.aquarium3d.tank_ice";
	public static final String SKU_TANK_ROCK = "fendania.aquarium3d.tank_rock";		
	public static final String SKU_TANK_PYRAMID="fendania.aquarium3d.tank_pyramid";
	public static final String SKU_TANK_HOLE="fendania.aquarium3d.tank_hole";	

}
