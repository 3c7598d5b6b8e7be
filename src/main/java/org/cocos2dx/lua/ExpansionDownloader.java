/*
 * Checks whether the expansion file listed in xAPKS is present on external storage; if it is not,
 * starts the downloader service and passes its state and progress on to native code. init must run
 * first, because every static method reads the stored activity. startDownload creates one shared
 * instance on the UI thread. That instance builds a notification PendingIntent, then either finds
 * no download is needed or creates a client stub and connects it. Once the service connects, the
 * stub's messenger is registered with it, and the service's state and progress callbacks are
 * posted to the GL thread before reaching the native methods.
 */
package org.cocos2dx.lua;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ExpansionDownloader implements IDownloaderClient {
    /**
     * Created only when a download is required and otherwise stays null, which onActivityStop
     * checks before disconnecting.
     */
    private IStub mDownloaderClientStub = null;
    private IDownloaderService mRemoteService;
    /**
     * One shared client, created lazily on the UI thread by startDownload and reused on later
     * calls.
     */
    private static ExpansionDownloader downloader = null;
    /**
     * Makes STATE_COMPLETED reach native code at most once for this instance, even if the service
     * reports it repeatedly.
     */
    private boolean isDone = false;

    private static Cocos2dxActivity instance = null;
    public static void init(Cocos2dxActivity activity) {
    	instance = activity;
    }

	private static class XAPKFile {
		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;

		XAPKFile(boolean isMain, int fileVersion, long fileSize) {
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}

	/**
	 * Each entry's size is the exact byte length doesFileExist checks, so a new expansion file
	 * needs its version and size changed here.
	 */
	private static final XAPKFile[] xAPKS = {
		new XAPKFile(true, 1, 133986043L)
	};
	
	/**
	 * Stops at the first file that is missing or has the wrong size and returns false; an empty
	 * table would return true.
	 */
	public static boolean expansionFilesDelivered() {
		boolean result = true;
		Log.d("EXF", instance.getExternalFilesDir(null).getAbsolutePath());
		for (XAPKFile xf : xAPKS) {
			String fileName = Helpers.getExpansionAPKFileName(instance, xf.mIsMain, xf.mFileVersion);
			Log.d("EXF", "--" + Helpers.generateSaveFileName(instance, fileName));
			if (!Helpers.doesFileExist(instance, fileName, xf.mFileSize, false)) {
				result = false;
				break;
			}
		}
		return result;
	}

	public IStub getDownloaderClientStub() {
		return mDownloaderClientStub;
	}
	//获取下载服务接口
	public IDownloaderService getDownloaderService() {
		return mRemoteService;
	}

	//获取主包的全路径名字
	public static String getMainFileFullPath() {
		// Stays "" when no main entry exists; otherwise the path of the first main entry is
		// returned.
		String	result = "";
		for (XAPKFile xf : xAPKS) {
			if (xf.mIsMain) {
				String fileName = Helpers.getExpansionAPKFileName(instance, xf.mIsMain, xf.mFileVersion);
				result = Helpers.generateSaveFileName(instance, fileName);
				Log.d("EXF", "main--" + Helpers.generateSaveFileName(instance, fileName));
				break;
			}
		}
		return result;
	}
	
	//获取补丁包的全路径名字
	public static String getPatchFileFullPath() {
		// Same lookup as the main path but for patch entries; the current table has none, so this
		// returns "".
		String	result = "";
		for (XAPKFile xf : xAPKS) {
			if (!xf.mIsMain) {
				String fileName = Helpers.getExpansionAPKFileName(instance, xf.mIsMain, xf.mFileVersion);
				result = Helpers.generateSaveFileName(instance, fileName);
				Log.d("EXF", "patch--" + Helpers.generateSaveFileName(instance, fileName));
				break;
			}
		}
		return result;
	}
	
	//开始下载
	public static void startDownload() {
		// Stub creation and service binding happen on the activity's UI thread, whichever thread
		// calls startDownload.
		instance.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
				if (downloader == null) downloader = new ExpansionDownloader();
				downloader.startDownload_private();
		    }
		});
	}

	//私有下载
	public void startDownload_private() {
		try {
			Intent launchIntent = instance.getIntent();
			// The notification relaunches this same activity class with the original action and
			// categories, and CLEAR_TOP brings the existing instance forward rather than stacking
			// a new one.
			Intent intentToLaunchThisActivityFromNotification=new Intent(instance, instance.getClass());
			intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

			if (launchIntent.getCategories() != null) {
				for (String category : launchIntent.getCategories()) {
					intentToLaunchThisActivityFromNotification.addCategory(category);
				}
			}

			PendingIntent pendingIntent = PendingIntent.getActivity(instance, 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);

			// NO_DOWNLOAD_REQUIRED means the files are already judged complete; any other result
			// means a download was started or is already running, so a client stub is needed.
			int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(instance, pendingIntent, ExpansionDownloaderService.class);

			if (startResult == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
				System.out.println("file exists");
			} else {
				// The stub routes service messages to this object's IDownloaderClient methods, and
				// connect binds it to the service.
				mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ExpansionDownloaderService.class);
				mDownloaderClientStub.connect(instance);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	// IDownloaderClient接口实现------------------------------------- -------------------------------------
	@Override
	public void onServiceConnected(Messenger m) {
		Log.d("EXF", "onServiceConnected-----");
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		// Giving the service the stub's messenger is what makes it send state and progress
		// callbacks back to this client.
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}

	@Override
	public void onDownloadStateChanged(final int newState) {
		// Resolves the state code to a readable resource string, so native code receives both the
		// code and its text.
		final String stateText = instance.getString(Helpers.getDownloaderStringResourceIDFromState(newState));
		Log.d("EXF", "state change " + newState +" "+stateText);
		// 完成状态只通知一次
		if (newState == IDownloaderClient.STATE_COMPLETED) {
			if (isDone) return;
			isDone = true;
		}
		sendState(newState, stateText);
	}
	@Override
	public void onDownloadProgress(final DownloadProgressInfo progress) {
		// Copied into finals before posting, because the runnable runs later on the GL thread.
		final long overallProgress = progress.mOverallProgress;
		final long overallTotal = progress.mOverallTotal;
		final long timeRemaining = progress.mTimeRemaining;
		final float currentSpeed = progress.mCurrentSpeed;
		
		instance.runOnGLThread(new Runnable() {
	        @Override
	        public void run() {
	        	nativeSendProgress(overallTotal, overallProgress, timeRemaining, currentSpeed);
	        }
        });
	}
	
	// 在 GL 线程把状态传给 native
	private void sendState(final int state, final String str) {
		instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	nativeSendState(state, str);
            }
        });
	}

	/**
	 * Meant for the activity's stop; it does nothing when no stub was ever created.
	 */
	public static void onActivityStop() {
		if (downloader != null && downloader.mDownloaderClientStub != null) {
			downloader.mDownloaderClientStub.disconnect(instance);
		}
	}

	//jni call
	private static native void nativeSendProgress(long total, long progress, long totalTime, float speed);
	private static native void nativeSendState(int state, String str);
}
