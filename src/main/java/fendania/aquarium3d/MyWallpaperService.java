/*
 * Runs the live wallpaper: each engine drives a MyRenderer in continuous render mode, forwards
 * pause, resume, close, destroy and scroll-offset events to it, and starts in-app billing setup in
 * its constructor. Billing works in two asynchronous steps: setup finishes in a callback, which on
 * success queries owned items, and the inventory listener then copies ownership of each product id
 * into static Class_Purchases flags. A failed setup or query leaves those flags as they were.
 */
package fendania.aquarium3d;

import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;

public class MyWallpaperService extends GLWallpaperService {
	@Override
	public WallpaperService.Engine onCreateEngine() {
		
		// Each call builds a new engine, and each engine gets its own renderer and billing helper.
		return new MyEngine();


	}

	class MyEngine extends GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener {


		private SharedPreferences mPrefs;
		/**
		 * Built during field initialization, so it already exists when the constructor body hands
		 * it to setRenderer.
		 */
		MyRenderer renderer = new MyRenderer(getApplicationContext());
		IabHelper mHelper;

		// Listener that is called when we finish querying the items and subscriptions we own
		IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {
				Tools.stat("onQueryInventoryFinished","result: " + result.getMessage() + ", res:" + result.getResponse());            
				  // Stop if the query failed
				if (result.isFailure()) {
				  return;
				}

				  // Record which items are owned
				Class_Purchases.bFish_HDPackPurchased = inventory.hasPurchase("fendania.aquarium3d.fish_hd");
				Class_Purchases.bFish_SkelPackPurchased = inventory.hasPurchase("fendania.aquarium3d.fish_skel");
				Class_Purchases.bFish_TropicalPackPurchased = inventory.hasPurchase("fendania.aquarium3d.fish_tropical");
				
				Class_Purchases.bTank_HolePurchased = inventory.hasPurchase("fendania.aquarium3d.tank_hole");
				Class_Purchases.bTank_IcePurchased = inventory.hasPurchase("fendania.aquarium3d.tank_ice");
				Class_Purchases.bTank_PyramidPurchased = inventory.hasPurchase("fendania.aquarium3d.tank_pyramid");
				Class_Purchases.bTank_RockPurchased = inventory.hasPurchase("fendania.aquarium3d.tank_rock");
				
				Tools.stat("queryInventory","HD: " + Class_Purchases.bFish_HDPackPurchased);
				Tools.stat("queryInventory","SKEL: " + Class_Purchases.bFish_SkelPackPurchased);
				Tools.stat("queryInventory","TROPICAL: " + Class_Purchases.bFish_TropicalPackPurchased);
				Tools.stat("queryInventory","PYRAMID: " + Class_Purchases.bTank_PyramidPurchased);
				Tools.stat("queryInventory","ICE: " + Class_Purchases.bTank_IcePurchased);
				Tools.stat("queryInventory","ROCK: " + Class_Purchases.bTank_RockPurchased);
				Tools.stat("queryInventory","HOLE: " + Class_Purchases.bTank_HolePurchased);

			}
		}; 


		public MyEngine() {

			super();
			setRenderer(renderer);
			 //Render continuously
			this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY); 

			mPrefs = PreferenceManager.getDefaultSharedPreferences(MyWallpaperService.this.getBaseContext());
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// Invoked once by hand with a null key so stored preferences are handled at creation
			// and not only on later changes.
			this.onSharedPreferenceChanged(mPrefs, null);

			
			
			//Register with google for in app billing
			mHelper = new IabHelper(getApplicationContext(), "YOUR_BASE64_ENCODED_PUBLIC_KEY");
			mHelper.enableDebugLogging(true);
			// The inventory query is issued only from this callback and only when setup succeeds;
			// on failure nothing is logged and no query runs.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					Tools.stat("LWPService","Querying inventory, iab setup result msg: " + result.getMessage() + ", res:" + result.getResponse());            
					Tools.stat("LWPService","mSetupDone: " + mHelper.getSetupDone());
					mHelper.queryInventoryAsync(mGotInventoryListener);

				}
				
				}
			});

		}

		@Override
		public void onPause() {
			Tools.stat("MyWallpaperService", "PAUSE");
			super.onPause();
			this.renderer.Pause();
		}

		@Override
		public void onClose() {
			super.onClose();
			this.renderer.Destroy();
		}

		@Override
		public void onResume() {

			super.onResume();

			renderer.Resume();
		}

		@Override
		public void onDestroy() {
			// very important!
			if (mHelper != null){       
				// The helper is nulled after dispose, so the null check makes a repeated destroy
				// skip it.
				mHelper.dispose();  
				mHelper = null;  
			}
			if (renderer!=null)		this.renderer.Destroy();
			// From here on the renderer field is null, so onPause, onResume, onClose and
			// onOffsetsChanged must not run on this engine again.
			renderer = null;

			super.onDestroy();
		}
		
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixel, int yPixel) {
		
			// Wallpaper scroll offsets go straight to the renderer without being changed.
			renderer.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixel, yPixel);
		
		}

		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
		}

	}

}
