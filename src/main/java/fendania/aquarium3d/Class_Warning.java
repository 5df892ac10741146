package fendania.aquarium3d;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a one-button message dialog. Nothing is returned and no result reaches the caller.
 */
public class Class_Warning {		
	/**
	 * This will display a warning/confirmation message to the screen.
	 * The title of the dialog will be 'Warning'. If you need to use a different title
	 * then you should use the alternative Show method that provides the strTitle parameter.
	 * 
	 * @param context application context
	 * @param strWarning the message that you want displayed
	 */
	public static void Show(Context context, String strWarning){
		Class_Warning.Show(context, strWarning, "Warning");
	}
	
	/**
	 * This will display a warning/confirmation message to the screen with your own custom title.
	 * 
	 * @param context applicatin context
	 * @param strWarning the mesage that you want displayed
	 * @param strTitle title that you want
	 */
	public static void Show(Context context, String strWarning, String strTitle){
		// With a null context nothing is shown; the call only logs.
		if(context != null){
			AlertDialog.Builder alert = new AlertDialog.Builder(context);					
		    
		    alert.setTitle(strTitle);
		    alert.setMessage(strWarning);
		    
		    // The empty listener still gives the dialog an Ok button, and pressing it closes the
		    // dialog.
		    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	//not required
			    }
			});
		    
		  //display the warning
		    alert.show();
		}else{
			Tools.stat("Class_Warning", "CONTEXT IS NULL!");
		}
	}
}
