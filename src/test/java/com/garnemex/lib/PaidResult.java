/*
 * Robolectric shadow whose constructor hook replaces each new PayResult's code with 0 while paid
 * is set.
 */
package com.garnemex.lib;

import com.idsky.single.pack.entity.PayResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Lets a test have the billing stand-in's answer be paid (code 0). */
@Implements(PayResult.class)
public class PaidResult {
	/**
	 * Static, so it leaks into later tests unless reset.
	 */
	static boolean paid;
	@RealObject
	PayResult result;

	@Implementation
	protected void __constructor__(int code) {
		result.code = paid ? 0 : code;
	}
}
