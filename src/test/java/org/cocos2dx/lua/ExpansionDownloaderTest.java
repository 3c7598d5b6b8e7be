/*
 * Tests the expansion-file helper on the harness's started game: where the main file lives, when
 * it counts as delivered, whether a download service gets started, how download states and
 * progress reach the Lua log, and that stopping the activity unbinds the client. Each test begins
 * with no main file, and mainFile creates one of a chosen length, so the size checks can be driven
 * without real content.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

public class ExpansionDownloaderTest extends GameHarness {
	@Before
	public void removeMainFile() {
		new File(ExpansionDownloader.getMainFileFullPath()).delete(); // the OBB folder outlives a test
	}

	private File mainFile(long length) throws IOException {
		File file = new File(ExpansionDownloader.getMainFileFullPath());
		file.getParentFile().mkdirs();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		// Only the length matters to the delivery checks below; no bytes are written.
		raf.setLength(length);
		raf.close();
		return file;
	}

	/** Starts the download with the host's part done: the service is built and bound, and gets the start. */
	private void startDownloadWithService() {
		ShadowApplication app = shadowOf(activity.getApplication());
		ExpansionDownloaderService service = Robolectric.buildService(ExpansionDownloaderService.class).create().get();
		// Registers the built service's binder, so a bindService call for this component connects
		// to that service.
		app.setComponentNameAndServiceForBindService(new ComponentName(activity, ExpansionDownloaderService.class),
				service.onBind(new Intent(activity, ExpansionDownloaderService.class)));
		ExpansionDownloader.startDownload();
		idle();
		Intent started = app.getNextStartedService();
		assertEquals(ExpansionDownloaderService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records the start, so onStartCommand is called by hand. The service's
		// licensing check refuses, so it moves to STATE_FAILED_UNLICENSED and tells every bound
		// client.
		service.onStartCommand(started, 0, 1);
		// Lets the state message, posted to the main looper, reach the client and the Lua log.
		idle();
	}

	@Test
	public void mainFileIsInTheObbFolderAndThereIsNoPatch() {
		// The name is main.<versionCode>.<package>.obb in the app's OBB folder, with version code
		// 1 in this build.
		assertEquals(new File(activity.getObbDir(), "main.1.com.uc.wk.uc.obb").getPath(),
				ExpansionDownloader.getMainFileFullPath());
		// There is no patch file, so its path comes back as an empty string.
		assertEquals("", ExpansionDownloader.getPatchFileFullPath());
	}

	@Test
	public void deliveredOnlyWithTheMainFileOfExactSize() throws IOException {
		assertFalse(ExpansionDownloader.expansionFilesDelivered());
		mainFile(1000L);
		assertFalse(ExpansionDownloader.expansionFilesDelivered());
		// Only this exact length counts as delivered; the 1000-byte file above is refused.
		mainFile(133986043L);
		assertTrue(ExpansionDownloader.expansionFilesDelivered());
	}

	@Test
	public void noServiceStartsWhenTheFileIsThere() throws IOException {
		mainFile(133986043L);
		ExpansionDownloader.startDownload();
		idle();
		// With the file already in place, no service start is recorded.
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
	}

	@Test
	public void downloadWithoutLicenceTellsLuaItFailed() {
		startDownloadWithService();
		// 15 is STATE_FAILED_UNLICENSED, followed by that state's text from the library's string
		// resources.
		assertTrue(luaLog().contains("nativeSendState 15 " + activity.getString(
				com.google.android.vending.expansion.downloader.R.string.state_failed_unlicensed)));
	}

	@Test
	public void completedReachesLuaOnceAndProgressToo() {
		ExpansionDownloader downloader = new ExpansionDownloader();
		downloader.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
		// The duplicate completion must not reach Lua a second time.
		downloader.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
		// The fields are total 200, progress 50, time left 30 and speed 1.5, and they are logged
		// in that order.
		downloader.onDownloadProgress(new DownloadProgressInfo(200L, 50L, 30L, 1.5f));
		idle();
		int completed = 0;
		for (String message : luaLog()) if (message.startsWith("nativeSendState 5 ")) completed++;
		assertEquals(1, completed);
		assertTrue(luaLog().contains("nativeSendProgress 200 50 30 1.5"));
	}

	@Test
	public void activityStopUnbindsTheClient() {
		startDownloadWithService();
		activity.onStop();
		// Exactly one connection was unbound: the one made by startDownloadWithService.
		assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
	}
}
