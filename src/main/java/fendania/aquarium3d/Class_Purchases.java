/*
 * Holds identifiers and display names for purchasable add-on packs and tanks, plus static flags
 * recording which ones are owned; HasAnyPurchaseBeenMade combines the flags.
 */
package fendania.aquarium3d;

public class Class_Purchases { 
	public final static int PURCHASE_FISH_UNDEAD = 1;
	public final static String PURCHASE_FISH_UNDEAD_TEXT = "Add On Pack [Undead]";
	public final static int PURCHASE_FISH_TROPICAL = 2;
	public final static String PURCHASE_FISH_TROPICAL_TEXT = "Add On Pack [Tropical]";
	public final static int PURCHASE_FISH_HD = 3;
	public final static String PURCHASE_FISH_HD_TEXT = "Add On Pack [HD]";

	public final static int PURCHASE_TANK_ICE = 4;
	public final static int PURCHASE_TANK_ROCK = 5;
	public final static int PURCHASE_TANK_PYRAMID = 6;
	public final static int PURCHASE_TANK_HOLE = 7;

	/**
	 * All start false at class load; as plain static fields, their values last only as long as the
	 * process.
	 */
	public static boolean bFish_SkelPackPurchased = false;
	public static boolean bFish_TropicalPackPurchased = false;
	public static boolean bFish_HDPackPurchased = false;
	
	public static boolean bTank_IcePurchased = false;
	public static boolean bTank_RockPurchased = false;
	public static boolean bTank_HolePurchased = false;
	public static boolean bTank_PyramidPurchased = false;
	
	/**
	 * True if at least one of the seven ownership flags is set.
	 */
	public static boolean HasAnyPurchaseBeenMade() {
		return bFish_HDPackPurchased || bFish_SkelPackPurchased || bFish_TropicalPackPurchased || bTank_HolePurchased || bTank_IcePurchased || bTank_PyramidPurchased || bTank_RockPurchased;
	}
}
// Class Purchases Ends
