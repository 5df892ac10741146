package com.android.vending.billing.util;

/**
 * Stand-in for the app store's in-app billing client, which always answers unpaid: the outcome of
 * a billing call, a response code (0 is success) and a message.
 */
public class IabResult
{
	private final int response;
	private final String message;

	IabResult(int response, String message)
	{
		this.response = response;
		this.message = message;
	}

	public int getResponse()
	{
		return response;
	}

	public String getMessage()
	{
		return message;
	}

	public boolean isSuccess()
	{
		return response == 0;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}
}
