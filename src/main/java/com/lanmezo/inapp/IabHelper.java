/*
 * Binds to the store's billing service by explicit package. Once the service connects, it asks
 * whether in-app purchases are supported and passes the code, wrapped in IabResult, to the setup
 * listener. handleActivityResult separately decides whether an Intent returned by a purchase
 * screen carries a purchase for the caller to consume. Debug messages are logged under "IabHelper"
 * only after enableDebugLogging(true).
 */
package com.lanmezo.inapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

/**
 * Binds the store's billing service, checks that in-app billing is supported and validates purchase
 * results.
 */
public class IabHelper {

	/**
	 * Called from onServiceConnected, so it runs each time the binding connects, with a failure
	 * code as well as with success.
	 */
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	private final String tag = "IabHelper";
	private boolean mDebugLog = false;
	/**
	 * The application context is kept so that the helper doesn't hold on to an activity.
	 */
	private final Context mContext;

	public IabHelper(Context ctx, String base64PublicKey)
	{
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable)
	{
		mDebugLog = enable;
	}

	private void logDebug(String msg)
	{
		if (mDebugLog)
			Log.d(tag, msg);
	}

	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		logDebug("Starting in-app billing setup.");
		ServiceConnection serviceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				logDebug("Billing service disconnected.");
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				logDebug("Billing service connected.");
				IInAppBillingService billing = IInAppBillingService.Stub.asInterface(service);
				// 3 is kept when asInterface gives null, and a RemoteException gives -1001. Both
				// are nonzero, so IabResult.isSuccess is false; only 0 succeeds.
				int response = 3;
				try
				{
					if (billing != null)
						response = billing.isBillingSupported(3, mContext.getPackageName(), "inapp");
				}
				catch (RemoteException e)
				{
					response = -1001;
				}
				logDebug("In-app billing support response: " + response);
				listener.onIabSetupFinished(new IabResult(response));
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// Android 5 and later reject implicit service intents, hence setPackage. If no service
		// matches, bindService returns false and the listener is never called.
		mContext.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Returns true when the result was handled here because it carries no purchase, and false when
	 * the purchase data and signature are there for the caller to consume.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (data == null)
		{
			logDebug("Null data in purchase result.");
			// A null data Intent, for example from a dismissed screen, has nothing to consume.
			return true;
		}
		int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		logDebug("Purchase result: " + resultCode + ", response " + responseCode);
		// A missing RESPONSE_CODE reads as 0. For example, RESULT_OK (-1) with code 0 and both
		// strings present gives false, so the caller consumes the purchase; code 6 gives true.
		return resultCode != Activity.RESULT_OK || responseCode != 0 || purchaseData == null || dataSignature == null;
	}
}
