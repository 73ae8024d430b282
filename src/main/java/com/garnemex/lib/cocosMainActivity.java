/*
 * Hosts a Cocos2d-x game and connects it to the Whale SDK for startup, guest login, exit dialogs
 * and payments. onCreate registers init and login listeners, stores this activity in static fields
 * and starts SDK initialization. An init success sets isSdkInitFinish and triggers guest login.
 * Most lifecycle overrides forward to the SDK only after that flag is set. Static helpers read
 * device, storage and manifest state, and buy starts a payment whose result goes back to native
 * code through JavaCallCpp; these helpers need onCreate to have run first.
 */
package com.garnemex.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import java.io.File;

import com.idsky.single.pack.Whale;
import com.idsky.single.pack.entity.PayResult;
import com.idsky.single.pack.notifier.PayResultListener;
import com.garnemex.pay.JavaCallCpp;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class cocosMainActivity extends Cocos2dxActivity {

	/**
	 * Time of the last back press that opened the two-second exit window. It starts at 0, so the
	 * first isAppExit call always opens the window.
	 */
	private static long exitTime = 0;
	private static final String TAG = "garnemex";
	private static Activity actInstance;
	public static Context STATIC_REF;
	private static Activity _mActivity;
	/**
	 * Returned unchanged by getMusicState; nothing in this class changes it.
	 */
	private static int musicState = 2;
	
	private boolean isDebugMode = true;
	
	/**
	 * Created with the looper of the thread that builds the activity; onCreate replaces it with a
	 * handler bound to the main looper.
	 */
	protected Handler mainThreadHandler = new Handler();
	
	static {
		System.loadLibrary("cocos2dcpp");
	}
	
	
	/**
	 * Reads the FEIFAN_PAY_ID string from the application's manifest meta-data, and returns an
	 * empty string if the package lookup fails. It needs STATIC_REF, which onCreate sets.
	 */
	static String getSdkId() {	
		String sdkId = "";
		try {
			ApplicationInfo appInfo = STATIC_REF.getPackageManager()
					.getApplicationInfo(STATIC_REF.getPackageName(),
							PackageManager.GET_META_DATA);
			sdkId = appInfo.metaData.getString("FEIFAN_PAY_ID");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sdkId;
	}
	
	/**
	 * Uses actInstance, so it works only after onCreate has stored the activity.
	 */
	static String getPhoneIMEI(){
	    TelephonyManager tm = (TelephonyManager) actInstance
	            .getSystemService(Context.TELEPHONY_SERVICE);
	    
	    return tm.getDeviceId();
	}
	
	static int isSDExist(){
		
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)? 1:0;
	}	
	
	static int getMusicState() {
		return musicState;
	}
	
	/**
	 * Returns the external storage root path when storage is mounted, otherwise null.
	 */
	static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		if (sdDir != null) {
			return sdDir.toString();
		}
		return null;
	}
	
	public static int getShowPayConfirm() {
		return 1;
	}

	public static void exitGame() {
	
	}

	public static int getGameParameter() {
		return 1;
	}

	public static void sendEvent(int key) {

	}
	
	public static Context getContext() {
        return STATIC_REF;
    }
	
	public static void sendPayMsg(String productid) {

	}
	
	
	/**
	 * Implements a two-press exit check. It returns 0 and restarts the window when more than 2000
	 * ms have passed since the last recorded press, and returns 1 otherwise. Example: with
	 * exitTime at 10000, a call at 11500 gives a gap of 1500, which is not over 2000, so it
	 * returns 1. A call at 13000 returns 0 and stores 13000.
	 */
	static int isAppExit()
	{
		int result = 1;
	    if((System.currentTimeMillis()-exitTime) > 2000){
	    	
	    	sendEvent(5);
	    	
	        exitTime = System.currentTimeMillis();
	        
	        result = 0;
	        
	    }
	    
	    return result;
	}
	
    

	/**
	 * Set by either the init or the login success callback. onResume, onRestart, onPause, onStop
	 * and onDestroy skip their SDK calls until it is true.
	 */
	protected Boolean isSdkInitFinish = false;
	private boolean  m_isTiShen  = true ;
	Whale.WhaleLoginListener mWhaleLoginListener = new Whale.WhaleLoginListener() {
		
		@Override
		public void onLoginSuccess(Whale.UserInfo info) {
			isSdkInitFinish = true;
		}
		
		@Override
		public void onLoginOut() {
		}
		
		@Override
		public void onLoginFailed(int code, String desc) {
		}
		
		@Override
		public void onCancel() {
		}
	};
	
	protected void loginInGuest(){
		Whale.guestLogin(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//初始化结果监听
		Whale.setInitListener(new Whale.WhaleCallBack() {
			@Override
			public void onSucceeded(String msg) {
				// Guest login starts only after initialization succeeds; a later login success
				// sets the same flag again.
				isSdkInitFinish = true;
				loginInGuest();
			}
			
			@Override
			public void onFailed(int code, String msg) {
			}
		});
		Whale.setLoginListener(mWhaleLoginListener);
		
		//initailize初始化接口
		actInstance = this;
		STATIC_REF = this;
		mainThreadHandler = new Handler(Looper.getMainLooper());
		Whale.initialize(this);
		
		_mActivity = this;
	}
	
    @Override
    protected void onStart() {
		// Unlike the guarded lifecycle calls, the SDK's onStart runs before super and does not
		// wait for the init flag; onNewIntent behaves the same way.
		Whale.onStart(this);
        super.onStart();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
		if (isSdkInitFinish) {
			Whale.onResume(this);
		}
    }
    
    @Override  
    protected void onNewIntent(Intent intent) {  
   		Whale.onNewIntent(this, intent);
        super.onNewIntent( intent);  
    }
    @Override
    protected void onRestart() {
    	super.onRestart();
		if (isSdkInitFinish) {
			Whale.onRestart(this);
		}
    }
    
    @Override
    protected void onPause() {
		super.onPause();
		if (isSdkInitFinish) {
			Whale.onPause(this);
		}
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
		if (isSdkInitFinish) {
			Whale.onStop(this);
		}
    }

    @Override
	protected void onDestroy() {
    	super.onDestroy();
		if (isSdkInitFinish) {
			Whale.onDestroy(this);
		}
	}
    
    @Override
    public void onBackPressed() {
        Log.i(TAG, "buck show init skd 222200450-9555555 ");
		// Both exit callbacks do nothing here. super.onBackPressed runs right after the dialog is
		// shown, without waiting for the user's choice.
		Whale.showExit(this, new Whale.ExitCallback() {
			@Override
			public void onExitCanceled() {
				
			}			
			@Override
			public void onExitConfirmed() {
				
			}
		});
		super.onBackPressed();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key shows the exit dialog and finishes the activity only on confirmation;
        // result stays false for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Log.i(TAG, "buck show 548888888 ");
			Whale.showExit(this, new Whale.ExitCallback() {
				@Override
				public void onExitCanceled() {
					
				}
				
				@Override
				public void onExitConfirmed() {
					finish();
				}
			});
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
	
	/**
	 * Needs _mActivity from onCreate. Empty keys return before any payment starts. Code 0 reports
	 * success to native code, and every other code reports failure for the same key.
	 */
	public static void buy(final String buckkey) {
		Log.i("tttt", "buy : " + buckkey);
        if(buckkey.isEmpty() || buckkey == "" )
        	return;
		
		Whale.dskyPay(_mActivity, buckkey, new PayResultListener() {
			@Override
			public void onPayNotify(PayResult result) {
				// result.code == 0, 表示支付成功
				// result.code == -2, 表示用户主动取消, 一般不用处理；
				// result.code == -3, 为参数校验有问题，请检查所传的订单参数是否与控制台一致；
				// 其他的result.code 为支付失败
				if (result.code == 0) {
					JavaCallCpp.PayScucess(buckkey);
				} else if (result.code == -2) {
					JavaCallCpp.PayFailed(buckkey);
				} else if (result.code == -3) {
					JavaCallCpp.PayFailed(buckkey);
				} else {
					JavaCallCpp.PayFailed(buckkey);
				}
			}
		});
	}
	private static int getProductPrice(String buckkey) {
		
		int iPrice = 0;
		// Maps the two known product keys to prices 4 and 10; any other key is logged and gives 0.
		if(buckkey.equals("com.g2.cjxxx.10000coins")){
			iPrice = 4 ;
		}else if (buckkey.equals("com.g2.cjxxx.50000coins")){
			iPrice = 10 ;
		}else {
			Log.i("buck log", "can't find key::"+buckkey);
		}
		return iPrice;
	}
	
	
		
		@Override
		public Cocos2dxGLSurfaceView onCreateView() {
			Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
			// RGB565, 16-bit depth, 8-bit stencil buffer
			glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
			return glSurfaceView;
		}
}
