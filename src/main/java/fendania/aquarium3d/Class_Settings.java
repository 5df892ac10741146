/*
 * Holds the aquarium's settings as mutable static fields that other classes read directly, plus
 * shared constants for the camera, angle conversion, tank types and fish ids. ReloadPrefs is the
 * only code here that refreshes them: it reads the default SharedPreferences, copies each key into
 * its field, and switches orientation listening on or off to match the stored flag. Each getInt
 * default repeats the matching field initializer, so a key that was never saved leaves the
 * starting value as it is. The battery and touch booleans differ: they start false but read true
 * when their key is absent.
 */
package fendania.aquarium3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.threed.jpct.SimpleVector;

public class Class_Settings {	
	
	/**
	 * Flags for other code to act on. ReloadPrefs neither sets nor clears them, so a changed
	 * preference does not by itself mark anything for rebuild. The tank flag starts true while the
	 * fish-size flag starts false.
	 */
	protected static boolean bFishSizeReInitRequired = false;
	protected static boolean bTankRecreateRequired = true;	
	public static boolean bSettingsRefreshRequired = false;

	/**
	 * final fixes only the reference. A SimpleVector's components can still be changed, and such a
	 * change would be seen by every user of these shared vectors.
	 */
	public static final SimpleVector svZeroVector = new SimpleVector(0f, 0f, 0f);
	/**
	 * Multiply degrees by this to get radians: 90 * (PI / 180) gives about 1.5708.
	 */
	public final static float fToRadians = (float) (Math.PI / 180);
	public static final SimpleVector svCamPosition=new SimpleVector(0f, 0f, 10f);	
	public static final SimpleVector svNegCamPosition=new SimpleVector(0f, 0f, -10f);
	public static final SimpleVector svCam5Position=new SimpleVector(0f, 0f, 5f);
	public static final float VIEW_HEIGHT = 10;
	public static final long ORIENTATION_CHECK_TIMER = 2000; 	
	/**
	 * Start at 480 by 800 and stay mutable; ReloadPrefs never reads or writes them.
	 */
	public static int _width = 480;
	public static int _height = 800;

	/**
	 * Tank ids run from 0 to 4. iTankSelected holds one of them, read from the key intTankType.
	 */
	public static final int TANK_ORIGINAL = 0;
	public static final int TANK_PYRAMID = 1;
	public static final int TANK_ICE = 2;
	public static final int TANK_ROCK = 3;
	public static final int TANK_HOLE = 4;	
	
	/**
	 * Fish ids start at 1, not 0, and run to 15 here.
	 */
	public static final int FISH_GOLDFISH = 1;
	public static final int FISH_CLOWNFISH = 2;
	public static final int FISH_BLUETANG = 3;
	public static final int FISH_CLOWNTRIGGER = 4;
	public static final int FISH_PIRANHA = 5;
	public static final int FISH_SKEL1 = 6;
	public static final int FISH_SKEL2 = 7;
	public static final int FISH_SKEL3 = 8;
	public static final int FISH_SKEL4 = 9;
	public static final int FISH_SKEL5 = 10;
	public static final int FISH_TROPICAL1_GUPPY = 11;
	public static final int FISH_TROPICAL2_KUMANOMI = 12;	
	public static final int FISH_TROPICAL3_REDBETTA = 13;
	public static final int FISH_TROPICAL4_SIAMESETIGER = 14;
	public static final int FISH_TROPICAL5_TURQUOISEDISCUS = 15;
	
	public static final int BATT_LEVEL_DEAD_FISH = 30; 
	
	/**
	 * Twenty numbered size slots. ReloadPrefs reads slot N from key iFishSizeN with the same
	 * default shown here, so slots 1 to 3 default to 20, 10 and 50 and every other slot defaults
	 * to 30.
	 */
	public static int iFishSize1 = 20;
	public static int iFishSize2 = 10;
	public static int iFishSize3 = 50;
	public static int iFishSize4 = 30;
	public static int iFishSize5 = 30;
	public static int iFishSize6 = 30;
	public static int iFishSize7 = 30;
	public static int iFishSize8 = 30;
	public static int iFishSize9 = 30;
	public static int iFishSize10 = 30;
	public static int iFishSize11 = 30;
	public static int iFishSize12 = 30;
	public static int iFishSize13 = 30;
	public static int iFishSize14 = 30;
	public static int iFishSize15 = 30;
	public static int iFishSize16 = 30;
	public static int iFishSize17 = 30;
	public static int iFishSize18 = 30;
	public static int iFishSize19 = 30;
	public static int iFishSize20 = 30;
	
	/**
	 * Count slots are read from keys iFishCount1 to iFishCount20, not from keys named after the
	 * fields. Only the first three default above zero, to 1, 3 and 2, so with no saved counts the
	 * slots total 6.
	 */
	public static int FISH_COUNT1 = 1;
	public static int FISH_COUNT2 = 3;
	public static int FISH_COUNT3 = 2;
	public static int FISH_COUNT4 = 0;
	public static int FISH_COUNT5 = 0;
	public static int FISH_COUNT6 = 0;
	public static int FISH_COUNT7 = 0;
	public static int FISH_COUNT8 = 0;
	public static int FISH_COUNT9 = 0;
	public static int FISH_COUNT10 = 0;	
	public static int FISH_COUNT11 = 0;
	public static int FISH_COUNT12 = 0;
	public static int FISH_COUNT13 = 0;
	public static int FISH_COUNT14 = 0;
	public static int FISH_COUNT15 = 0;
	public static int FISH_COUNT16 = 0;
	public static int FISH_COUNT17 = 0;
	public static int FISH_COUNT18 = 0;
	public static int FISH_COUNT19 = 0;
	public static int FISH_COUNT20 = 0;
	
	//set spawn speed for all fish:
	public static int FISH_SPEED_MIN_1 = 6;
	/**
	 * Speed bounds are read from iFishSpeedMinN and iFishSpeedMaxN. ReloadPrefs copies each value
	 * as stored, without comparing the pair, and with no saved value every slot gets 6 and 10.
	 */
	public static int FISH_SPEED_MAX_1 = 10;
	public static int FISH_SPEED_MIN_2 = 6;
	public static int FISH_SPEED_MAX_2 = 10;
	public static int FISH_SPEED_MIN_3 = 6;
	public static int FISH_SPEED_MAX_3 = 10;
	public static int FISH_SPEED_MIN_4 = 6;
	public static int FISH_SPEED_MAX_4 = 10;
	public static int FISH_SPEED_MIN_5 = 6;
	public static int FISH_SPEED_MAX_5 = 10;
	public static int FISH_SPEED_MIN_6 = 6;
	public static int FISH_SPEED_MAX_6 = 10;
	public static int FISH_SPEED_MIN_7 = 6;
	public static int FISH_SPEED_MAX_7 = 10;
	public static int FISH_SPEED_MIN_8 = 6;
	public static int FISH_SPEED_MAX_8 = 10;
	public static int FISH_SPEED_MIN_9 = 6;
	public static int FISH_SPEED_MAX_9 = 10;
	public static int FISH_SPEED_MIN_10 = 6;
	public static int FISH_SPEED_MAX_10 = 10;
	public static int FISH_SPEED_MIN_11 = 6;
	public static int FISH_SPEED_MAX_11 = 10;
	public static int FISH_SPEED_MIN_12 = 6;
	public static int FISH_SPEED_MAX_12 = 10;
	public static int FISH_SPEED_MIN_13 = 6;
	public static int FISH_SPEED_MAX_13 = 10;
	public static int FISH_SPEED_MIN_14 = 6;
	public static int FISH_SPEED_MAX_14 = 10;
	public static int FISH_SPEED_MIN_15 = 6;
	public static int FISH_SPEED_MAX_15 = 10;
	public static int FISH_SPEED_MIN_16 = 6;
	public static int FISH_SPEED_MAX_16 = 10;
	public static int FISH_SPEED_MIN_17 = 6;
	public static int FISH_SPEED_MAX_17 = 10;
	public static int FISH_SPEED_MIN_18 = 6;
	public static int FISH_SPEED_MAX_18 = 10;
	public static int FISH_SPEED_MIN_19 = 6;
	public static int FISH_SPEED_MAX_19 = 10;
	public static int FISH_SPEED_MIN_20 = 6;
	public static int FISH_SPEED_MAX_20 = 10;
	
	
	/**
	 * Starts as TANK_ORIGINAL, the same default ReloadPrefs uses when intTankType was never saved.
	 */
	public static int iTankSelected = TANK_ORIGINAL;
	
	/**
	 * Values 16 to 20 continue the 1 to 15 FISH_ ids, so the id range reaches 20, the number of
	 * size, count and speed slots.
	 */
	public static int FISH_HD1 = 16;
	public static int FISH_HD2 = 17;
	public static int FISH_HD3 = 18;
	public static int FISH_HD4 = 19;
	public static int FISH_HD5 = 20;		
		
	/**
	 * No preference key feeds these, so they keep their false defaults across every reload.
	 */
	public static boolean checkboxInvertAxis = false;
	public static boolean checkboxSwapAxis = false;

	/**
	 * Starts false, but ReloadPrefs reads checkboxBatteryLevel with a default of true. After the
	 * first reload it is true unless false was saved.
	 */
	public static boolean bUseWaterBatteryLevel = false;	
	/**
	 * Starts true, and ReloadPrefs does not change it.
	 */
	public static boolean bFishReInitRequired = true;
	/**
	 * Same pattern as the battery flag: false until a reload, then the checkboxTouch value or true
	 * if that key is absent.
	 */
	public static boolean bTouchEvents = false;
	
	/**
	 * A null context returns at once and leaves every field as it was. Otherwise each mapped field
	 * is overwritten in one pass. Fields with no key are never touched: the axis flags, the screen
	 * size and the rebuild flags.
	 */
	public static void ReloadPrefs(Context context){		
		if (context != null) {
					
			SharedPreferences mPrefs;

			// Keys absent from the default preferences fall back to the second argument of each
			// getter.
			mPrefs = PreferenceManager.getDefaultSharedPreferences(context);

			bUseWaterBatteryLevel = mPrefs.getBoolean("checkboxBatteryLevel", true);
			
			// The flag is written into Class_OrientationManager before startListening or
			// stopListening runs, so the listener state follows the value just read.
			// startListening is passed an empty string as its second argument.
			Class_OrientationManager.bOrientation = mPrefs.getBoolean("checkboxOrientation", true);				
			bTouchEvents = mPrefs.getBoolean("checkboxTouch", true);
			
			if (Class_OrientationManager.bOrientation){
				Class_OrientationManager.startListening(context,"");
			}else{
				Class_OrientationManager.stopListening();
			}						
			
			// The stored int has no range check, so a value outside 0 to 4 reaches iTankSelected
			// unchanged.
			iTankSelected = mPrefs.getInt("intTankType", TANK_ORIGINAL);									
			
			iFishSize1 = mPrefs.getInt("iFishSize1", 20);
			iFishSize2 = mPrefs.getInt("iFishSize2", 10);
			iFishSize3 = mPrefs.getInt("iFishSize3", 50);
			iFishSize4 = mPrefs.getInt("iFishSize4", 30);
			iFishSize5 = mPrefs.getInt("iFishSize5", 30);
			iFishSize6 = mPrefs.getInt("iFishSize6", 30);
			iFishSize7 = mPrefs.getInt("iFishSize7", 30);
			iFishSize8 = mPrefs.getInt("iFishSize8", 30);
			iFishSize9 = mPrefs.getInt("iFishSize9", 30);
			iFishSize10 = mPrefs.getInt("iFishSize10", 30);
			iFishSize11 = mPrefs.getInt("iFishSize11", 30);
			iFishSize12 = mPrefs.getInt("iFishSize12", 30);
			iFishSize13 = mPrefs.getInt("iFishSize13", 30);
			iFishSize14 = mPrefs.getInt("iFishSize14", 30);
			iFishSize15 = mPrefs.getInt("iFishSize15", 30);
			iFishSize16 = mPrefs.getInt("iFishSize16", 30);
			iFishSize17 = mPrefs.getInt("iFishSize17", 30);
			iFishSize18 = mPrefs.getInt("iFishSize18", 30);
			iFishSize19 = mPrefs.getInt("iFishSize19", 30);
			iFishSize20 = mPrefs.getInt("iFishSize20", 30);
			
			// The key prefix differs from the field name: iFishCountN feeds FISH_COUNTN.
			FISH_COUNT1 = mPrefs.getInt("iFishCount1", 1);
			FISH_COUNT2 = mPrefs.getInt("iFishCount2", 3);
			FISH_COUNT3 = mPrefs.getInt("iFishCount3", 2);
			FISH_COUNT4 = mPrefs.getInt("iFishCount4", 0);
			FISH_COUNT5 = mPrefs.getInt("iFishCount5", 0);
			FISH_COUNT6 = mPrefs.getInt("iFishCount6", 0);
			FISH_COUNT7 = mPrefs.getInt("iFishCount7", 0);
			FISH_COUNT8 = mPrefs.getInt("iFishCount8", 0);
			FISH_COUNT9 = mPrefs.getInt("iFishCount9", 0);
			FISH_COUNT10 = mPrefs.getInt("iFishCount10", 0);
			
			FISH_COUNT11 = mPrefs.getInt("iFishCount11", 0);
			FISH_COUNT12 = mPrefs.getInt("iFishCount12", 0);
			FISH_COUNT13 = mPrefs.getInt("iFishCount13", 0);
			FISH_COUNT14 = mPrefs.getInt("iFishCount14", 0);
			FISH_COUNT15 = mPrefs.getInt("iFishCount15", 0);
			FISH_COUNT16 = mPrefs.getInt("iFishCount16", 0);
			FISH_COUNT17 = mPrefs.getInt("iFishCount17", 0);
			FISH_COUNT18 = mPrefs.getInt("iFishCount18", 0);
			FISH_COUNT19 = mPrefs.getInt("iFishCount19", 0);
			FISH_COUNT20 = mPrefs.getInt("iFishCount20", 0);
			
			FISH_SPEED_MIN_1 = mPrefs.getInt("iFishSpeedMin1", 6);
			FISH_SPEED_MAX_1 = mPrefs.getInt("iFishSpeedMax1", 10);
			FISH_SPEED_MIN_2 = mPrefs.getInt("iFishSpeedMin2", 6);
			FISH_SPEED_MAX_2 = mPrefs.getInt("iFishSpeedMax2", 10);
			FISH_SPEED_MIN_3 = mPrefs.getInt("iFishSpeedMin3", 6);
			FISH_SPEED_MAX_3 = mPrefs.getInt("iFishSpeedMax3", 10);
			FISH_SPEED_MIN_4 = mPrefs.getInt("iFishSpeedMin4", 6);
			FISH_SPEED_MAX_4 = mPrefs.getInt("iFishSpeedMax4", 10);
			FISH_SPEED_MIN_5 = mPrefs.getInt("iFishSpeedMin5", 6);
			FISH_SPEED_MAX_5 = mPrefs.getInt("iFishSpeedMax5", 10);
			FISH_SPEED_MIN_6 = mPrefs.getInt("iFishSpeedMin6", 6);
			FISH_SPEED_MAX_6 = mPrefs.getInt("iFishSpeedMax6", 10);
			FISH_SPEED_MIN_7 = mPrefs.getInt("iFishSpeedMin7", 6);
			FISH_SPEED_MAX_7 = mPrefs.getInt("iFishSpeedMax7", 10);
			FISH_SPEED_MIN_8 = mPrefs.getInt("iFishSpeedMin8", 6);
			FISH_SPEED_MAX_8 = mPrefs.getInt("iFishSpeedMax8", 10);
			FISH_SPEED_MIN_9 = mPrefs.getInt("iFishSpeedMin9", 6);
			FISH_SPEED_MAX_9 = mPrefs.getInt("iFishSpeedMax9", 10);
			FISH_SPEED_MIN_10 = mPrefs.getInt("iFishSpeedMin10", 6);
			FISH_SPEED_MAX_10 = mPrefs.getInt("iFishSpeedMax10", 10);
			
			FISH_SPEED_MIN_11 = mPrefs.getInt("iFishSpeedMin11", 6);
			FISH_SPEED_MAX_11 = mPrefs.getInt("iFishSpeedMax11", 10);
			FISH_SPEED_MIN_12 = mPrefs.getInt("iFishSpeedMin12", 6);
			FISH_SPEED_MAX_12 = mPrefs.getInt("iFishSpeedMax12", 10);
			FISH_SPEED_MIN_13 = mPrefs.getInt("iFishSpeedMin13", 6);
			FISH_SPEED_MAX_13 = mPrefs.getInt("iFishSpeedMax13", 10);
			FISH_SPEED_MIN_14 = mPrefs.getInt("iFishSpeedMin14", 6);
			FISH_SPEED_MAX_14 = mPrefs.getInt("iFishSpeedMax14", 10);
			FISH_SPEED_MIN_15 = mPrefs.getInt("iFishSpeedMin15", 6);
			FISH_SPEED_MAX_15 = mPrefs.getInt("iFishSpeedMax15", 10);
			FISH_SPEED_MIN_16 = mPrefs.getInt("iFishSpeedMin16", 6);
			FISH_SPEED_MAX_16 = mPrefs.getInt("iFishSpeedMax16", 10);
			FISH_SPEED_MIN_17 = mPrefs.getInt("iFishSpeedMin17", 6);
			FISH_SPEED_MAX_17 = mPrefs.getInt("iFishSpeedMax17", 10);
			FISH_SPEED_MIN_18 = mPrefs.getInt("iFishSpeedMin18", 6);
			FISH_SPEED_MAX_18 = mPrefs.getInt("iFishSpeedMax18", 10);
			FISH_SPEED_MIN_19 = mPrefs.getInt("iFishSpeedMin19", 6);
			FISH_SPEED_MAX_19 = mPrefs.getInt("iFishSpeedMax19", 10);
			FISH_SPEED_MIN_20 = mPrefs.getInt("iFishSpeedMin20", 6);
			FISH_SPEED_MAX_20 = mPrefs.getInt("iFishSpeedMax20", 10);
			
		}			
	}
}
