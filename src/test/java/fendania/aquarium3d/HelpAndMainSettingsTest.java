/*
 * Checks that the help screen opens the live wallpaper chooser, and checks the main settings
 * screen: ads shown only while nothing is bought, the buttons that open other screens, toggles
 * saved to prefs and reloaded on resume, and leaving through back.
 */
package fendania.aquarium3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The help screen and the main settings screen. */
public class HelpAndMainSettingsTest extends ScreenTestSupport {

	@Test
	public void helpButtonOpensWallpaperChooserOrWarnsWhenNoneAnswers() {
		Activity_Help help = launch(Activity_Help.class, null).get();
		// With checking on, Robolectric fails a start that no activity answers, so the screen must
		// show a warning and stay open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		help.findViewById(R.id.btnLaunchLWPSelect).performClick();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		assertEquals("Livewallpaper launcher not found", shadowOf(warning).getTitle());
		assertFalse(help.isFinishing());

		// With checking off the start is recorded, and the screen finishes after it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		help.findViewById(R.id.btnLaunchLWPSelect).performClick();
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", shadowOf(help).getNextStartedActivity().getAction());
		assertTrue(help.isFinishing());
	}

	@Test
	public void mainSettingsShowAdsOpensScreensSavesTogglesAndLeavesThroughAd() {
		ActivityController<Activity_SettingsMain> c = launch(Activity_SettingsMain.class, null);
		Activity_SettingsMain main = c.get();
		assertEquals("Settings", ((Toolbar) main.findViewById(R.id.toolbarmain)).getTitle());
		assertEquals(View.VISIBLE, main.findViewById(R.id.adview).getVisibility());
		// With nothing bought, both the banner and the interstitial are ready.
		assertTrue(main.mInterstitialAd.isLoaded());

		main.findViewById(R.id.btnChangeFish).performClick();
		assertEquals("Activity_FishSettings:-1", started(main));
		main.findViewById(R.id.btnChangeTank).performClick();
		assertEquals("Activity_TankSettings:-1", started(main));

		// Toggles and pref keys pair by index; each starts checked, and a click saves false.
		int[] toggles = {R.id.toggleBatteryLevel, R.id.toggleSensors, R.id.toggleTouch};
		String[] keys = {"checkboxBatteryLevel", "checkboxOrientation", "checkboxTouch"};
		for (int i = 0; i < 3; i++) {
			assertTrue(((ToggleButton) main.findViewById(toggles[i])).isChecked());
			main.findViewById(toggles[i]).performClick();
			assertFalse(prefs().getBoolean(keys[i], true));
		}
		c.pause();
		// Changing a pref while paused shows that resume reloads the toggles from prefs rather
		// than keeping their old state.
		prefs().edit().putBoolean("checkboxTouch", true).commit();
		c.resume();
		assertFalse(((ToggleButton) main.findViewById(R.id.toggleBatteryLevel)).isChecked());
		assertFalse(((ToggleButton) main.findViewById(R.id.toggleSensors)).isChecked());
		assertTrue(((ToggleButton) main.findViewById(R.id.toggleTouch)).isChecked());

		main.onBackPressed();
		// Back uses the loaded interstitial before finishing.
		assertFalse(main.mInterstitialAd.isLoaded());
		assertTrue(main.isFinishing());
	}

	@Test
	public void anyPurchaseHidesBannerAndInterstitial() {
		// A single purchase of any kind is enough to hide both ads.
		Class_Purchases.bTank_RockPurchased = true;
		Activity_SettingsMain main = launch(Activity_SettingsMain.class, null).get();
		assertEquals(View.GONE, main.findViewById(R.id.adview).getVisibility());
		assertFalse(main.mInterstitialAd.isLoaded());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
