package com.talvatia.pay.saas.utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.talvatia.pay.baselibrary.util.AppGlobals;

/**
 * The app-wide Glide request manager for loading pictures.
 */
public class GlideHelp {

    public static RequestManager requestManager() {
        return Glide.with(AppGlobals.INSTANCE.get());
    }
}
