/*
 * Checks whether a host is reachable, each check on a new background thread that reports once
 * through CallBack. checkHost resolves the name with InetAddress and passes when the resolved text
 * looks like an IPv4 or IPv6 address. pingHost runs the system ping binary once and passes on exit
 * code 0. pingHostList pings a list in order and reports either the first host that answers or a
 * single failure. Every callback runs on the worker thread, not the caller's, so receivers must
 * switch threads before touching UI.
 */
package com.zaltaro.nativesdk.floatboll;

import com.zaltaro.nativesdk.utils.LogDogUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class HostCheck {

    private boolean isCorrectIp(String str){
        boolean result = true;
        String regex = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
        //正则表达式
        if(str.matches(regex)){
            String[] ip = str.split("\\.");
            for(String item:ip){
                int num = Integer.parseInt(item);
                if((num<0)||(num>255)){
                    result = false;
                    break;
                }
            }
        }else{
            // An IPv6 address is hex groups split by colons, with an optional zone after %.
            result = str.matches("[0-9a-fA-F:]*:[0-9a-fA-F:.]*(%\\w+)?");
        }
        return result;
    }

    /**
     * Passes the command as an argument array, so the host reaches ping as a single argument and
     * no shell parses it.
     */
    private static String[] pingCommand(String host){
        return new String[]{"/system/bin/ping", "-c", "1", "-w", "15", String.valueOf(host)};
    }

    public void checkHost(final String host, final CallBack callBack){
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                String IPAddress = "";
                try {
                    InetAddress address = InetAddress.getByName(host);
                    IPAddress = address.getHostAddress();
                } catch (UnknownHostException e) {
                    // On a failed lookup, the exception message becomes the text that isCorrectIp
                    // tests and that the FAIL message reports.
                    IPAddress += e.getMessage();
                    e.printStackTrace();
                }finally {
                    long useTime = System.currentTimeMillis() - start;
                    LogDogUtil.logDog("host:"+host);
                    LogDogUtil.logDog("useTime:"+useTime);
                    LogDogUtil.logDog("IPAddress:"+IPAddress);
                    if(IPAddress != null && isCorrectIp(IPAddress)){
                        callBack.result(CallBack.SUCCESS,"host valid");
                    }else {
                        callBack.result(CallBack.FAIL,"err:"+IPAddress);
                    }
                }
            }
        }).start();
    }

    public void pingHost(final String host, final CallBack callBack){
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                int exitCode = -1;
                String err = "";
                try {
                    //-c 发送数据包个数  -w 表示time_out 超时时间
                    Process process = Runtime.getRuntime().exec(pingCommand(host));
                    // Blocks this worker until ping exits. Exit code 0 means a reply came back;
                    // any other code, or an exception that leaves -1, reports FAIL.
                    exitCode = process.waitFor();
                    process.destroy();
                } catch (IOException  e) {
                    err += e.getMessage();
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    err += e.getMessage();
                    e.printStackTrace();
                }finally {
                    long useTime = System.currentTimeMillis() - start;
                    LogDogUtil.logDog("host:"+host);
                    LogDogUtil.logDog("useTime:"+useTime);
                    LogDogUtil.logDog("status1:"+exitCode);
                    if(exitCode == 0){
                        callBack.result(CallBack.SUCCESS,"host valid");
                    }else {
                        callBack.result(CallBack.FAIL,"status:"+exitCode+"err:"+err);
                    }
                }
            }
        }).start();
    }

    public void pingHostList(ArrayList<String> hostList, final CallBack callBack){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Hosts are tried one after another, each waiting for its ping to end, so the
                // worst case is the sum of all ping timeouts.
                int size = hostList.size();
                int i;
                for(i=0;i<size;i++){
                    String host = hostList.get(i);
                    long start = System.currentTimeMillis();
                    int exitCode = -1;
                    try {
                        Process process = Runtime.getRuntime().exec(pingCommand(host));
                        exitCode = process.waitFor();
                        process.destroy();
                    } catch (IOException  e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }finally {
                        long useTime = System.currentTimeMillis() - start;
                        LogDogUtil.logDog("useTime:"+useTime);
                        LogDogUtil.logDog("status1:"+exitCode);
                        if(exitCode == 0){
                            // -1 is the marker the check after the loop looks for.
                            i=-1;
                            callBack.result(CallBack.SUCCESS,host);
                            break;
                        }
                    }
                }
                // Reached with i equal to size when no host answered. For example, three hosts
                // that all fail leave i at 3, which reports one FAIL; an empty list also lands
                // here.
                if(i != -1){
                    callBack.result(CallBack.FAIL,"all fail");
                }
            }
        }).start();

    }


    public interface CallBack{
        public static final int FAIL = 0;
        public static final int SUCCESS = 1;
        public void result(int code,String msg);
    }
}
