// Stand-in for the sign-in and payment SDK: init, sessions, the float button, payment and the exit
// dialog are kept in memory and nothing is sent anywhere. A payment answers unpaid unless a test
// calls setNextPaymentPaid().
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK sDefault = new UCGameSDK();
	private boolean mInitialised = false;
	private String mSid = null;
	private UCCallbackListener<String> mLogoutListener = null;
	private Button mFloatButton = null;
	private boolean mNextPaymentPaid = false;

	public static UCGameSDK defaultSDK() {
		return sDefault;
	}

	private static void check(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
		if (listener == null) throw new UCCallbackListenerNullException();
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		mLogoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		mInitialised = true;
		listener.callback(0, "init ok");
	}

	/**
	 * Login succeeds at once with a random sid. The real SDK shows its sign-in screen and answers
	 * only after the user is through.
	 */
	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		if (!mInitialised) {
			listener.callback(-10, "not initialised");
			return;
		}
		mSid = UUID.randomUUID().toString();
		listener.callback(0, "login ok");
	}

	public String getSid() {
		return mSid;
	}

	public void logout() throws UCCallbackListenerNullException {
		check(mLogoutListener);
		if (!mInitialised) {
			mLogoutListener.callback(-10, "not initialised");
		} else if (mSid != null) {
			mSid = null;
			mLogoutListener.callback(0, "logged out");
		}
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		if (mSid == null) throw new UCFloatButtonCreateException();
		destoryFloatButton(activity);
		mFloatButton = new Button(activity);
		mFloatButton.setText("UC");
		// A click stands for the user centre's account switch.
		mFloatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSid = null;
				mLogoutListener.callback(-11, "account switch");
			}
		});
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) throws UCCallbackListenerNullException {
		if (mFloatButton == null) return;
		if (mFloatButton.getParent() == null) {
			activity.addContentView(mFloatButton, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		mFloatButton.setX((float) x);
		mFloatButton.setY((float) y);
		mFloatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void destoryFloatButton(Activity activity) {
		if (mFloatButton != null && mFloatButton.getParent() != null) {
			((ViewGroup) mFloatButton.getParent()).removeView(mFloatButton);
		}
		mFloatButton = null;
	}

	/** For tests: the next payment is answered as paid. */
	public void setNextPaymentPaid() {
		mNextPaymentPaid = true;
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
		check(listener);
		Log.i(TAG, "pay " + info.getCustomInfo() + " " + info.getRoleId() + " " + info.getRoleName() + " " + info.getAmount());
		if (!mNextPaymentPaid) {
			listener.callback(-500, null);
			return;
		}
		mNextPaymentPaid = false;
		listener.callback(0, new OrderInfo(UUID.randomUUID().toString(), info.getAmount(), 1, "stand-in"));
	}

	public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-702, "exit");
					}
				})
				.setNegativeButton("continue", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-703, "continue");
					}
				})
				.show();
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}
}
