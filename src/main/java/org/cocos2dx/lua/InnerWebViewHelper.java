/*
 * Shows web content in a WebView placed inside a frame layout over the cocos2d-x activity, and
 * also offers clipboard, system-browser and cookie helpers. init must be called first: it stores
 * the activity and adds the hidden container. openWebview and openURL size and position that
 * container, then build a fresh WebView inside a vertical LinearLayout. Each open first calls
 * removeWebView, which destroys the previous view, clears the shared static fields, hides the
 * container and returns focus to the GL surface. Pages can call login_success_callback.call to
 * pass data to Lua through SDKPlatform.
 */
package org.cocos2dx.lua;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class InnerWebViewHelper {
	    final static String html = "<!DOCTYPE html>" +
	    "<head>" +
	    "<meta charset=\"UTF-8\" />" +
	    "<script>function draw(id) { var canvas = document.getElementById(id); if (canvas == null) return false; var context = canvas.getContext('2d'); context.fillStyle = \"#ffb244\"; context.fillRect(0, 0, 500, 300); } </script> " +
	    "</head> " +
	    "<body onLoad=\"draw('canvas');\"> " +
	    "<canvas id=\"canvas\" width=\"500\" height=\"300\"/> " +
	    "</body> "+
	    "</html>";

	private static Cocos2dxActivity instance = null;
	public static void init(Cocos2dxActivity activity) {
    	instance = activity;
    	m_webLayout = new FrameLayout(instance);
    	// Starts at 800x640, bottom-left and GONE; each open replaces these layout params, so this
    	// size only holds until the first open.
    	FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(800, 640);
    	lytp.gravity = Gravity.BOTTOM|Gravity.LEFT;
    	instance.addContentView(m_webLayout, lytp);
    	m_webLayout.setFocusable(false);
    	m_webLayout.setVisibility(View.GONE);
    }

	/**
	 * Shared by all static methods; a non-null m_topLayout means a view is currently shown and
	 * must be torn down before a new one.
	 */
	static FrameLayout m_webLayout = null;
	static LinearLayout m_topLayout = null;
    static WebView m_webView = null;

	public static void openWebview(final String data,final int x,final int y,final int width,final int height) {
		// runOnUiThread either runs at once on the UI thread or queues in order, so the old view
		// is always removed before this runnable builds the new one.
		removeWebView();
		instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_webLayout.setVisibility(View.VISIBLE);
				Log.d("xxxxx", "openWebview " + x + " " + y + " " + width + " " + height);
                // x and y become left and top margins under top-left gravity; for example x=100,
                // y=50, width=400, height=300 gives a 400x300 box 100 px from the left and 50 px
                // from the top.
                FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(width, height);
                lytp.gravity = Gravity.TOP|Gravity.LEFT;
                lytp.leftMargin = x;
                lytp.topMargin = y;
                m_webLayout.setLayoutParams(lytp);
				m_webView = new WebView(instance);
				m_webView.setBackgroundColor(Color.TRANSPARENT);
                m_webView.getSettings().setJavaScriptEnabled(true);
                m_webView.getSettings().setSupportZoom(false);
                m_webView.getSettings().setBuiltInZoomControls(false);
                m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                m_webView.getSettings().setDefaultTextEncodingName("UTF-8");
                m_webView.loadDataWithBaseURL(null, data, "text/html","utf-8",null);
                m_webView.requestFocus();
                m_webView.getSettings().setJavaScriptEnabled(true);
                // Every call(String) from page JavaScript is forwarded as a "platform_call" Lua
                // event carrying the data.
                m_webView.addJavascriptInterface(new LoginJavaScriptInterface(), "login_success_callback");
                m_webView.setWebViewClient(new UIWebViewClient());
                m_topLayout = new LinearLayout(instance);
                m_topLayout.setOrientation(LinearLayout.VERTICAL);
                m_topLayout.addView(m_webView);
                m_webLayout.addView(m_topLayout);
            }
        });		
    }

	public static void openURL(final String url,final int x,final int y,final int width,final int height) {
		removeWebView();
		instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_webLayout.setVisibility(View.VISIBLE);
				Log.d("xxxxx", "openURL " + x + " " + y + " " + width + " " + height);
                FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(width, height);
                lytp.gravity = Gravity.TOP|Gravity.LEFT;
                lytp.leftMargin = x;
                lytp.topMargin = y;
                m_webLayout.setLayoutParams(lytp);
                m_webView = new WebView(instance);
                m_webView.setBackgroundColor(Color.TRANSPARENT);
                m_webView.getSettings().setJavaScriptEnabled(true);
                m_webView.getSettings().setSupportZoom(false);
                m_webView.getSettings().setBuiltInZoomControls(false);
                m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                m_webView.loadUrl(url);  
                m_webView.requestFocus();
                m_webView.addJavascriptInterface(new LoginJavaScriptInterface(), "login_success_callback");
                m_webView.setWebViewClient(new UIWebViewClient());
                m_topLayout = new LinearLayout(instance);
                m_topLayout.setOrientation(LinearLayout.VERTICAL);
                m_topLayout.addView(m_webView);
                m_webLayout.addView(m_topLayout);
            }
        });
    }

    public static void removeWebView() {
		if (m_topLayout != null) {
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked again inside the runnable, since an earlier queued removal may
					// already have cleared the view.
					if (m_topLayout == null)
						return;
					if (m_webView != null) {
						m_topLayout.removeView(m_webView);
						m_webView.destroy();
						m_webView = null;
					}
					m_webLayout.removeView(m_topLayout);
					m_topLayout.destroyDrawingCache();
					m_topLayout = null;

					m_webLayout.setVisibility(View.GONE);
					// Returns input focus to the GL surface so the game receives input again after
					// the web view closes.
					Cocos2dxGLSurfaceView.getInstance().requestFocus();
				}
			});
		}
	}
    /**
     * setData and setURL act only on an existing view and are not posted to the UI thread, so
     * callers must already be on it.
     */
    public static void setData(String data) {
		if (m_webView != null) {
			m_webView.getSettings().setDefaultTextEncodingName("UTF-8");
			m_webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		}
	}
	public static void setURL(String url) {
		if (m_webView != null)
			m_webView.loadUrl(url);
	}
	
    public static class LoginJavaScriptInterface {
        public void call(String data) {
        	Log.d("LoginJavaScriptIUnterface", data);
        	SDKPlatform.sendLuaEvent("platform_call", 0, data, "");
        }
    }

    public static class UIWebViewClient extends WebViewClient {
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view,String url) {
    		// Returning true means the WebView never follows a link by itself. A URL containing
    		// "tel:" anywhere is dropped. A same-host link (case-insensitive) is loaded in place,
    		// while other hosts go to the system browser. For example, a page on a.com links to
    		// a.com/x in place but opens b.com/x externally. A null current URL becomes the string
    		// "null", which has no host, so links then go external.
    		if(url.indexOf("tel:") < 0) {
    		String host = Uri.parse(url).getHost();
    		if (host != null && host.equalsIgnoreCase(Uri.parse(String.valueOf(view.getUrl())).getHost()))
    			view.loadUrl(url);
    		else
    			systemOpenURL(url);
    		}
			return true;
    	}

    	@Override
        public void onPageFinished(WebView view, String url) {
    		super.onPageFinished(view, url);
    	}

    	@Override
    	public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
    		super.onReceivedError( view, errorCode, description,failingUrl );
    	}
    }
    

	public static void systemCopy(final String text) {
		instance.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	try {
					// Before Honeycomb only the old text clipboard exists; newer versions store
					// ClipData, using the text as both label and content.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager clipboard = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(text);
					} else {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText(text, text);
						clipboard.setPrimaryClip(clip);
					}
					
					// The toast appears only after a successful copy; failures are only logged.
					Toast.makeText(instance.getApplicationContext(), "已複製到剪貼板", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Log.d("InnerWebViewHelper", e.toString());
				}
            }
        });
	}

	public static void systemOpenURL(final String url) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Failures, such as having no app that can handle the URL, are silently
					// ignored.
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					instance.startActivity(myIntent);
				} catch (Exception e) {
				}
			}
		});
	}

	public static void clearCookies() {
		// CookieSyncManager is created before CookieManager is used, as older Android versions
		// require. removeAllCookie then deletes the cookies of every site for this app's WebViews.
		CookieSyncManager.createInstance(instance);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}
}
