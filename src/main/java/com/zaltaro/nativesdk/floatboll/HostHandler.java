/*
 * Keeps a single eagerly created HostHandler that recovers a working server host through a chain
 * of fallbacks. checkCurrentHostValid first resolves the host of the stored https server URL. Only
 * if that fails does it ping the host, and only if the ping also fails does it fetch a host list
 * from the domain pool API and ping each entry. The first entry that answers is saved back through
 * Constant, and every step runs in callbacks on background threads.
 */
package com.zaltaro.nativesdk.floatboll;

import android.content.Context;
import android.net.Uri;

import com.zaltaro.nativesdk.utils.LogDogUtil;

import java.util.ArrayList;

public class HostHandler {
    private static HostHandler INSTANCE = new HostHandler();

    private HostCheck hostCheck;
    private HostHandler(){
        hostCheck = new HostCheck();
    }

    /**
     * Locks on this instance so concurrent callers share one HostCheck, recreating it only if the
     * field is null.
     */
    private HostCheck getHostCheck(){
        synchronized (this){
            if(hostCheck == null){
                hostCheck = new HostCheck();
            }
            return hostCheck;
        }
    }
    public void checkCurrentHostValid(final Context context){
        String url = Constant.getServerUrl(context);
        // A missing or non-https URL ends the check here, with no callback and no report.
        if(url != null && url.startsWith("https")){
            Uri uri = Uri.parse(url);
            final String host = uri.getHost();
            getHostCheck().checkHost(host, new HostCheck.CallBack() {
                @Override
                public void result(int code, String msg) {
                    LogDogUtil.logDog("code:"+code+"msg:"+msg);
                    if(code == HostCheck.CallBack.FAIL){
                        getHostCheck().pingHost(host, new HostCheck.CallBack() {
                            @Override
                            public void result(int code, String msg) {
                                LogDogUtil.logDog("code2:"+code+"msg:"+msg);
                                if(code == HostCheck.CallBack.FAIL){
                                    String domainHostApiUrl = Constant.getDomainPoolApiUrl(context);
                                    LogDogUtil.logDog("domainHostApiUrl:"+domainHostApiUrl);
                                    SdkNetworkUtils.httpGetRequestAsync(domainHostApiUrl, new SdkNetworkUtils.HttpCallbackListener() {
                                        @Override
                                        public void onFinish(Object obj) {
                                            // Unchecked cast: the listener's result must be a list
                                            // of strings, or this line throws ClassCastException.
                                            ArrayList<String> hostList = (ArrayList<String>)obj;
                                            if(hostList != null && hostList.size()>0){
                                                getHostCheck().pingHostList(hostList, new HostCheck.CallBack() {
                                                    @Override
                                                    public void result(int code, String msg) {
                                                        // On SUCCESS, msg holds the host that answered.
                                                        if(code == HostCheck.CallBack.SUCCESS){
                                                            Constant.setServerUrl2Sp(context,msg);
                                                        }

                                                    }
                                                });
                                            }

                                        }

                                        @Override
                                        public void onError(String exception) {

                                        }
                                    });
                                }

                            }
                        });
                    }
                }
            });
        }
    }

    public static HostHandler getInstance(){
        return INSTANCE;
    }
}
