/*
 * Checks the purchase screen for each pack id and what a purchase leaves behind. Each case
 * launches Activity_Purchase with a pack id in the intent extra, then reads its name, description
 * and preview views or taps its purchase button. IabHelper's test hooks mark a SKU as paid before
 * launch. The assertions then read the static ownership flags in Class_Purchases and
 * Class_Settings.bSettingsRefreshRequired. Those statics are shared by every test, so each test
 * depends on the reset that ScreenTestSupport runs before it.
 */
package fendania.aquarium3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The purchase screen and tank purchases. */
public class PurchaseTest extends ScreenTestSupport {

	/**
	 * Casts the view with this id to TextView, so the id must name a TextView in the layout.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the purchase screen for packId and taps its button. */
	private static Activity buy(int packId) {
		// setup() takes the screen through create, start and resume, so its views exist before the
		// click.
		Activity a = launch(Activity_Purchase.class, packId).get();
		// The activity is returned so callers can check isFinishing after the click.
		a.findViewById(R.id.btnPurchase).performClick();
		return a;
	}

	@Test
	public void showsEachPackAndAnErrorForUnknownIds() {
		// Pack ids 1 to 7 index these arrays as id - 1: ids 1 to 3 are fish packs and ids 4 to 7
		// are tanks.
		String[] names = {"UNDEAD FISH PACK", "TROPICAL FISH PACK", "HD FISH PACK", "ICE TANK", "ROCK TANK", "PYRAMID TANK", "EARTH TANK"};
		int[] previews = {R.drawable.preview_undead_1, R.drawable.preview_tropical_1, R.drawable.preview_hd_1,
				R.drawable.preview_ice, R.drawable.preview_rock, R.drawable.preview_pyramid, R.drawable.preview_hole};
		for (int id = 1; id <= 7; id++) {
			Activity a = launch(Activity_Purchase.class, id).get();
			assertEquals(names[id - 1], text(a, R.id.tvItemName));
			// Fish pack descriptions start "This fish pack" and tank descriptions start "This will
			// unlock".
			assertTrue(text(a, R.id.tvItemDescription).startsWith(id <= 3 ? "This fish pack" : "This will unlock"));
			ImageView preview = a.findViewById(R.id.ivPreview), preview2 = a.findViewById(R.id.ivPreview2);
			assertEquals(previews[id - 1], shadowOf(preview.getDrawable()).getCreatedFromResId());
			// Only fish packs show the second preview; tanks hide it with GONE.
			assertEquals(id <= 3 ? View.VISIBLE : View.GONE, preview2.getVisibility());
		}
		// Id 9 is outside 1..7, so the screen must fall back to "ERROR" with no preview image.
		Activity a = launch(Activity_Purchase.class, 9).get();
		assertEquals("ERROR", text(a, R.id.tvItemName));
		assertNull(((ImageView) a.findViewById(R.id.ivPreview)).getDrawable());
	}

	@Test
	public void paidPackUnlocksAndUnpaidPackClosesLocked() {
		// Only the skeleton pack SKU is paid, so pack 1 unlocks and pack 2 closes with its flag
		// still false.
		IabHelper.setPaidForTest("fendania.aquarium3d.fish_skel");
		assertTrue(buy(1).isFinishing());
		assertTrue(Class_Purchases.bFish_SkelPackPurchased);
		assertTrue(Class_Settings.bSettingsRefreshRequired);

		// Cleared here so the next check shows that an unpaid purchase does not set the flag
		// again.
		Class_Settings.bSettingsRefreshRequired = false;
		assertTrue(buy(2).isFinishing());
		assertFalse(Class_Purchases.bFish_TropicalPackPurchased);
		assertFalse(Class_Settings.bSettingsRefreshRequired);
	}

	@Test
	public void paidTankSkuUnlocksOnlyItsTankAndUnpaidTankStaysForSale() {
		// Packs 5 and 7 are the rock and earth tanks; only the rock SKU is paid, so pack 7 closes
		// without unlocking anything.
		IabHelper.setPaidForTest("fendania.aquarium3d.tank_rock");
		assertTrue(buy(5).isFinishing());
		assertTrue(buy(7).isFinishing());
		assertTrue(Class_Purchases.bTank_RockPurchased);
		assertFalse(Class_Purchases.bTank_HolePurchased || Class_Purchases.bTank_IcePurchased || Class_Purchases.bTank_PyramidPurchased);

		// In the tank list, position 3 is the rock tank, which is now owned and so shows apply.
		// Position 4 is the hole tank, which still shows purchase.
		ListView tanks = launch(Activity_TankSettings.class, null).get().findViewById(R.id.tankList);
		assertEquals(View.VISIBLE, toggle(tanks, 3).findViewById(R.id.btnTank_Apply).getVisibility());
		assertEquals(View.VISIBLE, toggle(tanks, 4).findViewById(R.id.btnTank_Purchase).getVisibility());
	}

	@Test
	public void failedBillingSetupWarns() {
		// The billing stand-in's setup always succeeds, so the failure is reported as billing would.
		launch(Activity_Purchase.class, 1).get().dealWithIabSetupFailure();
		assertEquals("Unable to continue", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
