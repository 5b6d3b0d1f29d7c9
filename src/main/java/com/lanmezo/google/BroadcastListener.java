/*
 * Receives broadcasts and only writes log lines, adding a second warning line when the intent's
 * action equals the billing purchases-updated action held in promotionAction.
 */
package com.lanmezo.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BroadcastListener extends BroadcastReceiver{

	final static public String promotionAction = "com.android.vending.billing.PURCHASES_UPDATED";
	
	@Override
	public void onReceive(Context context, Intent intent) {

    	
    	Log.w("BroadcastListener", "[Broadcast] In onReceive");  
    	
    	
    	if( intent.getAction().equals(promotionAction) ){
    		Log.w("BroadcastListener", "[Broadcast] In onReceive PromotionAction!!!");
    	}
	}
}
