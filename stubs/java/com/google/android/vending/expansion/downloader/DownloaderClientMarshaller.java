// Replacement for the expansion downloader library's client side: starts the download service
// when the main file is missing, and binds the client to it; the service's state messages reach
// the client on the main thread.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.io.File;

public class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;

	/**
	 * Only the main file's presence is checked, not its size. The library decides from its
	 * download records and can also answer DOWNLOAD_REQUIRED.
	 */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass) throws NameNotFoundException {
		int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		String fileName = Helpers.getExpansionAPKFileName(context, true, versionCode);
		if (new File(Helpers.generateSaveFileName(context, fileName)).exists()) {
			return NO_DOWNLOAD_REQUIRED;
		}
		context.startService(new Intent(context, serviceClass).putExtra("EPI", notificationClient));
		return LVL_CHECK_REQUIRED;
	}

	public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
		final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Every message is taken as a state change, so onDownloadProgress is never called.
				client.onDownloadStateChanged(msg.arg1);
			}
		});
		final ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				client.onServiceConnected(new Messenger(service));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		return new IStub() {
			private boolean mBound = false;

			@Override
			public Messenger getMessenger() {
				return messenger;
			}

			@Override
			public void connect(Context c) {
				mBound = c.bindService(new Intent(c, serviceClass), connection, Context.BIND_AUTO_CREATE);
			}

			@Override
			public void disconnect(Context c) {
				if (mBound) c.unbindService(connection);
				mBound = false;
			}
		};
	}
}
