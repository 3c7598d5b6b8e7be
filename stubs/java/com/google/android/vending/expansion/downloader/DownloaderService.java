// Replacement for the expansion downloader library's download service. Bound, it hands out its
// Messenger and tells each client that asks its current state. Started, it asks Play's licensing
// server for the files' URLs; that server is stood for by a refusal, so the state becomes
// STATE_FAILED_UNLICENSED, bound clients are told, and nothing is downloaded.
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloaderService extends Service {
	private int mState = IDownloaderClient.STATE_IDLE;
	private final List<Messenger> mClients = new ArrayList<Messenger>();
	private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			mClients.add(msg.replyTo);
			sendState(msg.replyTo);
		}
	});

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!licenseServerAllows()) {
			mState = IDownloaderClient.STATE_FAILED_UNLICENSED;
			for (Messenger client : mClients) sendState(client);
		}
		return START_NOT_STICKY;
	}

	/** Stand-in for Play's licensing server: it always refuses. */
	private boolean licenseServerAllows() {
		return false;
	}

	private void sendState(Messenger client) {
		Message msg = Message.obtain();
		msg.arg1 = mState;
		try {
			client.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
