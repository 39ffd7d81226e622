package com.talvatia.pay.saas.config.netset;

import android.content.Context;

import com.google.gson.Gson;
import com.talvatia.pay.saas.config.netmodel.NetConfigModel;
import com.talvatia.pay.saas.config.utils.SettingSharedPrefenceUtil;

/**
 * The system configuration the server gives the app (SystemNetConfigManager), kept beside the
 * local settings with its version, so the next load asks only for a newer one.
 */
public class NetSSAppConfig {
    private static final String KEY_NET_CONFIGS = "net_configs";
    private static volatile NetSSAppConfig instance;
    private Context context;

    private NetSSAppConfig() {
    }

    public static NetSSAppConfig getInstance() {
        if (instance == null) {
            synchronized (NetSSAppConfig.class) {
                if (instance == null) {
                    instance = new NetSSAppConfig();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Stores the server's items and their version; an answer without items (the version is
     * already current) keeps the stored ones.
     */
    public void updateAPPConfig(NetConfigModel model) {
        if (model == null || model.getConfigs().isEmpty()) {
            return;
        }
        SettingSharedPrefenceUtil util = SettingSharedPrefenceUtil.getInstance(context);
        util.saveDeviceInfo(KEY_NET_CONFIGS, new Gson().toJson(model.getConfigs()));
        util.saveVersionId(model.getVersionId());
    }
}
