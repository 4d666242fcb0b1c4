/*
 * Shows the payment amount and a list of pay channels, lets the user pick one, and asks the server
 * for a payment URL for that channel. setPayTypeBean supplies the amount and channels and must be
 * called before show(), which builds the list adapter from the channel list. The adapter shares
 * that list object, so the isCheck flags it flips are the ones onClick scans. The returned URL is
 * routed by scheme: web URLs open an in-SDK activity, while alipays and weixin URLs go to an
 * external app and may start order polling. After any successful URL request, every SDK dialog is
 * dismissed.
 */
package com.zaltaro.nativesdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaro.nativesdk.DialogFactory;
import com.zaltaro.nativesdk.PayParams;
import com.zaltaro.nativesdk.floatboll.GKInnerSdk;
import com.zaltaro.nativesdk.floatboll.VelbeTorManager;
import com.zaltaro.nativesdk.floatboll.PayConfirmPolling;
import com.zaltaro.nativesdk.module.GetPayUrlBean;
import com.zaltaro.nativesdk.module.PayTypeBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;
import com.zaltaro.nativesdk.request.GetPayUrlRequest;
import com.zaltaro.nativesdk.utils.BitmapUtil;
import com.zaltaro.nativesdk.utils.ResourceUtil;
import com.zaltaro.nativesdk.utils.ToastUtil;
import com.zaltaro.nativesdk.utils.TokenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Displays one order whose parameters come from setPayParams and whose channels come from
 * setPayTypeBean.
 */
public class PayDialog extends BaseDialog implements View.OnClickListener {

    private Button btPay;
    private TextView tvPayAmount;
    private ImageView payIvBack;
    private ListView lvPay;
    private PayTypeBean payTypeBean;
    private PayTypeAdapter mAdapter;
    private PayParams payParams;

    public PayDialog(Context context) {
        super(context);
    }

    /**
     * Needs tvPayAmount already bound by initChildView; e.g. an entered amount of 600 at rate 10
     * displays 60 before the 元 suffix.
     */
    public void setPayTypeBean(PayTypeBean payTypeBean) {
        this.payTypeBean = payTypeBean;
        //设置支付额度
        tvPayAmount.setText(payTypeBean.getMsg().getEnter_game_amount() / payTypeBean.getMsg().getRate() + "元");
        //默认选中第一个
        if (this.payTypeBean.getMsg().getGame_pay_channel_list().size() > 0) {
            // Only the first entry is set; flags already true on other entries stay set until a
            // row is tapped.
            this.payTypeBean.getMsg().getGame_pay_channel_list().get(0).isCheck = true;
        }
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    @Override
    public void initChildView() {
        payIvBack = getView("pay_iv_back");
        lvPay = getView("lv_pay");
        btPay = getView("bt_pay");
        tvPayAmount = getView("tv_pay_amount");
        btPay.setOnClickListener(this);
        payIvBack.setOnClickListener(this);
        // Clearing every flag before setting the tapped one leaves exactly one channel checked
        // after any tap.
        lvPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //先重置所有数据
                for (PayTypeBean.MsgBean.GamePayChannelListBean gamePayChannelListBean : mAdapter.payTypeList) {
                    gamePayChannelListBean.isCheck = false;
                }
                //再给点击的选中
                mAdapter.payTypeList.get(position).isCheck = true;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == payIvBack) {
            //返回按钮
            DialogFactory.dismissDialogByType(DialogFactory.TYPE_PAY);
        } else if (v == btPay) {
            //进行支付请求
            for (PayTypeBean.MsgBean.GamePayChannelListBean payType : mAdapter.payTypeList) {
                if (payType.isCheck) {
                    doPay(payType);
                    break;
                }
            }

        }
    }

    /**
     * Builds the request from the stored login key and open id, the order fields in payParams, and
     * the chosen channel.
     */
    private void doPay(PayTypeBean.MsgBean.GamePayChannelListBean payType) {
        Map<String, String> params = new HashMap<>();
        params.put("login_key", TokenUtil.getLoginKey(baseContext));
        params.put("open_id", TokenUtil.getOpenId(baseContext));
        params.put("serverid", payParams.getServer_id());
        params.put("callback", payParams.getQueryId());
        params.put("role_name", payParams.getRoleName());
        params.put("product_id", payParams.getProductId());
        params.put("role_id", payParams.getRoleId());
        params.put("pay_channel_id", payType.getId());
        params.put("game_amount", String.valueOf(payTypeBean.getMsg().getEnter_game_amount()));
        // The amount sent in money is converted with this channel's own exchange rate, not the
        // rate used for the displayed total; e.g. 600 at exchange rate 10 sends 60.
        params.put("money", (payTypeBean.getMsg().getEnter_game_amount() / payType.getExchange_rate()) + "");

        GetPayUrlRequest getPayUrlRequest = new GetPayUrlRequest(baseContext, params, new NetworkCallBack<GetPayUrlBean>() {
            @Override
            public void onSuccess(GetPayUrlBean getPayUrlBean) {
                String next_url = getPayUrlBean.getMsg().getPay_param().getNext_url();
                Uri uri = Uri.parse(next_url);
                // Uri.getScheme returns null for a URL with no scheme, in which case no branch
                // matches.
                String scheme = uri.getScheme();

                if ("https".equals(scheme) || "http".equals(scheme)) {

                    // HTTP(S) payments load inside the SDK's own activity, with the pay action
                    // code telling it which flow to run.
                    Intent intent = new Intent(baseContext, GKInnerSdk.class);
                    intent.putExtra("code", GKInnerSdk.PAY_ACTION_CODE);
                    intent.putExtra("url", next_url);
                    baseContext.startActivity(intent);

                } else if ("alipays".equals(scheme)) {
                    // Launching the alipays URL throws if no app can handle it, which is caught
                    // and reported as a missing-app toast.
                    try {
                        baseContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(next_url)));
                        if (VelbeTorManager.mListener != null) {
                            // Order-result polling starts only when a pay listener has been
                            // registered on VelbeTorManager.
                            PayConfirmPolling.queryOrderResult((Activity) baseContext, VelbeTorManager.mListener);
                            PayConfirmPolling.polling((Activity) baseContext, 10, VelbeTorManager.mListener);
                        }
                    } catch (Exception e) {
                        ToastUtil.show(baseContext, "请先安装支付宝再操作");
                    }
                } else if ("weixin".equals(scheme)) {
                    // Same hand-off as the alipays branch, but a launch failure is only logged and
                    // no toast is shown.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri contentUrl = Uri.parse(next_url);
                        intent.setData(contentUrl);
                        baseContext.startActivity(intent);

                        if (VelbeTorManager.mListener != null) {
                            PayConfirmPolling.queryOrderResult((Activity) baseContext, VelbeTorManager.mListener);
                            PayConfirmPolling.polling((Activity) baseContext, 10, VelbeTorManager.mListener);
                        }

                    } catch (Exception e) {
                        Log.e("dog-", "wxpayexception:" + e.getMessage());
                    }
                }
                // Runs for every scheme, including unmatched ones and caught launch failures, so
                // this dialog closes whenever the URL request succeeds.
                DialogFactory.dismissAllDialog();
            }
        });

        getPayUrlRequest.requestGo();
    }


    @Override
    public void show() {
        super.show();
        // Created on each show so the list reflects the current payTypeBean; a null bean here
        // throws.
        mAdapter = new PayTypeAdapter(baseContext, payTypeBean.getMsg().getGame_pay_channel_list());
        lvPay.setAdapter(mAdapter);
    }

    @Override
    public String getLayoutName() {
        return "dialog_pay";
    }

    @Override
    protected int getRootViewHeight() {
        // Returns the root width as the height, so the dialog's root is as tall as it is wide.
        return super.getRootViewWidth();
    }


    private static final class PayTypeAdapter extends BaseAdapter {

        /**
         * The same list instance held by payTypeBean, mutated in place by the row-click handler.
         */
        public List<PayTypeBean.MsgBean.GamePayChannelListBean> payTypeList;

        private Context context;

        public PayTypeAdapter(Context context, List<PayTypeBean.MsgBean.GamePayChannelListBean> payTypeList) {
            this.payTypeList = payTypeList;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list yields an empty view rather than an exception.
            return payTypeList == null ? 0 : payTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every position, so no state carries over between rows.
            View view = View.inflate(context, ResourceUtil.getLayoutId(context, "item_pay_type"), null);
            final ImageView iv = view.findViewById(ResourceUtil.getId(context, "iv_pay_icon"));
            TextView tv = view.findViewById(ResourceUtil.getId(context, "tv_pay_name"));
            CheckBox cb = view.findViewById(ResourceUtil.getId(context, "cb_pay_type"));
            final PayTypeBean.MsgBean.GamePayChannelListBean gamePayChannelListBean = payTypeList.get(position);
            tv.setText(gamePayChannelListBean.getName());
            cb.setChecked(gamePayChannelListBean.isCheck);

            // The icon is cached on the channel bean after its first download, so later redraws
            // such as after notifyDataSetChanged skip the network.
            if (gamePayChannelListBean.bitmap != null) {
                iv.setImageBitmap(gamePayChannelListBean.bitmap);
            } else {
                BitmapUtil.getBitmapByUrl(context, gamePayChannelListBean.getIcon(), new BitmapUtil.BitmapCallback() {
                    @Override
                    public void showImg(Bitmap bitmap) {
                        // The callback fills the cache and the ImageView captured when this row
                        // was built.
                        gamePayChannelListBean.bitmap = bitmap;
                        iv.setImageBitmap(bitmap);
                    }
                });
            }


            return view;
        }
    }
}
