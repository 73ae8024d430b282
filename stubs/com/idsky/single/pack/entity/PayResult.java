// Stand-in for the idsky pay SDK's result, which is not here.
package com.idsky.single.pack.entity;

public class PayResult {
	public int code;

	public PayResult(int code) {
		this.code = code;
	}
}
