package com.talvatia.pay.saas.utils;

import android.widget.Toast;

import com.talvatia.pay.baselibrary.util.AppGlobals;

public class AppInfoUtils {

    public static void toast(String msg) {
        Toast.makeText(AppGlobals.INSTANCE.get(), msg, Toast.LENGTH_SHORT).show();
    }
}
