package com.zaltaro.nativesdk.floatboll;

import android.content.Intent;

/**
 * VelbeTorManager.init forwards every code from initialisation to this callback.
 */
public interface VELBETORListener {
	/**
	 * @param resultCode
	 *            返回码
	 * @param data
	 *            返回数据
	 */
	void onEventDispatch(int resultCode, Intent data);

}
