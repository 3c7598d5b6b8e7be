/*
 * Checks what starting the activity leaves behind: the Lua log holds the SDK-ready call, and the
 * web layer is attached in the window's view tree but stays hidden.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class AppActivityTest extends GameHarness {
	@Test
	public void startTellsLuaTheSdkIsReadyAndAddsTheHiddenWebLayer() {
		assertTrue(luaLog().contains("nativeSetSDKReady"));
		assertSame(activity.getWindow().getDecorView(), InnerWebViewHelper.m_webLayout.getRootView());
		assertEquals(View.GONE, InnerWebViewHelper.m_webLayout.getVisibility());
	}
}
