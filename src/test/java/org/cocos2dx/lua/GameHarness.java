package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android would, and reads what reached the Lua side (the engine stand-in's log). */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	protected AppActivity activity;

	@Before
	public void startGame() {
		ShadowEnvironment.addExternalDir("sdcard"); // shared storage, where the OBB folder lies
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	protected static List<String> luaLog() {
		return log("lua");
	}
}
