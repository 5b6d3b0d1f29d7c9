/*
 * Tests the billing requests against an in-process billing service. Its getPurchases adds the
 * test's owned purchases, and its consumePurchase records each token. Covered here are the product
 * list, a purchase started through an intent sender and answered through the activity result,
 * consumption of owned items with promotions reported separately, and delivery of the
 * purchases-updated broadcast. Each purchase's token (t1, t2) shows in consumed which item was
 * consumed.
 */
package com.evvolia.musicbeato2jam;

import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillingTest extends GameTestCase {

	private static final String PAID = "{\"productId\":\"o2jam2_shop_dia_001\",\"purchaseToken\":\"t1\"}";
	private static final String PROMOTION = "{\"productId\":\"google_promotion01\",\"purchaseToken\":\"t2\"}";

	/** The store after the user has paid: it owns what the test says and consumes what it owns. */
	private final ArrayList<String> owned = new ArrayList<String>();
	/**
	 * Tokens in the order consumePurchase received them.
	 */
	private final ArrayList<String> consumed = new ArrayList<String>();

	@Override
	protected InAppBillingService billingService() {
		return new InAppBillingService(app) {
			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				Bundle answer = super.getPurchases(apiVersion, packageName, type, continuationToken);
				answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST").addAll(owned);
				// One "sig" per owned item keeps the data and signature lists the same length, so
				// index i pairs each purchase with its signature.
				for (int i = 0; i < owned.size(); i++)
					answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("sig");
				return answer;
			}

			@Override
			public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
				consumed.add(purchaseToken);
				// 0 is the code IabResult treats as success.
				return 0;
			}
		};
	}

	/**
	 * The Intent a purchase screen returns for PAID; with RESULT_OK and code 0,
	 * IabHelper.handleActivityResult returns false, so the purchase goes on to consumption.
	 */
	private Intent purchaseResult(int responseCode) {
		return new Intent().putExtra("RESPONSE_CODE", responseCode)
				.putExtra("INAPP_PURCHASE_DATA", PAID).putExtra("INAPP_DATA_SIGNATURE", "sig");
	}

	@Test
	public void productInfoListsTheNineProducts() {
		request("billing.getSkuDataList", null);
		// The product list arrives as a Unity message: index 1, after the launch message.
		String info = unity().get(1);
		assertTrue(info, info.startsWith("BillingAction.Receive_ProductInfo(["));
		for (String id : Arrays.asList("o2jam2_shop_dia_001", "o2jam2_shop_dia_006", "o2jam2_shop_package03"))
			assertTrue(info.contains("\"productId\":\"" + id + "\""));
	}

	@Test
	public void paidPurchaseIsConsumedAndReported() {
		// Params are "productId|payload"; the payload must reach the store screen as
		// DEVELOPER_PAYLOAD, and the screen is started through an intent sender with code 1001.
		request("billing.Buy", "o2jam2_shop_dia_001|payload1");
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals("payload1", screen.getStringExtra("DEVELOPER_PAYLOAD"));
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		// -1 is RESULT_OK.
		result(1001, -1, purchaseResult(0));
		assertEquals(Arrays.asList("t1"), consumed);
		assertTrue(unity().contains("BillingAction.Receive_Google(" + PAID + "|sig)"));
	}

	@Test
	public void purchaseWithBadResponseOrNoPipeFails() {
		// A nonzero response is reported as a failure, and nothing is consumed.
		result(1001, -1, purchaseResult(6));
		assertTrue(unity().contains("BillingAction.Receive_BillingCancel(fail)"));
		assertTrue(consumed.isEmpty());
		// Without "|", the function throws and the answer carries the stack trace, which runs
		// through Method.invoke because requests are dispatched by reflection.
		assertTrue(request("billing.Buy", "o2jam2_shop_dia_001").contains("java.lang.reflect.Method.invoke"));
	}

	@Test
	public void ownedItemsAreConsumedAndPromotionsTold() {
		request("billing.getPurchases", null);
		// With nothing owned, no message follows the launch message.
		assertEquals(1, unity().size());
		owned.addAll(Arrays.asList(PAID, PROMOTION));
		request("billing.getPurchases", null);
		// Both purchases are consumed in list order; the promotion is also reported under its own
		// message, with its productId in front.
		assertEquals(Arrays.asList("t1", "t2"), consumed);
		assertTrue(unity().contains("BillingAction.Receive_Google(" + PAID + "|sig)"));
		assertTrue(unity().contains("BillingAction.Receive_GooglePromotion(google_promotion01|" + PROMOTION + "|sig)"));
	}

	@Test
	public void purchasesUpdatedBroadcastReachesTheListener() {
		app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
		// idle() delivers the broadcast to the registered receiver.
		idle();
		assertTrue(logs("BroadcastListener").contains("[Broadcast] In onReceive PromotionAction!!!"));
	}
}
