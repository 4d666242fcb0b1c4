/*
 * Result callback taking an integer code, such as the agreement constants, and a payload.
 */
package com.common.callback;

public interface GeneralCallback {
	public static final int AGREE_AGREEMENT = 100;
	public static final int refuse_agreement = -100;
	void  callback(int code,Object object);
}
