package com.talvatia.pay.saas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.saas.utils.AppInfoUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments. contentViewId gives the layout id, or the view itself; once it is
 * made it becomes mRootView and initView runs. A fragment that wants app events registers itself
 * on the EventBus and gets them in onEventMainThread.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View mRootView;
    protected Context mContext;
    /** What the main screen knows this fragment by (its tab's name or menu id). */
    public String flag;

    protected abstract Object contentViewId();

    protected abstract void initView();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object content = contentViewId();
        mRootView = content instanceof Integer ? inflater.inflate((Integer) content, container, false) : (View) content;
        initView();
        return mRootView;
    }

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public boolean isAlive() {
        Activity activity = getActivity();
        return isAdded() && activity != null && !activity.isFinishing();
    }

    public Activity getMainActivity() {
        return getActivity();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void toast(String msg) {
        AppInfoUtils.toast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage message) {
    }

    @Override
    public void onClick(View v) {
    }

    // ---- ordering ----
    protected final String TAG = getClass().getSimpleName();

    /** Called by the host screen when it comes to the front again. */
    public void onResumeCommon() {
    }

    /** What the back key does in this fragment; true lets the host screen go back. */
    public boolean onBackAction() {
        return true;
    }
}
