package com.zaltaro.kefu;

/**
 * 客服模块回调，目前没有回调方法
 */
public interface CustomServiceListener {
}
