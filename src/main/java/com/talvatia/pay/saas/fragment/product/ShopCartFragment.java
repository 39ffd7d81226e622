/*
 * Shows the cart's lines in a ListView built in code, with its adapter given ShopCartManager's
 * product list. initView registers with the event bus and onDestroyView unregisters, so only a
 * live view is redrawn. A message with what equal to 6, delivered on the main thread, triggers the
 * redraw.
 */
package com.talvatia.pay.saas.fragment.product;

import android.widget.ListView;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.baselibrary.util.EventBusHelp;
import com.talvatia.pay.saas.adapter.CartNewProductAdapter;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.manager.ShopCartManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The cart's lines on the selected-dishes screen; they follow every cart change.
 */
public class ShopCartFragment extends BaseFragment {
    private CartNewProductAdapter adapter;

    @Override
    protected Object contentViewId() {
        return new ListView(requireContext());
    }

    @Override
    protected void initView() {
        adapter = new CartNewProductAdapter(requireContext(), 1);
        adapter.setDeleteListener(new CartHelps.CartLineListener());
        // The list is handed over once; later cart changes reach the screen through the redraw in
        // onEventMainThread.
        adapter.setDataList(ShopCartManager.getInstance().getProductList());
        ((ListView) mRootView).setAdapter(adapter);
        EventBusHelp.register(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage message) {
        // Every other message is ignored.
        if (message.what == 6) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes keeps later messages from reaching an adapter whose
        // list view is gone.
        EventBusHelp.unregister(this);
        super.onDestroyView();
    }
}
