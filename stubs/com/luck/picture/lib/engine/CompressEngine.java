/*
 * Stand-in for PictureSelector 2.x's CompressEngine (com.luck.picture.lib.engine): compresses the
 * picked media and hands the list back.
 */
package com.luck.picture.lib.engine;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnCallbackListener;

import java.util.List;

public interface CompressEngine {
    void onCompress(Context context, List<LocalMedia> list, OnCallbackListener<List<LocalMedia>> call);
}
