package com.android.vending.billing.util;

/**
 * Stand-in for the app store's in-app billing client, which always answers unpaid: a completed
 * purchase, made only for a SKU a test marked with IabHelper.setPaidForTest.
 */
public class Purchase
{
	private final String sku;

	Purchase(String sku)
	{
		this.sku = sku;
	}

	public String getSku()
	{
		return sku;
	}
}
