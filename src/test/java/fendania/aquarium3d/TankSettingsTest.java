/*
 * Exercises the tank settings screen: its list of five tanks, the expandable rows that play a
 * preview animation, and the apply and purchase buttons whose visibility follows the
 * Class_Purchases flags. A purchase tap starts Activity_Purchase with the tank's pack id. An apply
 * tap saves the tank's list index as intTankType, sets Class_Settings.iTankSelected and finishes
 * the screen. On resume with bSettingsRefreshRequired set, the screen builds a new adapter and
 * clears the flag.
 */
package fendania.aquarium3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The tank settings screen and each tank's index and pack id. */
public class TankSettingsTest extends ScreenTestSupport {

	/**
	 * List order; a tank's position here is the index that apply saves.
	 */
	private static final String[] TANKS = {"Original Tank", "Pyramid Tank", "Ice Tank", "Rock Tank", "Hole Tank"};

	private static ListView tankList(ActivityController<Activity_TankSettings> c) {
		return c.get().findViewById(R.id.tankList);
	}

	@Test
	public void rowPlaysPreviewAndApplyOrPurchaseFollowOwnership() {
		ActivityController<Activity_TankSettings> c = launch(Activity_TankSettings.class, null);
		ListView list = tankList(c);
		assertEquals(Arrays.asList(TANKS), items(list));
		// Expanding row 0 starts an 18-frame animation on the tank image, and collapsing it
		// removes the background.
		ImageView ivTank = toggle(list, 0).findViewById(R.id.ivTank);
		AnimationDrawable anim = (AnimationDrawable) ivTank.getBackground();
		assertTrue(anim.isRunning());
		assertEquals(18, anim.getNumberOfFrames());
		toggle(list, 0);
		assertNull(ivTank.getBackground());

		// The ice tank sits at position 2 and is unowned, so only purchase shows, and purchase
		// opens pack 4.
		View ice = toggle(list, 2);
		assertEquals(View.GONE, ice.findViewById(R.id.btnTank_Apply).getVisibility());
		ice.findViewById(R.id.btnTank_Purchase).performClick();
		assertEquals("Activity_Purchase:4", started(c.get()));

		ListAdapter before = list.getAdapter();
		Class_Purchases.bTank_IcePurchased = true;
		Class_Settings.bSettingsRefreshRequired = true;
		// Pause then resume runs the refresh path with the flag set. A new adapter object proves
		// the list was rebuilt.
		c.pause().resume();
		assertNotSame(before, list.getAdapter());
		assertFalse(Class_Settings.bSettingsRefreshRequired);
		ice = toggle(list, 2);
		assertEquals(View.GONE, ice.findViewById(R.id.btnTank_Purchase).getVisibility());
		ice.findViewById(R.id.btnTank_Apply).performClick();
		assertEquals(2, prefs().getInt("intTankType", -1));
		assertEquals(2, Class_Settings.iTankSelected);
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void eachTankBuysItsPackThenAppliesItsIndex() {
		// Pack ids by tank index. The original tank has none, and -1 is never used because it is
		// always owned. The others are pyramid 6, ice 4, rock 5 and hole 7, matching the pack
		// names in PurchaseTest.
		int[] packIds = {-1, 6, 4, 5, 7};
		ActivityController<Activity_TankSettings> c = launch(Activity_TankSettings.class, null);
		for (int i = 0; i < TANKS.length; i++) {
			View row = toggle(tankList(c), i);
			assertEquals(TANKS[i], i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.btnTank_Apply).getVisibility());
			assertEquals(TANKS[i], i == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.btnTank_Purchase).getVisibility());
			if (i > 0) {
				row.findViewById(R.id.btnTank_Purchase).performClick();
				assertEquals(TANKS[i], "Activity_Purchase:" + packIds[i], started(c.get()));
			}
		}
		Class_Purchases.bTank_IcePurchased = Class_Purchases.bTank_RockPurchased = true;
		Class_Purchases.bTank_HolePurchased = Class_Purchases.bTank_PyramidPurchased = true;
		// A fresh screen is launched for each tank because apply finishes the screen.
		for (int i = TANKS.length - 1; i >= 0; i--) {
			c = launch(Activity_TankSettings.class, null);
			toggle(tankList(c), i).findViewById(R.id.btnTank_Apply).performClick();
			assertEquals(TANKS[i], i, prefs().getInt("intTankType", -1));
			assertTrue(c.get().isFinishing());
		}
	}
}
