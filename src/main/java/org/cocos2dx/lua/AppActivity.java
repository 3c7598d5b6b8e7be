/*
 * Starts the game's activity on top of the engine's activity and hands the Android lifecycle to
 * the helpers. After the superclass's onCreate, SDKPlatform, ExpansionDownloader and
 * InnerWebViewHelper are each given this activity, in that order. Every later callback runs the
 * superclass first and is then passed to SDKPlatform. On stop, ExpansionDownloader is told before
 * SDKPlatform.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKPlatform.init(this);
		ExpansionDownloader.init(this);
		InnerWebViewHelper.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKPlatform.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKPlatform.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ExpansionDownloader.onActivityStop();
		SDKPlatform.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDKPlatform.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDKPlatform.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKPlatform.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKPlatform.onActivityResult(requestCode, resultCode, data);
	}
}
