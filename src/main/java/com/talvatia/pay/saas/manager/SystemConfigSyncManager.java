package com.talvatia.pay.saas.manager;

import android.content.Context;
import android.os.Handler;

import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.config.SettingConst;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.Logger;

import java.util.Timer;

/**
 * 类描述：客户端的配置管理类<br>
 * 功能描述：主要功能点：<br>
 * 1. 加载本地配置<br>
 * 2. 上传配置信息（默认不上传）<br>
 */

public class SystemConfigSyncManager implements SettingConst.UploadState {

    private static final String TAG = SystemConfigSyncManager.class.getSimpleName();

    static Context mContext;

    private SystemConfigSyncManager() {
    }

    private static volatile SystemConfigSyncManager mSystemConfigSyncManager;

    /**
     * 【定时同步配置信息任务】
     * 5分钟执行一次
     */
    private static final long LOAD_PERIOD =  1000 * 60 * 5;

    /**
     * 【定时同步配置信息任务】
     */
    private Timer timer = null;

    /**
     * Double-checked lazy creation; the field is volatile so other threads never see a half-built
     * instance. logout() nulls it, so the next call after configClear() builds a fresh manager.
     */
    public static SystemConfigSyncManager getIntance() {
        Logger.d(TAG, "getIntance:" + System.currentTimeMillis());
        if (mSystemConfigSyncManager == null) {
            synchronized (SystemConfigSyncManager.class) {
                if (mSystemConfigSyncManager == null) {
                    mSystemConfigSyncManager = new SystemConfigSyncManager();
                }
            }
        }
        return mSystemConfigSyncManager;
    }


    /**初始化，需要传入Applicaion的context
     *
     * @param context
     */
    public void init(Context context) {
        Logger.d(TAG, "init:" + System.currentTimeMillis());
        // Stored in a static field that outlives the manager, so pass the Application context, not
        // an Activity.
        mContext = context;
        // Every init() marks the client as a pad, whatever the device.
        SettingConst.isPad = true;
        SSConfigManager.getInstance().init(mContext);


        Logger.d(TAG, "init end:" + System.currentTimeMillis());
    }


    public void configLoad(final SystemConfigSyncManager.OnLoadListener onLoadListener) {
        Logger.d(TAG, "configLoad:" + System.currentTimeMillis() % (1000 * 1000));
        // With no logged-in user the business flags below keep their previous values.
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        if (userModel != null) {
            if (userModel.isDeskBusi()) {
                SettingConst.isHeavyBusi = true;
            } else {
                SettingConst.isHeavyBusi = false;
            }
            SettingConst.moneySymbol = userModel.getMoneySymbol();
            SettingConst.isBarBusi = userModel.isBarBusi();
            SettingConst.isNewGasBusi = userModel.isBusiNewGas();
            // Gas is true only for the old gas type, so isGasBusi and isNewGasBusi are never both
            // true.
            SettingConst.isGasBusi = (userModel.isBusiGas()&&!userModel.isBusiNewGas())?true:false;
        }

        doTimerTask(onLoadListener);

    }

    public void configUpload(SystemConfigSyncManager.OnUploadListener onUploadListener) {
        // Saves the config before refreshing it, then reports upload success without sending
        // anything.
        SSConfigManager.getInstance().saveConfigs();
        SSConfigManager.getInstance().updataConfigs();

        uploadConfig(onUploadListener);
    }

    public void configClear() {
        SSConfigManager.getInstance().clearData();
        // Clears the data first, then drops the timer and the singleton. mContext is static and
        // survives.
        logout();
    }

    public interface OnLoadListener {

        void OnLoadSuccess();

        void OnLoadFail(String msg);
    }

    public interface OnUploadListener {

        void OnUploadSuccess();

        void OnUploadFail(String msg);
    }

    /**
     * 加载本地的配置
     */
    final void loadConfig(final OnLoadListener onDataLoadListener) {
        Logger.d(TAG, "loadConfig");
        // A no-argument Handler binds to the calling thread's Looper. Call this from a thread that
        // has one, usually the main thread; the listener then runs there 200 ms later.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {

                        String logLocalString = "pad-加载本地配置成功";

                        Logger.d(TAG, logLocalString);
                        SSConfigManager.getInstance().updataConfigs();
                        if (null != onDataLoadListener) {
                            onDataLoadListener.OnLoadSuccess();
                        }

                    }
                }, 200);
    }

    private void doTimerTask(final OnLoadListener onLoadListener) {
        loadConfig(onLoadListener);
    }


    /**
     * 上传更新后的配置
     */
    private synchronized void uploadConfig(final OnUploadListener onDataUploadListener) {
        Logger.d(TAG, "uploadConfig");
        new android.os.Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        /**
                         * pad 上传配置,不上传，默认做假动作
                         */
                        String logLocalString = "pad-上传本地配置（默认不上传，做假动作）";

                        Logger.d(TAG, logLocalString);


                        if (null != onDataUploadListener) {
                            onDataUploadListener.OnUploadSuccess();
                        }
                    }
                }, 200);

    }

    private void logout() {
        //关闭并置空引用，第二次进入需要重新创建
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        if (null != mSystemConfigSyncManager) {
            mSystemConfigSyncManager = null;
        }
    }
}
