/*
 * Shows a loading screen while the channel SDK initializes, then hands off to the game. onCreate
 * loads the SDK config, sets the screen orientation, shows a layout looked up by name and sets its
 * background from an asset image. It then queues a task that starts channel SDK init on the UI
 * thread. When init reports code 11, the activity named in config starts and this screen finishes.
 */
package com.branefen.wyhnc.mian;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolSDKCallBackListener;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolThreadService;

import java.io.InputStream;

public class PrivacyActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐私界面
        int id = getResources().getIdentifier("game_sdk_privacy", "layout", getPackageName());

        //设置横竖屏
        PoolSdkConfig.readPoolSdkConfigData(PrivacyActivity.this);
        // Only the exact string "1" selects portrait. A missing key (null) or any other value
        // falls through to landscape, because "1".equals(null) is false.
        String orientation = PoolSdkConfig.getConfigByKey("orientation");
        if ("1".equals(orientation)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The layout id was resolved by name in this app's package. getIdentifier returns 0 when
        // no resource has that name.
        this.setContentView(id);

        int idLayout = getResources().getIdentifier("game_sdk_privacy_layout", "id", getPackageName());

        LinearLayout layout = findViewById(idLayout);
        try {
            // If the asset is missing or the read fails, the exception is only logged. The layout
            // keeps its default background and startup continues.
            InputStream is = getAssets().open("game_sdk_privacy_loading.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            layout.setBackground(new BitmapDrawable(getResources(), bitmap));
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in a final local so the nested anonymous classes below can reference it.
        final PoolProxyChannel instance = PoolProxyChannel.getInstance();
        PoolThreadService.getInstance().addMainTask(new Runnable() {

            @Override
            public void run() {
                // If the activity is already closing by the time the queued task runs, SDK init is
                // skipped entirely.
                if (!PrivacyActivity.this.isFinishing()) {
                    // Posting here makes initChannelSDK2 run on the UI thread, whatever thread the
                    // pool service uses for the task.
                    PrivacyActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            instance.initChannelSDK2(PrivacyActivity.this, new PoolSDKCallBackListener() {
                                @Override
                                public void poolSdkCallBack(int code, String message) {
                                    // Code 11 is the only result that leads to the game. Any other
                                    // code leaves this screen showing.
                                    if (code == 11) {
                                        // Posts back to the UI thread so the launch runs there,
                                        // whichever thread delivers the callback.
                                        PrivacyActivity.this.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // The game's entry activity is named in config. If
                                                // that class cannot be found, the error is only
                                                // logged. Once the game starts, this screen closes.
                                                String className = PoolSdkConfig.getConfigByKey("gameMainActivity");
                                                try {
                                                    Class<?> gameActivityClass = Class.forName(className);
                                                    Intent intent = new Intent(PrivacyActivity.this, gameActivityClass);
                                                    startActivity(intent);
                                                    finish();
                                                } catch (ClassNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });


                }
            }
        });
    }


}
