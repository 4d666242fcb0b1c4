package com.zaltaro.nativesdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaro.nativesdk.callback.UpgradeAccountAndChangePwdCallback;
import com.zaltaro.nativesdk.module.BindIdentityBean;
import com.zaltaro.nativesdk.module.UpgradeAccountBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;
import com.zaltaro.nativesdk.request.BindIdentityCardRequest;
import com.zaltaro.nativesdk.request.UpgradeAccountRequest;
import com.zaltaro.nativesdk.utils.AccountUtil;
import com.zaltaro.nativesdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UpgradeAccountAndChangePwdDialog extends BaseDialog implements View.OnClickListener {
    private int flag;
    //    0--升级账号，1--修改密码，2--实名
    private ImageView ivUpgradeBack;
    private TextView tvUpgradeTitle;
    private TextView tvUpgradeOne;
    private TextView tvUpgradeTwo;
    private EditText etUpgradeOne;
    private EditText etUpgradeTwo;
    private Button btUpgrade;


    public void setFlag(int flag) {
        this.flag = flag;
        String title = "升级账号";
        String one = "正式账号: ";
        String two = "正式密码: ";
        String oneHint = "请输入正式账号";
        String twoHint = "请输入正式密码";
        String button = "确认";
        ivUpgradeBack.setVisibility(View.VISIBLE);
        switch (flag) {
            case 0:
                break;
            case 1:
                title = "修改密码";
                one = "旧密码: ";
                two = "新密码: ";
                oneHint = "请输入旧密码";
                twoHint = "请输入新密码";
                button = "确认修改";
                break;
            case 2:
                title = "实名认证";
                one = "";
                two = "";
                oneHint = "请输入您的姓名";
                twoHint = "请输入您的身份证号码";
                button = "确认";
                ivUpgradeBack.setVisibility(View.GONE);
                break;
        }
        tvUpgradeTitle.setText(title);
        tvUpgradeOne.setText(one);
        tvUpgradeTwo.setText(two);
        etUpgradeOne.setHint(oneHint);
        etUpgradeTwo.setHint(twoHint);
        btUpgrade.setText(button);
    }

    public void setUpgradeAccountAndChangePwdCallback(UpgradeAccountAndChangePwdCallback upgradeAccountAndChangePwdCallback) {
        this.upgradeAccountAndChangePwdCallback = upgradeAccountAndChangePwdCallback;
    }

    private UpgradeAccountAndChangePwdCallback upgradeAccountAndChangePwdCallback;


    public UpgradeAccountAndChangePwdDialog(Context context) {
        super(context);
    }

    @Override
    public void initChildView() {
        ivUpgradeBack = getView("iv_upgrade_back");
        tvUpgradeTitle = getView("tv_upgrade_title");
        tvUpgradeOne = getView("tv_upgrade_one");
        tvUpgradeTwo = getView("tv_upgrade_two");
        etUpgradeOne = getView("et_upgrade_one");
        etUpgradeTwo = getView("et_upgrade_two");
        btUpgrade = getView("bt_upgrade");

        ivUpgradeBack.setOnClickListener(this);
        btUpgrade.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v == ivUpgradeBack) {
            dismiss();
        } else if (v == btUpgrade) {
            switch (flag) {
                case 0:
                    doUpGrade();
                    break;
                case 1:
                    doChangePassword();
                    break;
                case 2:
                    doVerify();
                    break;
            }
        }
    }

    private void doChangePassword() {
        String oldPassword = getText(etUpgradeOne);
        String newPassword = getText(etUpgradeTwo);
        final String currentAccount = AccountUtil.getCurrentAccount(getContext());
        String savedPassword = AccountUtil.getPasswordByAccount(getContext(), currentAccount);
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(getContext(), "旧密码或新密码不能为空");
            return;
        }
        if (!TextUtils.equals(oldPassword, savedPassword)) {
            ToastUtil.show(getContext(), "旧密码输入不正确");
            return;
        }
        Map<String, String> map = new HashMap<>();
        String newpwd = getText(etUpgradeTwo);
        map.put("newpwd", newpwd);
        map.put("password", savedPassword);
        UpgradeAccountRequest upgradeAccountRequest = new UpgradeAccountRequest(baseContext, map, new NetworkCallBack<UpgradeAccountBean>() {
            @Override
            public void onSuccess(UpgradeAccountBean commonBean) {
                AccountUtil.saveCurrentAccount(getContext(), currentAccount, getText(etUpgradeTwo));
                if (upgradeAccountAndChangePwdCallback != null) {
                    upgradeAccountAndChangePwdCallback.upgradeAccountSuccess();
                }
                dismiss();
            }
        });
        upgradeAccountRequest.requestGo();
    }

    private void doUpGrade() {
        Map<String, String> map = new HashMap<>();
        String username = getText(etUpgradeOne);
        String newpwd = getText(etUpgradeTwo);
        map.put("username", username);
        map.put("newpwd", newpwd);
        UpgradeAccountRequest upgradeAccountRequest = new UpgradeAccountRequest(getContext(), map, new NetworkCallBack<UpgradeAccountBean>() {
            @Override
            public void onSuccess(UpgradeAccountBean commonBean) {
                String currentAccount = AccountUtil.getCurrentAccount(getContext());
                AccountUtil.deleteAccount(getContext(), currentAccount);
                AccountUtil.saveCurrentAccount(getContext(), getText(etUpgradeOne), getText(etUpgradeTwo));
                if (upgradeAccountAndChangePwdCallback != null) {
                    upgradeAccountAndChangePwdCallback.upgradeAccountSuccess();
                }
                dismiss();
            }
        });
        upgradeAccountRequest.requestGo();
    }

    private void doVerify() {
        String name = getText(etUpgradeOne);
        String idCardNumber = getText(etUpgradeTwo);
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getContext(), "姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(idCardNumber)) {
            ToastUtil.show(getContext(), "身份证号码不能为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("compellation_name", name);
        map.put("identity_card", idCardNumber);
        BindIdentityCardRequest bindIdentityCardRequest = new BindIdentityCardRequest(baseContext, map, new NetworkCallBack<BindIdentityBean>() {
            @Override
            public void onSuccess(BindIdentityBean commonBean) {
                ToastUtil.show(baseContext, commonBean.getMsg());
                if (upgradeAccountAndChangePwdCallback != null) {
                    upgradeAccountAndChangePwdCallback.upgradeAccountSuccess();
                }
            }
        });
        bindIdentityCardRequest.requestGo();
    }

    @Override
    public String getLayoutName() {
        return "dialog_upgrade_account_and_change_pwd";
    }
}
