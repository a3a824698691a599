/*
 * Robolectric tests of the purchase, licence and ad flows that AOD starts, each checked through
 * what the library classes and the engine log. Market billing binds to an
 * IMarketBillingService.Stub registered per test, with the support answer chosen by the test. The
 * other purchase activities are built from the intent the code starts or from extras made here.
 * The After hook resets the static paid flags.
 */
package com.jaldenix.NLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.android.vending.billing.IMarketBillingService;
import com.feelingk.iap.IAPActivity;
import com.jaldenix.AndroidFreeGamENG.AOD.AOD;
import com.jaldenix.NLib.SK.ArmService;
import com.jaldenix.NLib.SK.ChargeActivity;
import com.samsungapps.plasma.Plasma;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The store, licence and ad jobs from a started AOD, through their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	private AOD aod;

	@Before
	public void start() {
		aod = Robolectric.buildActivity(AOD.class).setup().get();
	}

	@After
	public void unpaid() {
		// Both flags are static and survive a test, so without this reset a paid setting would
		// make a later purchase test see a completed charge.
		Plasma.setPurchaseStatus(Plasma.STATUS_CODE_CANCELED);
		IAPActivity.setPurchasePaid(false);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void bindMarket(int supportResponseCode) {
		// Binding to this component now connects to this Stub, whose support check answers the
		// given code.
		shadowOf(aod.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "MarketBillingService"),
				new IMarketBillingService.Stub(aod, supportResponseCode));
	}

	@Test
	public void marketPurchaseConfirmsThenRequestsAndOpensTheBuyPage() {
		ShadowApplication app = shadowOf(aod.getApplication());
		// Code 3 is RESULT_BILLING_UNAVAILABLE in Consts.ResponseCode, so no confirm dialog opens
		// and the connection is unbound.
		bindMarket(3);
		com.jaldenix.NLib.Android.Purchase.runPurchaseService("Gems", "Buy 100 gems?", "Buy", "Cancel", "gems_100");
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, app.getUnboundServiceConnections().size());

		// Code 0, RESULT_OK, lets the support check pass, and the confirm dialog shows the given
		// title, message and buttons.
		bindMarket(0);
		com.jaldenix.NLib.Android.Purchase.runPurchaseService("Gems", "Buy 100 gems?", "Buy", "Cancel", "gems_100");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Gems", shadowOf(dialog).getTitle().toString());
		assertEquals("Buy 100 gems?", shadowOf(dialog).getMessage().toString());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The first button buys: the request goes to the service, and its PURCHASE_INTENT is
		// started as an IntentSender, which the shadow records.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		String request = Logged.last("MarketBillingService");
		assertTrue(request, request.startsWith("REQUEST_PURCHASE"));
		assertTrue(request, request.contains("ITEM_ID=gems_100"));
		assertTrue(request, request.contains("API_VERSION=1"));
		assertTrue(request, request.contains("PACKAGE_NAME=com.jaldenix.AndroidFreeGamENG.AOD"));
		assertNotNull(shadowOf(aod).getLastIntentSenderRequest().intentSender);

		// the second button ends the session
		com.jaldenix.NLib.Android.Purchase.runPurchaseService("Gems", "Buy 100 gems?", "Buy", "Cancel", "gems_100");
		idle();
		assertEquals(2, app.getUnboundServiceConnections().size());
		// The second button calls Purchase.end, which adds one unbound connection, from 2 to 3.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(3, app.getUnboundServiceConnections().size());
	}

	private Activity samsungPurchase() {
		com.jaldenix.NLib.Samsung.Purchase.purchase("group1", "item7", "game1", true);
		// Robolectric does not launch started activities, so the intent that purchase started is
		// used to build the purchase activity; the true flag shows as developerFlag 1 in the log.
		Intent started = shadowOf(aod).getNextStartedActivity();
		return Robolectric.buildActivity(com.jaldenix.NLib.Samsung.Purchase.class, started).setup().get();
	}

	@Test
	public void samsungPurchaseReportsUnpaidPaidAndError() {
		// With the status not set to success the purchase is unpaid, and the activity finishes
		// after reporting itemChargeCancel(0).
		assertTrue(samsungPurchase().isFinishing());
		assertEquals("itemChargeCancel(0)", Logged.last("Native"));
		assertTrue(Logged.last("Plasma"), Logged.last("Plasma").matches("requestPurchaseItem\\(\\d+, item7\\) group group1 developerFlag 1: .*"));

		Plasma.setPurchaseStatus(Plasma.STATUS_CODE_SUCCESS);
		assertTrue(samsungPurchase().isFinishing());
		assertEquals("itemChargeComplete()", Logged.last("Native"));

		// A status that is neither success nor canceled, here 3, reports itemChargeError(-1).
		Plasma.setPurchaseStatus(3);
		assertTrue(samsungPurchase().isFinishing());
		assertEquals("itemChargeError(-1)", Logged.last("Native"));
	}

	private Activity tStorePurchase() {
		// The extras a ChargeActivity purchase reads: app, product and game IDs, plus the item
		// name that the purchase dialog logs.
		Intent intent = new Intent(aod, ChargeActivity.class).putExtra("AppID", "APP0001")
				.putExtra("ChargePID", "PID0001").putExtra("GameID", "GAME01").putExtra("ItemName", "Gems");
		return Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
	}

	@Test
	public void tStorePurchaseReportsUnpaidAndPaid() {
		assertTrue(tStorePurchase().isFinishing());
		assertEquals("popPurchaseDlg PID0001 Gems for AppID APP0001: unpaid", Logged.last("IAPLib"));
		assertEquals("itemChargeCancel(-100663296)", Logged.last("Native"));

		IAPActivity.setPurchasePaid(true);
		assertTrue(tStorePurchase().isFinishing());
		assertEquals("itemChargeComplete()", Logged.last("Native"));
	}

	@Test
	public void tStoreWithoutExtrasResumesTheTimer() {
		// Built with no extras, ChargeActivity finishes at once and sends only timerResume to the
		// engine.
		assertTrue(Robolectric.buildActivity(ChargeActivity.class).setup().get().isFinishing());
		assertEquals(List.of("timerResume()"), Logged.nativeCalls());
	}

	@Test
	public void licenceRefusalDismissesTheDialogAndEndsTheProcess() {
		// A progress dialog shows and is dismissed when the licence check refuses. ShadowProcess
		// only records the kill, so the test JVM keeps running.
		ArmService.runArmService("AID0001");
		idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
