/*
 * Sets up the application. onCreate initializes ActiveAndroid, has PathUtils create the "resource"
 * and "data" directories, and starts MobclickAgent with the key and channel fields; onTerminate
 * releases ActiveAndroid.
 */
package com.jalmeza.android.teacher.base;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.jalmeza.android.teacher.utils.PathUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseApplication extends Application{
    String appkey="YOUR_UMENG_APP_KEY";
    String channelId="official";
    @Override
    public void onCreate() {
        super.onCreate();

        ActiveAndroid.initialize(this);
        // 项目目录初始化
        PathUtils.getInstance()
                .initDirs("resource",
                        "data", this);


        //调试模式
        MobclickAgent.setDebugMode(true);
        //统计场景类型为普通应用
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Uses the same normal scenario as setScenarioType above, with appkey and channelId taken
        // from the fields.
        MobclickAgent.UMAnalyticsConfig config=new MobclickAgent.UMAnalyticsConfig(this,appkey,channelId, MobclickAgent.EScenarioType.E_UM_NORMAL,true);
        MobclickAgent.startWithConfigure(config);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }

}
