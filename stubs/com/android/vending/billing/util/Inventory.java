package com.android.vending.billing.util;

import java.util.Set;

/**
 * Stand-in for the app store's in-app billing client, which always answers unpaid: the SKUs owned,
 * none unless a test marked them with IabHelper.setOwnedForTest.
 */
public class Inventory
{
	private final Set<String> owned;

	Inventory(Set<String> owned)
	{
		this.owned = owned;
	}

	public boolean hasPurchase(String sku)
	{
		return owned.contains(sku);
	}
}
