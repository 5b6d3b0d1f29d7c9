/*
 * Binds to the Google Play in-app billing service, uses it to list and consume owned purchases,
 * start purchases and fetch product details, and forwards each result to Unity through
 * NativeManager.call. initialization must run first: it creates the connection and binds, and it
 * also sets up IabHelper. mService is assigned only later, when onServiceConnected fires, so
 * getPurchases, Buy and getSkuDataList assume the service has connected by then. Buy starts the
 * purchase screen with request code 1001. onActivityResult then reads the stored result from
 * LifeCycle, consumes the purchase and reports it. desroy unbinds the connection.
 */
package com.lanmezo.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.evvolia.musicbeato2jam.LifeCycle;
import com.lanmezo.nativemanager.NativeManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleBillingAction {
	
	/**
	 * Set in onServiceConnected and cleared on disconnect. Every call to the billing service goes
	 * through it, at API version 3.
	 */
	IInAppBillingService mService;
	/**
	 * Used only in onActivityResult, which lets it try to handle the purchase result before this
	 * class does.
	 */
	IabHelper mHelper;

	private final String tag = "GoogleBillingAction";
	private String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	ServiceConnection mServiceConn=null;
	
	public void initialization(){
		mServiceConn = new ServiceConnection() {
		
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
			}
		};
		//Bind billing service
		startInitProcess();
	}
	
	private void startInitProcess(){
		// From API 21 on, bindService rejects implicit service intents, so that branch pins the
		// intent to the Play Store package.
		if(Build.VERSION.SDK_INT < 21){
			UnityPlayer.currentActivity.bindService(
		            new Intent("com.android.vending.billing.InAppBillingService.BIND"), mServiceConn, Context.BIND_AUTO_CREATE);					
		}else{
		    final Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		    serviceIntent.setPackage("com.android.vending");
		    UnityPlayer.currentActivity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		}	
		
		// Helper setup runs alongside the service binding. Its listener only logs success; a
		// failed setup is not reported to Unity.
		String base64EncodedPublicKey = publicKey;
		mHelper = new IabHelper(UnityPlayer.currentActivity, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					// In-App Billing is set up OK
					Log.d(tag, "On Iab Setup Finished Success.");
				}
			}
		});		
	}

	public void getPurchases() {

        try {
    		// Passes the literal "token" as the continuation-token argument. Only the single page
    		// of owned items that comes back is processed.
    		Bundle ownedItems = mService.getPurchases(3, UnityPlayer.currentActivity.getPackageName(), "inapp", "token");
    		
            // The two lists run in parallel: the signature at index i belongs to the purchase JSON
            // at index i.
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            
            if(purchaseDataList.size() != 0){
	            for (int i = 0; i < purchaseDataList.size(); ++i) {
	            	try {
	            		String purchaseData = (String)purchaseDataList.get(i);
						JSONObject purchaseData_Josn = new JSONObject(purchaseData);
						
						// The purchase is consumed before it is reported, and the result of
						// consumePurchase is not checked, so a report is sent even if consumption
						// did not succeed.
						String token = purchaseData_Josn.getString("purchaseToken");
						
						//consum purchase item
						mService.consumePurchase(3, UnityPlayer.currentActivity.getPackageName(), token);

						// post data
						if(purchaseData_Josn.getString("productId").equals("google_promotion01")||purchaseData_Josn.getString("productId").equals("google_promotion02") ){
		            		// Reports "productId|purchaseJson|signature", for example
		            		// "google_promotion01|{...}|sig".
		            		NativeManager.instance.call("BillingAction.Receive_GooglePromotion", purchaseData_Josn.getString("productId")+"|"+(String)purchaseDataList.get(i) + "|" + signatureList.get(i));
						}else{
			            	// Every other product is reported as "purchaseJson|signature", without
			            	// the product id prefix.
			            	NativeManager.instance.call("BillingAction.Receive_Google", (String)purchaseDataList.get(i) + "|" + signatureList.get(i));
						}

					} catch (JSONException e) {						
						// A malformed entry is only logged, and the loop goes on to the next
						// index.
						e.printStackTrace();
					}
	            	
	            }	            
            }
            
        } catch (RemoteException e) {			
			e.printStackTrace();
		}		
	}
	
	public void Buy(String value)
	{
		// Expects "itemId|payload", for example "o2jam2_shop_dia_001|abc", which gives itemID
		// "o2jam2_shop_dia_001" and appData "abc". Input with no "|" throws at data[1], before the
		// try block.
		String[] data = value.split("\\|"); 
		
        String itemID=data[0];
        String appData=data[1];
        
        try {
        	
			// appData goes in as the developer payload argument of getBuyIntent.
			Bundle boItem = mService.getBuyIntent(3, UnityPlayer.currentActivity.getPackageName(), itemID, "inapp", appData);
			PendingIntent pi = (PendingIntent) boItem.getParcelable("BUY_INTENT");
			
			if (pi != null)
			{
				 // Request code 1001 is the value onActivityResult checks. The three zeros are
				 // flagsMask, flagsValues and extraFlags.
				 UnityPlayer.currentActivity.startIntentSenderForResult(pi.getIntentSender(), 
		                                1001, new Intent(),
		                                Integer.valueOf(0), Integer.valueOf(0),
		                                Integer.valueOf(0));
			}
		} catch (Exception e) {			
			// Any failure, including a service that is not yet connected, is only logged, and
			// Unity gets no callback.
			e.printStackTrace();
		}      
	}

	
	public void getSkuDataList(){

		// Product ids to query
		ArrayList<String> skuList = new ArrayList<String> ();
		skuList.add("o2jam2_shop_dia_001");
		skuList.add("o2jam2_shop_dia_002");
		skuList.add("o2jam2_shop_dia_003");
		skuList.add("o2jam2_shop_dia_004");
		skuList.add("o2jam2_shop_dia_005");
		skuList.add("o2jam2_shop_dia_006");
		skuList.add("o2jam2_shop_package01");
		skuList.add("o2jam2_shop_package02");
		skuList.add("o2jam2_shop_package03");
		
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		try {
			// RESPONSE_CODE 0 means OK. For any other code, Unity receives nothing.
			Bundle skuDetails = mService.getSkuDetails(3,UnityPlayer.currentActivity.getApplication().getPackageName(), "inapp", querySkus);
			
			int response = skuDetails.getInt("RESPONSE_CODE");
			if(response == 0){
				ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
				Log.w("BillingAction", "productInfo: " + responseList.toString());
				// toString gives the detail JSON strings in brackets, separated by ", ", for
				// example "[{...}, {...}]".
				NativeManager.instance.call("BillingAction.Receive_ProductInfo", responseList.toString());
			}
			
		} catch (RemoteException e) {			
			e.printStackTrace();
		}	
		
	}
	
	/*
	 * 구매 프로세스 혹은 성공 여부 결과로 계속 호출.
	 * */
	public void onActivityResult(){
		
		   // The activity result is not passed in as parameters; it is read from what LifeCycle
		   // last stored.
		   int requestCode = LifeCycle.getRequestCode();
		   int resultCode = LifeCycle.getResultCode();
		   Intent data = LifeCycle.getIntentData();
			
		   // Only results for the purchase flow that Buy started are handled.
		   if(requestCode == 1001){
				if (resultCode == Activity.RESULT_OK) {
				    // Pass the activity result back to the Helper for validation	    
					if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
					    // not handled by the helper, so consume and report it here
						
						String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				        // These two extras are passed on unchanged, joined with "|", in the same
				        // format getPurchases uses for ordinary products.
				        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
				        
				        JSONObject purchaseJson;
						try {
							purchaseJson = new JSONObject(purchaseData);
							String token = purchaseJson.getString("purchaseToken");
							
							try
					        {
					            // If consumption throws, the report to Unity is skipped as well.
					            mService.consumePurchase(3, UnityPlayer.currentActivity.getPackageName(), token);
					            NativeManager.instance.call("BillingAction.Receive_Google", purchaseData + "|" + dataSignature);
					        }
					        catch (Exception e)
					        {
					            e.printStackTrace();
					        }
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}				
					else {
						// When the helper does handle the result, Unity is told the purchase
						// failed, not given purchase data.
						NativeManager.instance.call("BillingAction.Receive_BillingCancel", "fail");
					}
				} else if (resultCode == Activity.RESULT_CANCELED) {
			    	
					//구매 화면을 그냥 백버튼으로 나올 경우 강제 취소
					NativeManager.instance.call("BillingAction.Receive_BillingCancel", "canel");
				}
		   }
	}
	
	
	/**
	 * The check guards against unbinding when initialization never ran.
	 */
	public void desroy(){
		if (mServiceConn != null) {
			UnityPlayer.currentActivity.unbindService(mServiceConn);
		}
	}
	
}
