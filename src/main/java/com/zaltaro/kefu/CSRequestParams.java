package com.zaltaro.kefu;

import com.zaltaro.nativesdk.floatboll.KeFuRequestParams;

/**
 * 客服请求参数，字段同KeFuRequestParams；拼接URL见KeFuRequestParams.toUrl
 */
public class CSRequestParams extends KeFuRequestParams {
}
