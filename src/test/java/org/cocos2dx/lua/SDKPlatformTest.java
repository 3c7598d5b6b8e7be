/*
 * Drives the platform helper against the in-memory sign-in SDK, reading both the Lua log and the
 * SDK's own log under the UCGameSDK tag. The tests cover login and the float button, payment, the
 * exit dialog, role data, logout and account switch, and the short event form. login() signs in
 * and checks that the SDK's current sid reached Lua. floatButton() finds the button the SDK added
 * to the content view.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.uc.gamesdk.UCGameSDK;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SDKPlatformTest extends GameHarness {
	private Button floatButton() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			// The button is added with addContentView, so it sits directly under
			// android.R.id.content. The result is null if no button is there.
			if (content.getChildAt(i) instanceof Button) return (Button) content.getChildAt(i);
		}
		return null;
	}

	private String login() {
		SDKPlatform.doLogin();
		idle();
		String sid = UCGameSDK.defaultSDK().getSid();
		// Login events read "UC_LOGIN_RESULT 0 <sid> ", where the trailing space is an empty last
		// field.
		assertTrue(luaLog().contains("nativeSendLuaEvent UC_LOGIN_RESULT 0 " + sid + " "));
		return sid;
	}

	private String lastSdkLog(String prefix) {
		String last = null;
		// Keeps the latest matching line, so lines from earlier calls are ignored.
		for (String message : log("UCGameSDK")) if (message.startsWith(prefix)) last = message;
		return last;
	}

	@Test
	public void loginSendsTheSidToLuaAndShowsTheFloatButton() {
		assertNotNull(login());
		assertEquals(View.VISIBLE, floatButton().getVisibility());
		assertEquals("UC", floatButton().getText().toString());
	}

	@Test
	public void paymentReachesLuaOnlyWhenPaid() {
		SDKPlatform.doPayment("user7", "3", "role9", "hero", 600);
		// The custom info is built as user7, a 32-hex-digit value and a number, joined by colons.
		// The amount 600 is logged as the float 600.0.
		assertTrue(lastSdkLog("pay ").matches("pay user7:[0-9a-f]{32}:\\d+ role9 hero 600.0"));
		// An unpaid answer must send nothing to Lua.
		assertFalse(luaLog().toString().contains("UC_PAYMENT_RESULT"));

		UCGameSDK.defaultSDK().setNextPaymentPaid();
		SDKPlatform.doPayment("user7", "3", "role9", "hero", 600);
		// A paid order gives code 0 and two empty fields, hence the two spaces.
		assertTrue(luaLog().contains("nativeSendLuaEvent UC_PAYMENT_RESULT 0  "));
	}

	@Test
	public void exitReturnsAtOnceAndContinueKeepsTheGame() {
		// exit() returns true at once, while the dialog is still waiting for an answer.
		assertTrue(SDKPlatform.exit());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The negative button is "continue", which must close the dialog and keep the activity
		// running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void roleDataGoesToTheSdkAsJson() throws Exception {
		SDKPlatform.ucSdkSubmitExtendData("role9", "hero", "12", "3", "Server 3");
		String prefix = "submitExtendData loginGameRole ";
		// The SDK logs the JSON after the type, so the prefix is cut off before parsing.
		JSONObject json = new JSONObject(lastSdkLog(prefix).substring(prefix.length()));
		assertEquals("role9", json.getString("roleId"));
		assertEquals("hero", json.getString("roleName"));
		assertEquals("12", json.getString("roleLevel"));
		assertEquals("3", json.getString("zoneId"));
		assertEquals("Server 3", json.getString("zoneName"));
	}

	@Test
	public void logoutAndAccountSwitchLeadToANewLogin() throws Exception {
		String first = login();
		Button oldButton = floatButton();
		// Logging out through the SDK calls the helper's logout listener. The old button must be
		// detached, and a new login with a new sid must follow.
		UCGameSDK.defaultSDK().logout();
		idle();
		assertNull(oldButton.getParent());
		String second = UCGameSDK.defaultSDK().getSid();
		assertNotEquals(first, second);
		assertTrue(luaLog().contains("nativeSendLuaEvent UC_LOGIN_RESULT 0 " + second + " "));

		// A float button click acts as an account switch, which must lead to yet another login.
		floatButton().performClick();
		idle();
		String third = UCGameSDK.defaultSDK().getSid();
		assertNotEquals(second, third);
		assertTrue(luaLog().contains("nativeSendLuaEvent UC_LOGIN_RESULT 0 " + third + " "));
	}

	@Test
	public void shortLuaEventSendsEmptyValues() {
		SDKPlatform.sendLuaEvent("evt", 3);
		// The two-argument form fills the last two fields with empty values, giving two trailing
		// spaces.
		assertTrue(luaLog().contains("nativeSendLuaEvent evt 3  "));
	}
}
