package fendania.aquarium3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;

import com.android.vending.billing.util.IabHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared set-up of the screen tests: resets the purchase and refresh state, launches screens, lays
 * out list rows and drags seek bar thumbs as a finger does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestSupport {

	@Before
	public void resetSharedState() {
		Class_Purchases.bFish_SkelPackPurchased = Class_Purchases.bFish_TropicalPackPurchased = Class_Purchases.bFish_HDPackPurchased = false;
		Class_Purchases.bTank_IcePurchased = Class_Purchases.bTank_RockPurchased = Class_Purchases.bTank_HolePurchased = Class_Purchases.bTank_PyramidPurchased = false;
		Class_Settings.bSettingsRefreshRequired = false;
		IabHelper.resetForTest();
	}

	/** Launches a screen; a non-null packId goes in the "PurchasePackId" extra. */
	static <T extends Activity> ActivityController<T> launch(Class<T> screen, Integer packId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (packId != null)
			intent.putExtra("PurchasePackId", packId.intValue());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The next screen the activity started: its class name and pack id (-1 if none). */
	static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getComponent().getShortClassName().replace(".", "") + ":" + intent.getIntExtra("PurchasePackId", -1);
	}

	static List<String> items(ListView list) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			items.add((String) list.getAdapter().getItem(i));
		return items;
	}

	@SafeVarargs
	static List<String> concat(List<String>... parts) {
		List<String> all = new ArrayList<>();
		for (List<String> part : parts)
			all.addAll(part);
		return all;
	}

	static List<String> array(int id) {
		return Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(id));
	}

	/** Lays the list out tall enough for all its rows and returns the row at position. */
	static View row(ListView list, int position) {
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 5000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the row's toggle and returns the row laid out again. */
	static View toggle(ListView list, int position) {
		row(list, position).findViewById(R.id.expandable_toggle_button).performClick();
		return row(list, position);
	}

	/** Drags the max (or min) thumb of a bar whose range is absMin..absMax from its end to value. */
	static void drag(RangeSeekBar<?> bar, boolean maxThumb, int value, int absMin, int absMax) {
		float r = bar.getHeight() / 4f, y = bar.getHeight() / 2f;
		float x = r + (bar.getWidth() - 2 * r) * (value - absMin) / (float) (absMax - absMin);
		touch(bar, MotionEvent.ACTION_DOWN, maxThumb ? bar.getWidth() : 0, y);
		touch(bar, MotionEvent.ACTION_UP, x, y);
	}

	static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
