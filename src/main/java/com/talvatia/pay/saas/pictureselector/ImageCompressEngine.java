/*
 * Fills the picture selector's compression hook without compressing anything, and hands out one
 * shared instance that is created lazily under a class lock.
 */
package com.talvatia.pay.saas.pictureselector;

import android.content.Context;

import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnCallbackListener;

import java.util.List;

public class ImageCompressEngine implements CompressEngine {

    private static ImageCompressEngine instance;

    private ImageCompressEngine() {

    }

    @Override
    public void onCompress(Context context, List<LocalMedia> list, OnCallbackListener<List<LocalMedia>> call) {
        // Returns the same list object unchanged, so callers get the original files back.
        call.onCall(list);
    }

    public static ImageCompressEngine createCompressEngine() {
        if (instance == null) {
            synchronized (ImageCompressEngine.class) {
                if (instance == null) {
                    instance = new ImageCompressEngine();
                }
            }
        }
        return instance;
    }
}
