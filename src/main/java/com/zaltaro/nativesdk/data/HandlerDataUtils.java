/*
 * Turns SDK data into values the UI needs: a bind state read from a JSON response, one joined
 * title for a list of agreements, and a default agreement list. hasServerAgreementData checks the
 * list kept in the SdkData singleton. initDefaultAgreementData builds a local two-item fallback
 * from string resources and the paths that Constant derives from config.
 */
package com.zaltaro.nativesdk.data;

import android.content.Context;
import android.text.TextUtils;

import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.AgreementItem;
import com.zaltaro.nativesdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HandlerDataUtils {

    /**
     * Returns 0 when the response is empty, is not valid JSON, or has no "state" field; otherwise
     * returns its "state" value as an int, or 0 when it is no number.
     */
    public static  int getBindState(String response) {
        if (TextUtils.isEmpty(response)) {
            return 0;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            int state = jsonObject.optInt("state");
            return state;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * 获取协议标题字符串
     *
     * @param data 协议列表
     * @return 以"、"和"和"连接的协议名称
     */
    public static String getAgreementTitleString(List<AgreementItem> data) {
        if (data != null) {
            int size = data.size();
            // endNum is the index of the second-to-last name, which gets "和"; earlier names get
            // "、" and the last name gets nothing. For names A, B, C, endNum is 1, giving "A、B和C";
            // one name gives endNum -1 and no separator; an empty list gives "".
            int endNum = size - 2;
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < size; i++) {
                sb.append(data.get(i).getName());
                if (i == endNum) {
                    sb.append("和");
                } else if (i < endNum) {
                    sb.append("、");
                }
            }

            return sb.toString();
        }

        return "";
    }


    public static boolean hasServerAgreementData() {
        List<AgreementItem> agreementList = SdkData.getInstance().getAgreementItemList();
        // Null and an empty list both count as no server data.
        return agreementList != null && agreementList.size() > 0;
    }


    /**
     * Returns a new list of exactly two items, user agreement first and privacy second; their URLs
     * are relative paths with no host.
     */
    public static List<AgreementItem> initDefaultAgreementData(Context mContext) {
        //本地文档
        String userAgreementDoc = ResourceUtil.getString(mContext, "sdk_user_agreement");
        String privateDoc = ResourceUtil.getString(mContext, "sdk_private_agreement");
        String userUrl = Constant.getUserAgreementUrl(mContext);

        String privateUrl = Constant.getPrivateAgreementUrl(mContext);
        AgreementItem userAgreement = new AgreementItem(userAgreementDoc, userUrl);
        AgreementItem privateAgreement = new AgreementItem(privateDoc, privateUrl);

        ArrayList<AgreementItem> datas = new ArrayList<>();
        datas.add(userAgreement);
        datas.add(privateAgreement);
        return datas;
    }

}
