package com.lanmezo.inapp;

/**
 * The outcome of a billing operation: the service's response code.
 */
public class IabResult {

	int mResponse;

	public IabResult(int response)
	{
		mResponse = response;
	}

	public boolean isSuccess()
	{
		return mResponse == 0;
	}
}
