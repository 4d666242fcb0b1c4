/*
 * Keeps login data in one private SharedPreferences file through SpUtil: the current account name,
 * a JSON object mapping each saved account to its password, and a dash-joined list of phone
 * numbers. Saving the current account also writes its password into that JSON map, and every
 * lookup parses the map back into a HashMap. A generator makes random account and password
 * strings, and two protocol-consent flags live as strings in files of their own.
 */
package com.zaltaro.nativesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zaltaro.nativesdk.SPConstant;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理帐号工具类
 */

public class AccountUtil {

    /**
     * 保存当前登陆账号
     *
     * @param context
     * @param account
     */
    public static void saveCurrentAccount(Context context, String account, String pwd) {
        // The current account is written first, so it is set even when saveAccount cannot parse
        // the stored JSON and stops early.
        SpUtil.putValue(context, SPConstant.FILE_LOGIN_ACCOUNT, SPConstant.CURRENT_ACCOUNT, account);
        saveAccount(context, account, pwd);
    }

    /**
     * 获取当前登录的账号
     *
     * @param context
     * @return
     */
    public static String getCurrentAccount(Context context) {
        // Returns "" both when nothing was ever saved and after removeCurrentAccount, so callers
        // should test for emptiness rather than null.
        String value = SpUtil.getValue(context, SPConstant.FILE_LOGIN_ACCOUNT, SPConstant.CURRENT_ACCOUNT);
        return value;
    }

    /**
     * 移除当前登陆账号
     *
     * @param context
     */
    public static void removeCurrentAccount(Context context) {
        SpUtil.putValue(context, SPConstant.FILE_LOGIN_ACCOUNT, SPConstant.CURRENT_ACCOUNT, "");
    }

    /**
     * 保存账号
     *
     * @param context
     * @param account
     * @param pwd
     */
    private static void saveAccount(Context context, String account, String pwd) {
        // A missing value reads as "" and becomes an empty JSON object, so the first saved account
        // starts a fresh map.
        String value = SpUtil.getValue(context, SPConstant.FILE_LOGIN_ACCOUNT, SPConstant.ACCOUNT_INFO);
        if (TextUtils.isEmpty(value)) {
            value = "{}";
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            String org = jsonObject.optString(account);
            if (org != null) {
                jsonObject.remove(account);
            }
            // put replaces any earlier password for the same account, so each account appears
            // once; for example {"a":"1"} saved with a and 2 becomes {"a":"2"}.
            jsonObject.put(account, pwd);
            SpUtil.putValue(context, SPConstant.FILE_LOGIN_ACCOUNT, SPConstant.ACCOUNT_INFO, jsonObject.toString());

            SpUtil.putValue(context, SPConstant.FILE_LOGIN_ACCOUNT, SPConstant.CURRENT_ACCOUNT, account);
        } catch (JSONException e) {
            // Malformed stored JSON lands here; nothing further is written, so the stored password
            // map stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * 获取所有的账号和密码
     *
     * @param context 上下文
     * @return
     */
    public static Map<String, String> getAllAccount(Context context) {
        Map<String, String> map = new HashMap<>();

        // getString turns each stored value into text; if parsing fails partway, the entries
        // already read are still returned.
        String value = SpUtil.getValue(context, SPConstant.FILE_LOGIN_ACCOUNT, SPConstant.ACCOUNT_INFO);
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String password = jsonObject.getString(key);
                    map.put(key, password);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * 删除该账号
     *
     * @param context
     * @param account
     */
    public static void deleteAccount(Context context, String account) {
        String value = SpUtil.getValue(context, SPConstant.FILE_LOGIN_ACCOUNT, SPConstant.ACCOUNT_INFO);
        try {
            // When the stored text does not parse as JSON, the exception is printed and nothing is
            // written; removing an absent account leaves the map unchanged.
            JSONObject jsonObject = new JSONObject(value);
            jsonObject.remove(account);
            SpUtil.putValue(context, SPConstant.FILE_LOGIN_ACCOUNT, SPConstant.ACCOUNT_INFO, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取该账号的密码
     *
     * @param context
     * @param account
     * @return
     */
    public static String getPasswordByAccount(Context context, String account) {
        Map<String, String> maps = getAllAccount(context);
        // An unknown account yields "", the same as a saved empty password.
        if (maps.containsKey(account)) {
            return maps.get(account);
        }
        return "";
    }

    /**
     * 获取所有输入过的账号
     *
     * @param context
     * @return
     */
    public static List<String> getAllAccountName(Context context) {
        Map<String, String> maps = getAllAccount(context);
        return new ArrayList<>(maps.keySet());
    }

    /**
     * 获取一个随机的登陆帐号和密码
     *
     * @return
     */

    public static String[] getRandomAccountAndPwd() {
        String[] accountAndPwd = new String[2];
        char[] chars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};

        Random random = new SecureRandom();
        StringBuilder sbAccount = new StringBuilder();
        sbAccount.append("g");
        // The account is "g" plus countN+1 characters, because the loop runs from 0 to countN
        // inclusive; countN is 5 to 8, so the name is 7 to 10 characters long, e.g. nextInt(4)=2
        // gives countN=7 and "g" plus 8 characters.
        int countN = (random.nextInt(4) + 5);
        for (int i = 0; i <= countN; i++) {
            int charIndex = random.nextInt(36);
            sbAccount.append(chars[charIndex]);
        }
        StringBuilder sbPwd = new StringBuilder();
        // The password uses a countN of 6 to 9 and the same inclusive loop, so it has 7 to 10
        // characters drawn from the 36-symbol alphabet.
        countN = (random.nextInt(4) + 6);
        for (int i = 0; i <= countN; i++) {
            int charIndex = random.nextInt(36);
            sbPwd.append(chars[charIndex]);
        }
        accountAndPwd[0] = sbAccount.toString();
        accountAndPwd[1] = sbPwd.toString();
        return accountAndPwd;
    }

    /**
     * 获取保存过的所有手机号，以"-"分隔存储
     */
    public static List<String> getAllPhoneNum(Context context) {
        // Numbers are stored newest first; split drops trailing empty pieces, and a value without
        // a dash counts as a single number.
        List<String> phonesNum = new ArrayList<>();
        String value = SpUtil.getValue(context, SPConstant.FILE_LOGIN_ACCOUNT, SPConstant.PHONES_NUM);
        if (!TextUtils.isEmpty(value)) {
            if (value.contains("-")) {
                String[] split = value.split("-");
                for (String item : split) {
                    phonesNum.add(item);
                }
            } else {
                phonesNum.add(value);
            }
        }
        return phonesNum;
    }

    /**
     * 保存手机号
     *
     * @param context
     * @param phone
     */
    public static void savePhoneNum(Context context, String phone) {
        // The new number goes in front of the stored string, so getAllPhoneNum lists the latest
        // first; a number that is already stored is added again as a second entry.
        StringBuilder sb = new StringBuilder(phone);
        String value = SpUtil.getValue(context, SPConstant.FILE_LOGIN_ACCOUNT, SPConstant.PHONES_NUM);
        if (!TextUtils.isEmpty(value)) {
            sb.append("-").append(value);
        }
        SpUtil.putValue(context, SPConstant.FILE_LOGIN_ACCOUNT, SPConstant.PHONES_NUM, sb.toString());
    }

    /**
     * 删除手机号
     *
     * @param context
     * @param phone
     */
    public static void deletePhoneNum(Context context, String phone) {
        List<String> phonesNum = getAllPhoneNum(context);
        // List.remove(Object) drops only the first matching entry, and an emptied list is saved as
        // "".
        phonesNum.remove(phone);
        SpUtil.putValue(context, SPConstant.FILE_LOGIN_ACCOUNT, SPConstant.PHONES_NUM, TextUtils.join("-", phonesNum));
    }


    public static void saveIsProtocolAgree(Context context) {
        // Stored as the string "true" under a file and key of the same name; getIsProtocolAgree
        // returns "" until this has run.
        SpUtil.putValue(context, "isProtocolAgree", "isProtocolAgree", "true");
    }

    public static String getIsProtocolAgree(Context context) {
        String value = SpUtil.getValue(context, "isProtocolAgree", "isProtocolAgree");
        return value;
    }

    /**
     * Unlike saveIsProtocolAgree, the caller supplies the stored string, and the getter returns it
     * unchanged, or "" if never saved.
     */
    public static void saveIsPrivateProtocolAgree(Context context,String isAgree) {
        SpUtil.putValue(context, "isPrivateProtocolAgree", "isPrivateProtocolAgree", isAgree);
    }

    public static String getIsPrivateProtocolAgree(Context context) {
        String value = SpUtil.getValue(context, "isPrivateProtocolAgree", "isPrivateProtocolAgree");
        return value;
    }

}
