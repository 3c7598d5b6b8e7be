/*
 * Connects the Lua side of a Cocos2d-x game to UCGameSDK. Lua calls the public static entry
 * points, which hand off to private helpers that run the SDK's init, login, payment, exit and
 * floating-button calls. init() must come first, because every helper uses the shared static
 * m_activity. SDK callbacks report back through the native methods: nativeSetSDKReady after a
 * successful init, and nativeSendLuaEvent with login and payment results. Calls that touch the UI
 * are posted with runOnUiThread, while the ready signal is posted with runOnGLThread.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class SDKPlatform {
	public static String TAG                = SDKPlatform.class.getSimpleName();
	public static String CHANNEL_ID = "111111";
	public static String AppId = "A0001149";
	/**
	 * Stays null until init() stores it, so calling any helper before init() fails with a
	 * NullPointerException when it dereferences this field.
	 */
	public static Cocos2dxActivity m_activity = null;
	public static String m_authorizationURL = null;
	private static String m_appName = null;
	private static Activity mAct = null;
	private static Handler mUIHandler = null;
	/* Native Functions */
	private static native void nativeSetSDKReady();
	/**
	 * v1 and v2 carry the event payload, for example the session id on UC_LOGIN_RESULT; callers
	 * with no payload pass empty strings.
	 */
	private static native void nativeSendLuaEvent(String event, int code, String v1, String v2);

	private static final String TAG_STRING = "QB";

	/*
	 * 初始化
	 */
	private static void ucSdkInit() {
		try {
			// Registered before initSDK so logout notices are handled from the start. Code -10
			// re-runs init, -11 and 0 start a new login (0 removes the float button first), and -2
			// calls logout. A null-listener exception is swallowed so init still continues.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {
						@Override
						public void callback(final int statuscode, final String msg) {
							String s = "游戏接收到用户退出通知。" + msg + statuscode;
							Log.e("UCGameSDK", s);
							if (statuscode == -10) {
								ucSdkInit();
							}
							if(statuscode == -11){
								//切换账号
								ucSdkLogin();
							}
							if (statuscode == 0) {
								//游戏成功退出
								ucSdkDestoryFloatButton();
								ucSdkLogin();
							}
							if(statuscode == -2){
								ucSdkLogout();
							}
						}
					});
		} catch (UCCallbackListenerNullException e1) {
		}
		try {
			// The game parameters are fixed here rather than taken from the caller.
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(59253);
			gpi.setGameId(662045);
			gpi.setServerId(0);
			gpi.setFeatureSwitch(new FeatureSwitch(true, false));
			// 设置游戏横竖屏
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			// initSDK answers asynchronously. Only code 0 is acted on: nativeSetSDKReady is posted
			// to the GL thread so native engine code runs on the thread that owns it. Every other
			// code is only logged, and Lua is never told.
			UCGameSDK.defaultSDK().initSDK(
					m_activity,
					UCLogLevel.DEBUG, false, gpi,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							Log.e("UCGameSDK","UCGameSDK初始化接口返回数据 msg:"+msg+",code:"+code+",debug:false\n");
							switch (code) {
							case 0:
								m_activity.runOnGLThread(new Runnable() {
									@Override
									public void run() {
										nativeSetSDKReady();
									}
								});
								break;
							default:
								break;
							}
						}
					});
		}catch (UCCallbackListenerNullException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	/*
	 * 登录
	 */
	private static void ucSdkLogin() {
		// The whole login runs on the UI thread. On code 0 the session id is read, the float
		// button is created and shown, and UC_LOGIN_RESULT is sent with that id as v1. On -10 init
		// is re-run, but nothing here retries the login afterwards.
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean gameAccountEnable = false;//自定义帐号,游戏是否使用 true,是 false,否
				try {
					UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:code="+code+",msg="+msg);
							if (code == 0) {
								String sid = UCGameSDK.defaultSDK().getSid();
								ucSdkCreateFloatButton();
								ucSdkShowFloatButton();
								nativeSendLuaEvent("UC_LOGIN_RESULT", 0, sid, "");
							}
							if (code == -10) {// 没有先调用初始化接口
								ucSdkInit();
							}
						}
					};
					// gameAccountEnable is a local constant false, so the SDK login is always
					// called.
					if (!gameAccountEnable) {
						UCGameSDK.defaultSDK().login(m_activity,
								loginCallbackListener);
					}
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/*
	 * 退出
	 */
	private static void ucSdkExit() {
		// The exit decision arrives in the callback, not as a return value. -703 leaves the game
		// running, while -702 posts removal of the float button and then ends the process with
		// System.exit(0).
		UCGameSDK.defaultSDK().exitSDK(m_activity,
				new UCCallbackListener<String>() {
					@Override
					public void callback(int code, String msg) {
						if (-703 == code) {
							// 继续游戏
						} else if (-702 == code) {
							// 退出游戏
							ucSdkDestoryFloatButton();
							System.exit(0);
						}
					}
				});
	}
	/*
	 * 注销
	 */
	private static void ucSdkLogout() {
		
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
		}
	}
	
	/**
	 * One listener is shared by every payment. Only status 0 with a non-null order sends
	 * UC_PAYMENT_RESULT, with code 0 and empty payload strings, so Lua gets no event for any other
	 * status.
	 */
	private static UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
    	@Override
		public void callback(int statuscode, OrderInfo orderInfo) {
    		if (statuscode == 0 && orderInfo != null){
            	String orderId = orderInfo.getOrderId();//订单号
                float orderAmount = orderInfo.getOrderAmount();//订单金额
                int payWay = orderInfo.getPayWay();//支付方式
                String payWayName = orderInfo.getPayWayName();//支付方式名称
                System.out.print(orderId + "," + orderAmount +"," + payWay +"," + payWayName);

				nativeSendLuaEvent("UC_PAYMENT_RESULT", 0, "", "");
            }
    	}
    };
	/*
	 * 创建浮点按钮
	 */
	private static void ucSdkCreateFloatButton() {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(m_activity,
							new UCCallbackListener<String>() {
								@Override
								public void callback(int statuscode, String data) {
									Log.d("SelectServerActivity`floatButton Callback", "statusCode == "+ statuscode +"  data == "+data);
								}
							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/*
	 * 显示浮点按钮
	 */
	private static void ucSdkShowFloatButton() {
		// Both this task and the create task are queued on the UI thread in that order from the
		// login callback, so creation runs before the button is shown.
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().showFloatButton(m_activity, 100.0,50.0, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/*
	 * 删除浮点按钮
	 */
	private static void ucSdkDestoryFloatButton() {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(m_activity);
			}
		});
	}
	
	private static void ucSdkPay(String cpUserInfo,String serverId,String roleId,String roleName,int amount) {
        PaymentInfo pInfo = new PaymentInfo();
        // 订单号由用户信息、随机串和时间戳拼成
        String cpOrderId=cpUserInfo+":"+UUID.randomUUID().toString().replace("-","")+":"+System.currentTimeMillis();
        Log.d("uc pay", "cpOrderId:"+cpOrderId+"roleId:"+roleId+"roleName:"+roleName);
        pInfo.setCustomInfo(cpOrderId);
        pInfo.setServerId(0);
        pInfo.setRoleId(roleId);
        pInfo.setRoleName(roleName);
        pInfo.setNotifyUrl("http://203.0.113.10/pay/uc/callback.php");
        pInfo.setAmount(amount);
        try {
            UCGameSDK.defaultSDK().pay(m_activity, pInfo,payResultListener);
        } catch (UCCallbackListenerNullException e) {
        }
    }
	
	/**
	 * Sends the role and server details under the "loginGameRole" key. serverId and serverName are
	 * renamed to zoneId and zoneName. Every exception is swallowed, so the success log line is
	 * written only when submitExtendData returned without throwing.
	 */
	public static void ucSdkSubmitExtendData(String roleId,String roleName,String roleLevel,String serverId,String serverName)
	{
	     try {
	            JSONObject jsonExData = new JSONObject();
	            jsonExData.put("roleId", roleId);//玩家角色ID
	            jsonExData.put("roleName", roleName);//角色名称
	            jsonExData.put("roleLevel", roleLevel);//角色等级
	            jsonExData.put("zoneId", serverId);//所在游戏区服ID
	            jsonExData.put("zoneName", serverName);//所在游戏区服名称
	            UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
	            Log.d("UCGameSDK","roleId:"+roleId+"roleName:"+roleName+"roleLevel:"+roleLevel+"serverId:"+serverId+"serverName:"+serverName);
	            Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
	        } catch (Exception e) {
	            
	        }
	}
	
	/*
	 ***********************************************************************
	 * Lua ---> Java
	 ***********************************************************************
	 */
	public static void init(Cocos2dxActivity main_activity) {
		// The activity must be stored before ucSdkInit runs, since initSDK and all later callbacks
		// read m_activity.
		m_activity = main_activity;
		ucSdkInit();
	}

	/**
	 * Returns true at once. Whether the game actually quits is decided later in the exit callback.
	 */
	public static boolean exit() {
		ucSdkExit();
		return true;
	}

	public static void doLogin() {
		ucSdkLogin();
	}

	public static void doPayment(final String cpUserInfo, final String serverId,final String roleId,final String roleName,final int amount)
	{
		// Payment is started on the UI thread. The parameters are final so the anonymous Runnable
		// can capture them.
		m_activity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			ucSdkPay(cpUserInfo,serverId,roleId,roleName,amount);
    		}
    	});
	}

	/**
	 * Convenience overload that sends an event with no payload, using empty strings for v1 and v2.
	 */
	public static void sendLuaEvent(String event, int code) {
		nativeSendLuaEvent(event, code, "", "");
	}

	public static void sendLuaEvent(String event, int code, String v1, String v2) {
		nativeSendLuaEvent(event, code, v1, v2);
	}

	/*
	 ***********************************************************************
	 * android state
	 ***********************************************************************
	 */
	public static void onResume() {
	}

	/**
	 * These lifecycle hooks have empty bodies, so the host activity can forward every callback
	 * without any effect on SDK state.
	 */
	public static void onPause() {
	}

	public static void onStop() {
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	public static void onNewIntent(Intent intent) {
	}

	public static void onRestart() {
	}

	public static void onDestroy() {
	}
}
