/*
 * Drives the fish settings screen under Robolectric, checking list order, the purchase links,
 * rebuild after purchase, saving of each row's bars and reset. Statics in Class_Settings and
 * Class_Purchases are set before launch, because the screen reads them when it builds, and the
 * saved values are then checked in both prefs and the statics.
 */
package fendania.aquarium3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The fish settings screen and the pack rules it rests on. */
public class FishSettingsTest extends ScreenTestSupport {

	@Test
	public void listOrdersPacksOpensAddOnsAndIsRebuiltAfterPurchase() {
		ActivityController<Activity_FishSettings> c = launch(Activity_FishSettings.class, null);
		ListView list = c.get().findViewById(R.id.fishList);
		// With nothing bought, the stock fish come first, followed by one purchase row per add-on
		// in Tropical, HD, Undead order.
		assertEquals(concat(array(R.array.arrayStockFishPack),
				Arrays.asList("Add On Pack [Tropical]", "Add On Pack [HD]", "Add On Pack [Undead]")), items(list));
		// Rows 5 to 7 are the add-on rows, so this test relies on the stock pack filling positions
		// 0 to 4; each row opens the purchase screen with a different pack id.
		int[] packIds = {2, 3, 1};
		for (int i = 0; i < 3; i++) {
			row(list, 5 + i).findViewById(R.id.textPurchase).performClick();
			assertEquals("Activity_Purchase:" + packIds[i], started(c.get()));
		}

		Class_Purchases.bFish_HDPackPurchased = Class_Purchases.bFish_TropicalPackPurchased = Class_Purchases.bFish_SkelPackPurchased = true;
		// Pausing and resuming with the refresh flag set must rebuild the list and clear the flag.
		Class_Settings.bSettingsRefreshRequired = true;
		c.pause().resume();
		assertFalse(Class_Settings.bSettingsRefreshRequired);
		// Once bought, the packs list in Undead, Tropical, HD order, which differs from the order
		// of the purchase rows.
		assertEquals(concat(array(R.array.arrayStockFishPack), array(R.array.arrayUndeadFishPack),
				array(R.array.arrayTropicalFishPack), array(R.array.arrayHDFishPack)), items(list));
	}

	@Test
	public void fishRowBarsFollowAndSaveSettingsAndResetRestoresDefaults() {
		// Set before launch so the first row's bars start from these values.
		Class_Settings.FISH_COUNT1 = 4;
		Class_Settings.iFishSize1 = 25;
		Class_Settings.FISH_SPEED_MIN_1 = 5;
		Class_Settings.FISH_SPEED_MAX_1 = 12;
		Activity_FishSettings fish = launch(Activity_FishSettings.class, null).get();
		View row = toggle((ListView) fish.findViewById(R.id.fishList), 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.expandable).getVisibility());
		RangeSeekBar<Integer> count = row.findViewById(R.id.seekBarCount);
		RangeSeekBar<Integer> size = row.findViewById(R.id.seekBarSize);
		RangeSeekBar<Integer> speed = row.findViewById(R.id.seekBarSpeed);
		// Count and size are read from the max thumb, while speed uses both thumbs.
		assertEquals(Arrays.asList(4, 25, 5, 12), Arrays.asList(count.getSelectedMaxValue(),
				size.getSelectedMaxValue(), speed.getSelectedMinValue(), speed.getSelectedMaxValue()));

		drag(count, true, 7, 0, 10);
		drag(size, true, 50, 1, 100);
		drag(speed, false, 3, 1, 15);
		// The row label shows the fish name and, on a second line, its new count.
		assertEquals("[Stock] Gold Fish\n7", ((TextView) row.findViewById(R.id.text)).getText().toString());
		assertEquals(Arrays.asList(7, 50, 3, 12), Arrays.asList(prefs().getInt("iFishCount1", 0),
				prefs().getInt("iFishSize1", 0), prefs().getInt("iFishSpeedMin1", 0), prefs().getInt("iFishSpeedMax1", 0)));
		assertEquals(Arrays.asList(7, 50, 3, 12), Arrays.asList(Class_Settings.FISH_COUNT1,
				Class_Settings.iFishSize1, Class_Settings.FISH_SPEED_MIN_1, Class_Settings.FISH_SPEED_MAX_1));

		Menu menu = shadowOf(fish).getOptionsMenu();
		assertEquals("Reset All Fish", menu.getItem(0).getTitle().toString());
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		// Reset writes each slot's own defaults; slot 3 gets size 50, unlike slot 1's 20.
		assertEquals(Arrays.asList(1, 20, 6, 10, 50), Arrays.asList(prefs().getInt("iFishCount1", 0),
				prefs().getInt("iFishSize1", 0), prefs().getInt("iFishSpeedMin1", 0), prefs().getInt("iFishSpeedMax1", 0),
				prefs().getInt("iFishSize3", 0)));
		assertEquals(Arrays.asList(1, 20, 6, 10), Arrays.asList(Class_Settings.FISH_COUNT1,
				Class_Settings.iFishSize1, Class_Settings.FISH_SPEED_MIN_1, Class_Settings.FISH_SPEED_MAX_1));
		// Reset restarts the screen and finishes the current one.
		assertEquals("Activity_FishSettings:-1", started(fish));
		assertTrue(fish.isFinishing());
	}

	@Test
	public void countBarAtZeroRisesWhenItsKnobIsDraggedRight() {
		Class_Settings.FISH_COUNT4 = 0;
		View row = toggle((ListView) launch(Activity_FishSettings.class, null).get().findViewById(R.id.fishList), 3);
		RangeSeekBar<?> count = row.findViewById(R.id.seekBarCount);
		// Same formula as valueToX with range 0 to 10: x is where value 3 sits. The down at r hits
		// both thumbs at 0, so only the rightward move can pick the max thumb; the min thumb would
		// stay capped at 0.
		float r = count.getHeight() / 4f, y = count.getHeight() / 2f, x = r + (count.getWidth() - 2 * r) * 3 / 10f;
		touch(count, MotionEvent.ACTION_DOWN, r, y);
		touch(count, MotionEvent.ACTION_MOVE, x, y);
		touch(count, MotionEvent.ACTION_UP, x, y);
		assertEquals(3, prefs().getInt("iFishCount4", 0));
		assertEquals("[Stock] Clowntrigger\n3", ((TextView) row.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void tropicalOnlyListsItsFishBeforeOtherAddOnsAndSavesSlotTwelve() {
		Class_Purchases.bFish_TropicalPackPurchased = true;
		Class_Settings.FISH_SPEED_MAX_12 = 11;
		ListView list = launch(Activity_FishSettings.class, null).get().findViewById(R.id.fishList);
		assertEquals(concat(array(R.array.arrayStockFishPack), Arrays.asList("[Tropical] Guppy", "[Tropical] Kumanomi",
				"[Tropical] Red Betta", "[Tropical] Siamese Tiger", "[Tropical] Turquoise Discus",
				"Add On Pack [HD]", "Add On Pack [Undead]")), items(list));

		// Position 6 is Kumanomi, after the five stock fish and Guppy; it saves under slot 12.
		View kumanomi = toggle(list, 6);
		drag((RangeSeekBar<?>) kumanomi.findViewById(R.id.seekBarCount), true, 4, 0, 10);
		drag((RangeSeekBar<?>) kumanomi.findViewById(R.id.seekBarSpeed), false, 2, 1, 15);
		// The speed max keeps the 11 set before launch, since only the min thumb moved.
		assertEquals(Arrays.asList(4, 2, 11), Arrays.asList(prefs().getInt("iFishCount12", 0),
				prefs().getInt("iFishSpeedMin12", 0), prefs().getInt("iFishSpeedMax12", 0)));
		assertEquals(4, Class_Settings.FISH_COUNT12);
		// Nothing is written for slot 11 or under a stray key.
		assertFalse(prefs().contains("iFishCount11") || prefs().contains("bad"));
	}
}
