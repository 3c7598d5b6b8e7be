/*
 * Exercises the in-game web layer through its static entry points. It covers opening HTML or a URL
 * at given pixel bounds, the JavaScript bridge to Lua, link handling, removal, and reopening from
 * another thread. It also covers the clipboard, browser and cookie helpers. The tests read the
 * helper's m_webLayout and m_webView fields directly, and use Robolectric's shadows to inspect the
 * web view, toasts and started activities.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class InnerWebViewHelperTest extends GameHarness {
	@Test
	public void htmlPageShowsAtItsPlaceAndCallsLua() {
		// The arguments are x, y, width and height: 10 and 20 become the left and top margins, and
		// 300 by 200 becomes the layout size.
		InnerWebViewHelper.openWebview("<p>hi</p>", 10, 20, 300, 200);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) InnerWebViewHelper.m_webLayout.getLayoutParams();
		assertEquals(View.VISIBLE, InnerWebViewHelper.m_webLayout.getVisibility());
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(300, params.width);
		assertEquals(200, params.height);
		ShadowWebView web = shadowOf(InnerWebViewHelper.m_webView);
		// The HTML goes in through loadDataWithBaseURL, so its data is read from the shadow.
		assertEquals("<p>hi</p>", web.getLastLoadDataWithBaseURL().data);
		assertTrue(InnerWebViewHelper.m_webView.getSettings().getJavaScriptEnabled());

		((InnerWebViewHelper.LoginJavaScriptInterface) web.getJavascriptInterface("login_success_callback")).call("token=1");
		assertTrue(luaLog().contains("nativeSendLuaEvent platform_call 0 token=1 "));

		// setData reloads the same web view rather than making a new one.
		InnerWebViewHelper.setData("<p>again</p>");
		assertEquals("<p>again</p>", web.getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void urlPageLoadsLinksInPlaceButNotPhoneLinks() {
		InnerWebViewHelper.openURL("http://localhost/a", 0, 0, 100, 100);
		WebView view = InnerWebViewHelper.m_webView;
		assertEquals("http://localhost/a", view.getUrl());
		InnerWebViewHelper.setURL("http://localhost/b");
		assertEquals("http://localhost/b", view.getUrl());

		// The client claims every link (true). The localhost link loads in place, while the tel:
		// link is dropped, leaving the URL at /c.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://localhost/c"));
		assertEquals("http://localhost/c", view.getUrl());
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:123"));
		assertEquals("http://localhost/c", view.getUrl());

		// The example.org link also leaves the page as it was, and is handed to a started activity
		// instead.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/d"));
		assertEquals("http://localhost/c", view.getUrl());
		assertEquals("http://example.org/d", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void removingThePageHidesTheLayerAndFocusesTheGame() {
		InnerWebViewHelper.openURL("http://localhost/a", 0, 0, 100, 100);
		InnerWebViewHelper.removeWebView();
		assertNull(InnerWebViewHelper.m_webView);
		assertEquals(0, InnerWebViewHelper.m_webLayout.getChildCount());
		assertEquals(View.GONE, InnerWebViewHelper.m_webLayout.getVisibility());
		// After removal, focus must go back to the GL view so the game takes input again.
		assertTrue(Cocos2dxGLSurfaceView.getInstance().hasFocus());
	}

	@Test
	public void closingAndReopeningFromTheGlThreadShowsTheNewPage() throws InterruptedException {
		InnerWebViewHelper.openURL("http://localhost/a", 0, 0, 100, 100);
		// A plain thread plays the GL thread. Closing and reopening from it must leave only the
		// new page once the main looper has run.
		Thread gl = new Thread(() -> {
			InnerWebViewHelper.removeWebView();
			InnerWebViewHelper.openURL("http://localhost/b", 0, 0, 100, 100);
		});
		gl.start();
		gl.join();
		// Runs the work that the helper's calls from the other thread posted to the main looper.
		idle();
		assertEquals("http://localhost/b", InnerWebViewHelper.m_webView.getUrl());
		// One child means the old web view was removed before the new one was added.
		assertEquals(1, InnerWebViewHelper.m_webLayout.getChildCount());
	}

	@Test
	public void copyPutsTheTextOnTheClipboard() {
		InnerWebViewHelper.systemCopy("code-42");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// A toast with the fixed copy message must also be shown.
		assertTrue(ShadowToast.showedToast("已複製到剪貼板"));
	}

	@Test
	public void systemOpenUrlLeavesTheGame() {
		InnerWebViewHelper.systemOpenURL("http://localhost/page");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/page", intent.getDataString());
	}

	@Test
	public void clearCookiesRemovesThem() {
		CookieManager.getInstance().setCookie("http://localhost/", "a=1");
		InnerWebViewHelper.clearCookies();
		// hasCookies turns false only if the earlier cookie was actually removed.
		assertFalse(CookieManager.getInstance().hasCookies());
	}
}
