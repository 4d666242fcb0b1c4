/*
 * Shows a popup list of saved account names or, for any other type, saved phone numbers, both
 * taken from AccountUtil. The list is loaded once in initView and is shared by the adapter and the
 * click handlers. Tapping a row passes its text to the listener and dismisses the popup. Tapping a
 * row's delete icon tells the listener, then removes the row from the in-memory list and refreshes
 * it. The width is 86% of the screen's portrait width, and the height comes from a dimension
 * resource.
 */
package com.zaltaro.nativesdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltaro.nativesdk.utils.AccountUtil;
import com.zaltaro.nativesdk.utils.ResourceUtil;

import java.util.List;

/**
 * 展示所有保存的账号
 */
public class AccountMorePopWindow extends PopupWindow {
    public static final int TYPE_ACCOUNT = 0;
    /**
     * Any type other than TYPE_ACCOUNT lists phone numbers.
     */
    public static final int TYPE_PHONE = 1;
    private Context mContext;
    /**
     * Row positions index straight into this list, so a removal shifts the entries after it.
     */
    private List<String> accountList;

    private final float scaleRatioWidth = 0.86f;
    private final float scaleRatioHeight = 0.82f;

    private int type;

    private OnItemChoose listener;
    public void setListener(OnItemChoose listener) {
        this.listener = listener;
    }

    public AccountMorePopWindow(Context context,int type) {
        super(context);
        mContext = context;
        this.type = type;
        // type must be assigned before initView, because initView uses it to choose which list to
        // load.
        initView();
    }

    /**
     * 初始化界面数据
     */
    private void initView() {
        View rootView = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "pop_account_more"), null);
        setContentView(rootView);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        //设置PopWindow的宽高
        setWidth(getRootViewWidth());
        setHeight(ResourceUtil.getDimensionPixelSize(mContext, "pop_account_more_height"));
        //设置触摸外面时消失
        setOutsideTouchable(true);
        ListView lvAccountMore = rootView.findViewById(ResourceUtil.getId(mContext, "lv_account_more"));

        if(type == TYPE_ACCOUNT){
            accountList = AccountUtil.getAllAccountName(mContext);
        }else{
            accountList = AccountUtil.getAllPhoneNum(mContext);
        }
        lvAccountMore.setAdapter(new AccountMoreAdapter());
        lvAccountMore.setDividerHeight(0);
        lvAccountMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap does nothing and the popup stays open.
                if (listener != null) {
                    listener.onItemChoose(accountList.get(position));
                    dismiss();
                }
            }
        });
    }

    private int getRootViewSize() {
        int screenOrientation = mContext.getResources().getConfiguration().orientation;
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // Takes the width in portrait and the height in landscape, so a 1080x1920 screen gives
        // 1080 either way and getRootViewWidth gives (int)(1080*0.86)=928.
        return screenOrientation == Configuration.ORIENTATION_PORTRAIT ? screenWidth : screenHeight;
    }

    private int getRootViewHeight() {
        return (int) (getRootViewSize() * scaleRatioHeight);
    }

    private int getRootViewWidth() {
        return (int) (getRootViewSize() * scaleRatioWidth);
    }

    private final class AccountMoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is read live from the list, so a row removed in the delete handler shrinks
            // the list once notifyDataSetChanged runs.
            return accountList.size();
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

            // A new row is inflated on every call and convertView is not reused.
            View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "item_account_more"), null);
            TextView tv = view.findViewById(ResourceUtil.getId(mContext, "tv_account_more"));
            ImageView iv = view.findViewById(ResourceUtil.getId(mContext, "ib_account_delete"));
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener is called before the removal so it receives the deleted
                        // string, and the row is removed even when no listener is set.
                        listener.onItemDelete(accountList.get(position));
                    }
                    accountList.remove(position);
                    // Rebinding the rows gives each remaining row its new position, so later
                    // deletes hit the right entry.
                    notifyDataSetChanged();
                }
            });

            tv.setText(accountList.get(position));
            return view;
        }
    }

    /**
     * Receives the chosen or deleted account name or phone number as a plain string.
     */
    public interface OnItemChoose {
        /**
         * 选择账号
         *
         * @param account 被选择的账号
         */
        void onItemChoose(String account);

        /**
         * 删除账号
         *
         * @param account 被删除的账号
         */
        void onItemDelete(String account);
    }
}
