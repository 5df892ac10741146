/*
 * Static helpers: message logging switched by a debug flag, parsing of a zero-terminated run of
 * ASCII digits into an int, and one-call writers that store an int, long, boolean or string under
 * a key in the default shared preferences, logging each save first.
 */
package fendania.aquarium3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

public class Tools {

	protected static int iCancelThreads=0;
	
	/**
	 * When false, every stat call is silent.
	 */
	static boolean DEBUGGING=true;
	
	public static int sdk = Build.VERSION.SDK_INT;


	/**
	 * Parses the ASCII decimal digits in b up to the first zero byte; offset is not used
	 */
	public static int byteArrayToInt(byte [] b, int offset) {
		// Each nonzero byte is read as an ASCII digit (48 is '0') and appended by multiplying the
		// running value by ten; bytes '4','2',0 give 4, then 42, then stop.
		int iValue=0;
		for (int i=0;i<b.length;i++){
			if (b[i]!=0){//if it is not 0 (null) convert to int
				if (i>=1)
					iValue*=10;
				// Non-digit bytes are not rejected, and an empty array or a leading zero byte
				// yields 0.
				iValue+=b[i]-48;
			}else{
				//terminate the number
				break;
			}
		}
		return iValue;
	}

	/**
	 * Writes at error level whatever the message's importance.
	 */
	public static void stat(String sTag, String sMsg) {

		//log the message when debugging
		if (DEBUGGING)
			Log.e(sTag, sMsg);
	}







	/******************************************
	 * PREFERENCES
	 */
	

	public static void SavePrefInt(String strXMLName, int intValue, Context context)
	{
		// commit writes synchronously and its boolean result is ignored.
		stat("SavePrefInt","Saving pref: " + strXMLName + ", value: " + intValue);
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context); 


				SharedPreferences.Editor editor = settings.edit();
				editor.putInt(strXMLName, intValue);

				// Commit the edits!
				editor.commit();
		
	}
	
	
	public static void SavePrefLong(String strXMLName, long lValue, Context context)
	{
		// Logs under the SavePrefInt tag, so long and int saves share one tag.
		stat("SavePrefInt","Saving pref: " + strXMLName + ", value: " + lValue);
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context); 


				SharedPreferences.Editor editor = settings.edit();
				editor.putLong(strXMLName, lValue);

				// Commit the edits!
				editor.commit();
		
	}
	

	public static void SavePrefBool(String strXMLName, boolean bValue, Context context)
	{
		stat("SavePrefBool","Saving pref: " + strXMLName + ", value: " + bValue);
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context); 


				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean(strXMLName, bValue);

				// Commit the edits!
				editor.commit();
		
	}
	
	public static void SavePrefString(String strXMLName, String strValue, Context context)
	{
		// A null strValue makes putString remove the key.
		stat("SavePrefString","Saving pref: " + strXMLName + ", value: " + strValue);
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context); 


				SharedPreferences.Editor editor = settings.edit();
				editor.putString(strXMLName, strValue);

				// Commit the edits!
				editor.commit();
		
	}
}
