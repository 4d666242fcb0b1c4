// Stand-in for JVerification's auth page UI config: keeps every setting by name, the privacy links and the custom views with their click callbacks.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JVerifyUIConfig {
    private final Map<String, Object> settings = new HashMap<String, Object>();
    private List<PrivacyBean> privacyList = new ArrayList<PrivacyBean>();
    private final List<View> customViews = new ArrayList<View>();
    private final List<Boolean> customViewFinishFlags = new ArrayList<Boolean>();
    private final List<JVerifyUIClickCallback> customViewCallbacks = new ArrayList<JVerifyUIClickCallback>();

    /** A setting by its setter name without "set", e.g. "LogBtnText"; arrays of several values come as a List. */
    public Object getSetting(String name) {
        return settings.get(name);
    }

    public List<PrivacyBean> getPrivacyList() {
        return privacyList;
    }

    public List<View> getCustomViews() {
        return customViews;
    }

    /** Whether pressing custom view i closes the auth page. */
    public boolean isCustomViewFinish(int i) {
        return customViewFinishFlags.get(i);
    }

    /** The click callback of custom view i (may be null); one that closes the auth page also ends its auth. */
    public JVerifyUIClickCallback getCustomViewCallback(int i) {
        final JVerifyUIClickCallback callback = customViewCallbacks.get(i);
        if (callback == null || !customViewFinishFlags.get(i)) {
            return callback;
        }
        // For a view that closes the page, the wrapper sets authPageClosed first, so a loginAuth
        // result still queued on the main looper comes back as 6002.
        return new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                JVerificationInterface.authPageClosed = true;
                callback.onClicked(context, view);
            }
        };
    }

    /**
     * Only records each value under its setter's name, with several arguments kept as one List;
     * JVerification lays out its auth page from these settings, while here nothing draws them or
     * checks them.
     */
    public static class Builder {
        private final JVerifyUIConfig config = new JVerifyUIConfig();

        private Builder put(String name, Object... values) {
            config.settings.put(name, values.length == 1 ? values[0] : Arrays.asList(values));
            return this;
        }

        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean isBottom) {
            return put("DialogTheme", width, height, offsetX, offsetY, isBottom);
        }

        public Builder setAuthBGImgPath(String path) {
            return put("AuthBGImgPath", path);
        }

        public Builder setLogoHidden(boolean hidden) {
            return put("LogoHidden", hidden);
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return put("NumFieldOffsetY", offsetY);
        }

        public Builder setNumberColor(int color) {
            return put("NumberColor", color);
        }

        public Builder setNumberSize(int size) {
            return put("NumberSize", size);
        }

        public Builder setSloganHidden(boolean hidden) {
            return put("SloganHidden", hidden);
        }

        public Builder setLogBtnImgPath(String path) {
            return put("LogBtnImgPath", path);
        }

        public Builder setLogBtnText(String text) {
            return put("LogBtnText", text);
        }

        public Builder setLogBtnHeight(int height) {
            return put("LogBtnHeight", height);
        }

        public Builder setLogBtnWidth(int width) {
            return put("LogBtnWidth", width);
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return put("LogBtnOffsetY", offsetY);
        }

        public Builder enableHintToast(boolean enable, Toast toast) {
            return put("HintToast", enable, toast);
        }

        public Builder setPrivacyWithBookTitleMark(boolean mark) {
            return put("PrivacyWithBookTitleMark", mark);
        }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> list) {
            config.privacyList = list;
            return this;
        }

        public Builder setPrivacyText(String before, String after) {
            return put("PrivacyText", before, after);
        }

        public Builder setPrivacyState(boolean checked) {
            return put("PrivacyState", checked);
        }

        public Builder setCheckedImgPath(String path) {
            return put("CheckedImgPath", path);
        }

        public Builder setUncheckedImgPath(String path) {
            return put("UncheckedImgPath", path);
        }

        public Builder setPrivacyCheckboxSize(int size) {
            return put("PrivacyCheckboxSize", size);
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            return put("PrivacyOffsetY", offsetY);
        }

        public Builder setPrivacyOffsetX(int offsetX) {
            return put("PrivacyOffsetX", offsetX);
        }

        public Builder setPrivacyTextSize(int size) {
            return put("PrivacyTextSize", size);
        }

        public Builder setPrivacyTextCenterGravity(boolean center) {
            return put("PrivacyTextCenterGravity", center);
        }

        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            config.customViews.add(view);
            config.customViewFinishFlags.add(finishFlag);
            config.customViewCallbacks.add(callback);
            return this;
        }

        public JVerifyUIConfig build() {
            return config;
        }
    }
}
