package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK ad listener: no network, no ads shown.
 */
public abstract class AdListener
{
	/** Called when a shown ad is closed. */
	public void onAdClosed()
	{
	}
}
