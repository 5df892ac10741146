package com.android.vending.billing.util;

import android.app.Activity;
import android.os.Bundle;

import fendania.aquarium3d.Tools;

/**
 * Base screen for buying one item through IabHelper. Billing setup starts in onPostCreate, after
 * the subclass's onCreate has set its content view, and its outcome goes to
 * dealWithIabSetupSuccess or dealWithIabSetupFailure.
 */
public abstract class PurchaseActivity extends Activity
{
	private static final int PURCHASE_REQUEST_CODE = 10001;

	private IabHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mHelper = new IabHelper(this, Class_Constants.BASE_64_KEY);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			public void onIabSetupFinished(IabResult result)
			{
				if (result.isSuccess())
					dealWithIabSetupSuccess();
				else
					dealWithIabSetupFailure();
			}
		});
	}

	protected abstract void dealWithIabSetupSuccess();

	protected abstract void dealWithIabSetupFailure();

	/** Buys sku; the outcome goes to dealWithPurchaseSuccess or dealWithPurchaseFailed. */
	protected void purchaseItem(String sku)
	{
		mHelper.launchPurchaseFlow(this, sku, PURCHASE_REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener()
		{
			public void onIabPurchaseFinished(IabResult result, Purchase info)
			{
				if (result.isSuccess())
					dealWithPurchaseSuccess(result, info);
				else
					dealWithPurchaseFailed(result);
			}
		});
	}

	protected void dealWithPurchaseSuccess(IabResult result, Purchase info)
	{
		Tools.stat("PurchaseActivity", "Purchase success: " + info.getSku());
	}

	protected void dealWithPurchaseFailed(IabResult result)
	{
		Tools.stat("PurchaseActivity", "Purchase failed: " + result.getMessage() + ", res:" + result.getResponse());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mHelper.dispose();
	}
}
