/*
 * Robolectric tests that drive cocosMainActivity and Diamond through their lifecycle and check
 * what reaches Whale, which dialogs appear and what the static helpers return. Results are read
 * from ShadowLog messages grouped by tag and from private fields read by reflection. The main
 * looper must be idled before the init callback that Whale posted can run.
 */
package com.garnemex.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.fenbefen.diamond.Diamond;
import com.idsky.single.pack.Whale;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {

	/**
	 * Collects the messages ShadowLog recorded under the tag, in logging order, and gives an empty
	 * list when there were none.
	 */
	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<>();
		ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
		return messages;
	}

	/**
	 * Returns the first child of the activity's content frame, which is the view passed to
	 * setContentView.
	 */
	private static Object shownView(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Reads an int size field from the view's EGL config chooser by name through reflection, so a
	 * renamed field fails only at run time.
	 */
	private static int chooser(Object view, String size) {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mEGLConfigChooser"), size);
	}

	@Test
	public void screensShowTheirViews() {
		Object view = shownView(Robolectric.setupActivity(cocosMainActivity.class));
		// cocosMainActivity must ask for 6 green, 16 depth and 8 stencil bits, while Diamond's
		// view must have no chooser set at all.
		assertEquals(List.of(6, 16, 8), List.of(chooser(view, "mGreenSize"), chooser(view, "mDepthSize"),
				chooser(view, "mStencilSize")));
		view = shownView(Robolectric.setupActivity(Diamond.class));
		assertTrue(view instanceof Cocos2dxGLSurfaceView);
		assertNull(ReflectionHelpers.getField(view, "mEGLConfigChooser"));
	}

	@Test
	public void initFinishesAndGuestLoginReachesTheListener() {
		ActivityController<cocosMainActivity> controller = Robolectric.buildActivity(cocosMainActivity.class);
		List<String> calls = new ArrayList<>();
		// A dynamic proxy records each listener method name, and it is installed before setup so
		// that the login expected during setup is seen.
		controller.get().mWhaleLoginListener = (Whale.WhaleLoginListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {Whale.WhaleLoginListener.class},
				(proxy, method, args) -> calls.add(method.getName()));
		assertTrue(controller.setup().get().isSdkInitFinish);
		assertEquals(List.of("onLoginSuccess"), calls);
	}

	@Test
	public void lifecycleReachesTheSdkOnceInitHasFinished() {
		ActivityController<cocosMainActivity> controller =
				Robolectric.buildActivity(cocosMainActivity.class).create().start().resume();
		// Right after resume, only onStart has reached Whale, and the remaining calls are expected
		// only once init is done.
		assertEquals(List.of("onStart"), logged("Whale"));
		// Runs the init callback that Whale.initialize posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().restart().resume().newIntent(new Intent()).pause().stop().destroy();
		// Each later lifecycle step is forwarded once and in order, so restart brings onRestart
		// and then onStart before onResume.
		assertEquals(List.of("onStart", "onPause", "onStop", "onRestart", "onStart", "onResume",
				"onNewIntent", "onPause", "onStop", "onDestroy"), logged("Whale"));
	}

	/**
	 * Presses back, clicks the given button of the newest dialog, which must be an AlertDialog or
	 * the cast fails, and then drains the looper so a finish can take effect.
	 */
	private static boolean finishesOnBackKeyThen(int button) {
		Activity activity = Robolectric.setupActivity(cocosMainActivity.class);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity.isFinishing();
	}

	@Test
	public void exitDialogConfirmFinishesAndCancelStays() {
		assertTrue(finishesOnBackKeyThen(AlertDialog.BUTTON_POSITIVE));
		assertFalse(finishesOnBackKeyThen(AlertDialog.BUTTON_NEGATIVE));
		Activity activity = Robolectric.setupActivity(cocosMainActivity.class);
		// onBackPressed is expected both to show the exit dialog and to finish the activity.
		activity.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void buyReportsTheOutcomeToTheNativeSide() {
		Robolectric.setupActivity(cocosMainActivity.class);
		// An empty key must not report a failure.
		cocosMainActivity.buy("");
		assertTrue(logged("PayFailed").isEmpty());
		// Whale.dskyPay always answers with code -1, so this key is expected under the PayFailed
		// tag.
		cocosMainActivity.buy("com.g2.cjxxx.10000coins");
		assertEquals(List.of("com.g2.cjxxx.10000coins"), logged("PayFailed"));
		// PaidResult turns that -1 into 0, and because the flag is static, finally resets it so
		// later tests are not affected.
		PaidResult.paid = true;
		try {
			cocosMainActivity.buy("com.g2.cjxxx.50000coins");
		} finally {
			PaidResult.paid = false;
		}
		assertEquals(List.of("com.g2.cjxxx.50000coins"), logged("PayScucess"));
	}

	@Test
	public void payIdAndContextComeFromTheStartedActivity() {
		Activity activity = Robolectric.setupActivity(cocosMainActivity.class);
		assertEquals("pay-id-placeholder", cocosMainActivity.getSdkId());
		assertSame(activity, cocosMainActivity.getContext());
	}

	@Test
	public void deviceQueries() {
		Activity activity = Robolectric.setupActivity(cocosMainActivity.class);
		// The device id set on the shadowed TelephonyManager is what getPhoneIMEI must return.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86001");
		assertEquals("86001", cocosMainActivity.getPhoneIMEI());
		// isSDExist gives 1 and getSDPath gives the storage directory only while storage is
		// mounted, and removed storage gives 0 and null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(1, cocosMainActivity.isSDExist());
		assertEquals(Environment.getExternalStorageDirectory().toString(), cocosMainActivity.getSDPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(0, cocosMainActivity.isSDExist());
		assertNull(cocosMainActivity.getSDPath());
	}

	@Test
	public void secondExitPressWithinTwoSecondsExits() throws InterruptedException {
		// Two quick calls give 0 and then 1, and after 2001 ms, just past two seconds, the next
		// call gives 0 again.
		assertEquals(List.of(0, 1), List.of(cocosMainActivity.isAppExit(), cocosMainActivity.isAppExit()));
		Thread.sleep(2001);
		assertEquals(0, cocosMainActivity.isAppExit());
	}

	@Test
	public void productPriceByKey() {
		// Known keys map to 4 and 10, while an unknown key gives 0 and logs its key under the buck
		// log tag.
		assertEquals(List.of(4, 10, 0), List.of(price("com.g2.cjxxx.10000coins"),
				price("com.g2.cjxxx.50000coins"), price("com.g2.cjxxx.unknown")));
		assertEquals(List.of("can't find key::com.g2.cjxxx.unknown"), logged("buck log"));
	}

	private static int price(String key) {
		// The method is found by name and parameter type through reflection, so a renamed method
		// fails only at run time.
		return ReflectionHelpers.callStaticMethod(cocosMainActivity.class, "getProductPrice",
				ClassParameter.from(String.class, key));
	}

	@Test
	public void fixedAnswers() {
		// These three values come back without any setup.
		assertEquals(List.of(2, 1, 1), List.of(cocosMainActivity.getMusicState(),
				cocosMainActivity.getShowPayConfirm(), cocosMainActivity.getGameParameter()));
	}
}
