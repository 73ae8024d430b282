/*
 * Two native hooks, each handed the product key of a finished purchase.
 */
package com.garnemex.pay;

/** Calls into the game's native side, loaded by cocosMainActivity. */
public class JavaCallCpp {

	public static native void PayScucess(String key);

	public static native void PayFailed(String key);
}
