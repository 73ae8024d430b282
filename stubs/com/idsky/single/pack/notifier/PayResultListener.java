// Stand-in for the idsky pay SDK's listener, which is not here.
package com.idsky.single.pack.notifier;

import com.idsky.single.pack.entity.PayResult;

public interface PayResultListener {
	void onPayNotify(PayResult result);
}
