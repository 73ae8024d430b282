// Stand-in for the idsky pay and login SDK, which is not here: init succeeds later on the main
// looper, guest login succeeds, lifecycle calls are logged, and every order is left unpaid.
package com.idsky.single.pack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.idsky.single.pack.entity.PayResult;
import com.idsky.single.pack.notifier.PayResultListener;

public class Whale {

	private static final String TAG = "Whale";
	private static WhaleCallBack initListener;
	private static WhaleLoginListener loginListener;

	public interface WhaleCallBack {
		void onSucceeded(String msg);
		void onFailed(int code, String msg);
	}

	public interface WhaleLoginListener {
		void onLoginSuccess(UserInfo info);
		void onLoginOut();
		void onLoginFailed(int code, String desc);
		void onCancel();
	}

	public interface ExitCallback {
		void onExitCanceled();
		void onExitConfirmed();
	}

	public static class UserInfo {
	}

	public static void setInitListener(WhaleCallBack listener) {
		initListener = listener;
	}

	public static void setLoginListener(WhaleLoginListener listener) {
		loginListener = listener;
	}

	public static void initialize(Activity activity) {
		new Handler(Looper.getMainLooper()).post(() -> initListener.onSucceeded("init"));
	}

	public static void guestLogin(Activity activity) {
		loginListener.onLoginSuccess(new UserInfo());
	}

	public static void showExit(Activity activity, final ExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("Exit?")
				.setPositiveButton("Exit", (dialog, which) -> callback.onExitConfirmed())
				.setNegativeButton("Cancel", (dialog, which) -> callback.onExitCanceled()).show();
	}

	public static void dskyPay(Activity activity, String key, PayResultListener listener) {
		listener.onPayNotify(new PayResult(-1));
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		Log.i(TAG, "onNewIntent");
	}
}
