package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's in-app billing client, which always answers unpaid. It makes and
 * checks no key and calls every listener at once on the caller's thread. Setup succeeds, the
 * inventory owns nothing and every purchase fails, except for SKUs a test marked with the
 * *ForTest methods; nothing in the app calls those.
 */
public class IabHelper
{
	private static final Set<String> ownedForTest = new HashSet<String>();
	private static final Set<String> paidForTest = new HashSet<String>();

	private boolean setupDone;

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context context, String base64Key)
	{
	}

	public void enableDebugLogging(boolean enable)
	{
	}

	public void startSetup(OnIabSetupFinishedListener listener)
	{
		setupDone = true;
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public boolean getSetupDone()
	{
		return setupDone;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
	{
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."),
				new Inventory(new HashSet<String>(ownedForTest)));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
	{
		if (paidForTest.contains(sku))
			listener.onIabPurchaseFinished(new IabResult(0, "Purchase successful."), new Purchase(sku));
		else
			listener.onIabPurchaseFinished(new IabResult(1, "Purchase not paid."), null);
	}

	public void dispose()
	{
		setupDone = false;
	}

	/** For tests only: the inventory reports sku as owned. */
	public static void setOwnedForTest(String sku)
	{
		ownedForTest.add(sku);
	}

	/** For tests only: a purchase of sku succeeds. */
	public static void setPaidForTest(String sku)
	{
		paidForTest.add(sku);
	}

	/** For tests only: back to owning nothing and paying for nothing. */
	public static void resetForTest()
	{
		ownedForTest.clear();
		paidForTest.clear();
	}
}
