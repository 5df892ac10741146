/*
 * Settings hub that opens the fish and tank screens and saves three on/off options to the default
 * shared preferences. Banner and interstitial ads load only while Class_Purchases reports no
 * purchase; otherwise the banner is hidden. onResume reloads the toggles from preferences.
 * onBackPressed shows a loaded interstitial, whose close listener finishes the screen, so the ad
 * takes the place of the normal back action.
 */
package fendania.aquarium3d;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Activity_SettingsMain extends AppCompatActivity
{
	/**
	 * Created in every onCreate but loaded only when no purchase has been made; onBackPressed
	 * checks isLoaded before showing it.
	 */
	InterstitialAd mInterstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingsmain);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarmain);
		if (toolbar != null)
		{
			setSupportActionBar(toolbar);
			getSupportActionBar().setTitle("Settings");
		}

		// Create an ad.

		mInterstitialAd = new InterstitialAd(getApplicationContext());
		mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_key));
		mInterstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				// Because onBackPressed shows the ad instead of calling super, this finish is what
				// actually leaves the screen after the ad is closed.
				finish(); //exit on ad close
			}
		});

		//show the add in main settings menu only if the user has not bought anything
		AdView mAdView = (AdView) findViewById(R.id.adview);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("YOUR_TEST_DEVICE_ID") //this is a test phone
				.build();

		// Decided once per onCreate, so a purchase made while this screen exists does not hide the
		// banner until the activity is created again.
		if (!Class_Purchases.HasAnyPurchaseBeenMade())
		{
			mAdView.loadAd(adRequest);
			requestNewInterstitial();
		}
		else
			mAdView.setVisibility(View.GONE);

		final Button btnChangeFish = (Button)findViewById(R.id.btnChangeFish);
		btnChangeFish.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(getApplicationContext(), Activity_FishSettings.class));
			}
		});

		final Button btnChangeTank = (Button)findViewById(R.id.btnChangeTank);
		btnChangeTank.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(getApplicationContext(), Activity_TankSettings.class));
			}
		});

		// Listeners are attached here, before onResume sets the checked state, so the setChecked
		// calls made there also pass through them.
		final ToggleButton toggleBatteryLevel = (ToggleButton) findViewById(R.id.toggleBatteryLevel);
		final ToggleButton toggleSensors = (ToggleButton) findViewById(R.id.toggleSensors);
		final ToggleButton toggleTouch = (ToggleButton) findViewById(R.id.toggleTouch);

		toggleBatteryLevel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Stored keys differ from the view names; for example, the sensors toggle writes
				// "checkboxOrientation".
				Tools.SavePrefBool("checkboxBatteryLevel", isChecked, getApplicationContext());
			}
		});

		toggleSensors.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				Tools.SavePrefBool("checkboxOrientation", isChecked, getApplicationContext());
			}
		});

		toggleTouch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				Tools.SavePrefBool("checkboxTouch", isChecked, getApplicationContext());
			}
		});
	}
	
	private void requestNewInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("YOUR_TEST_DEVICE_ID") //this is a test phone
			.build();

		// Loading is asynchronous, so until it completes isLoaded returns false and a back press
		// behaves normally.
		mInterstitialAd.loadAd(adRequest);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		//refresh the toggle states from the saved preferences

		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final ToggleButton toggleBatteryLevel = (ToggleButton) findViewById(R.id.toggleBatteryLevel);
		final ToggleButton toggleSensors = (ToggleButton) findViewById(R.id.toggleSensors);
		final ToggleButton toggleTouch = (ToggleButton) findViewById(R.id.toggleTouch);

		// Missing keys default to true, so a fresh install shows all three options on; if that
		// changes a toggle's state, its listener saves the value back.
		toggleBatteryLevel.setChecked(mPrefs.getBoolean("checkboxBatteryLevel", true));
		toggleSensors.setChecked(mPrefs.getBoolean("checkboxOrientation", true));
		toggleTouch.setChecked(mPrefs.getBoolean("checkboxTouch", true));
	}

	@Override
	public void onBackPressed()
	{
		//show an ad on back press ONLY if the user has not bought anything
		if (!Class_Purchases.HasAnyPurchaseBeenMade())
		{
			// An ad that is still loading or failed to load falls back to the normal back action,
			// so the user is never held on this screen.
			if (mInterstitialAd.isLoaded())
				mInterstitialAd.show();
			else
				super.onBackPressed();
		}
		else
			super.onBackPressed();
	}
}
