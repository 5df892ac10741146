package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK banner view: no network, no ads shown. An empty view.
 */
public class AdView extends View
{
	public AdView(Context context)
	{
		super(context);
	}

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Requests nothing; the view stays empty. */
	public void loadAd(AdRequest request)
	{
	}
}
