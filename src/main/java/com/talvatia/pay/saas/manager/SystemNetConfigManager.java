/*
 * Fetches the system configuration from the server and applies it locally. init passes the context
 * to NetSSAppConfig. loadConfig sends the stored version id through DataManager and applies a
 * successful response with NetSSAppConfig.updateAPPConfig. It then reports the outcome to an
 * optional listener.
 */
package com.talvatia.pay.saas.manager;

import android.content.Context;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.config.netmodel.NetConfigModel;
import com.talvatia.pay.saas.config.netset.NetSSAppConfig;
import com.talvatia.pay.saas.config.utils.SettingSharedPrefenceUtil;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.utils.ClickUtils;

/**
 * 描述     ：从服务器上面加载配置相关的数据
 */

public class SystemNetConfigManager {

    private static final String TAG = SystemNetConfigManager.class.getSimpleName();

    private static Context mContext;

    private static volatile SystemNetConfigManager mSystemNetConfigManager;

    private SystemNetConfigManager() {
    }

    /**
     * Lazy singleton; the whole method is synchronized, so every call takes the class lock.
     */
    public synchronized static SystemNetConfigManager getIntance() {
        XLog.i(TAG + "  getIntance()");
        if (mSystemNetConfigManager == null) {
            mSystemNetConfigManager = new SystemNetConfigManager();
        }

        return mSystemNetConfigManager;
    }

    public void init(Context context) {
        XLog.i(TAG + "  init()-context: " + context);
        mContext = context;
        NetSSAppConfig.getInstance().init(mContext);
    }


    /**
     * 加载网络配置信息
     */
    public void loadConfig(final SystemNetConfigManager.OnLoadListener onLoadListener) {
        XLog.i(TAG + "  loadConfig() ");

        // A call that ClickUtils rejects returns without loading and without calling the listener,
        // so callers must not wait on a callback in that case.
        if (ClickUtils.isFastDoubleClick(10000)) {
            XLog.i(TAG + "  loadConfig()-" +
                    "快速操作，请稍后再试");
            return;
        }
        // The version id is read through the context saved by init, so init has to run first.
        DataManager.getInstance().loadSystemConfig(
                SettingSharedPrefenceUtil.getInstance(mContext).getVersionId(),
                new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus httpStatus) {
                        try {
                            String responseStr = null;
                            // Any exception inside this block, including one thrown by
                            // OnLoadSuccess itself, is caught below and reported through
                            // OnLoadFail, so a listener can see success followed by failure.
                            if (httpStatus.success) {
                                // On success obj is assumed to be a NetConfigModel. A cast or
                                // update failure lands in the catch below, which reports it
                                // through OnLoadFail.
                                NetConfigModel netConfigModel = (NetConfigModel) httpStatus.obj;
                                /************ 更新本地配置文件，同步服务端配置在这里生效 ************/
                                NetSSAppConfig.getInstance().updateAPPConfig(netConfigModel);


                                if (null != onLoadListener) {
                                    onLoadListener.OnLoadSuccess();
                                }
                            } else {
                                // The server's message is handed to the listener as it is.
                                responseStr = httpStatus.msg;
                                if (null != onLoadListener) {
                                    onLoadListener.OnLoadFail(responseStr);
                                }
                            }
                        } catch (Exception e) {
                            // e.getMessage() can be null, so OnLoadFail may receive null.
                            e.printStackTrace();
                            if (null != onLoadListener) {
                                onLoadListener.OnLoadFail(e.getMessage());
                            }
                        }
                    }

                });
    }

    public interface OnLoadListener {

        void OnLoadSuccess();

        void OnLoadFail(String msg);
    }


}
