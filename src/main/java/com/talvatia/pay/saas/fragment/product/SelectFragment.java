/*
 * Shows a dialog list of choices whose chosen items live in selected, and each row is checked when
 * selected contains it. The arguments built by newInstance fix multi or single choice and the
 * title. setData may run before or after the view exists, and the adapter is notified only once it
 * has been built. Each tap updates selected and redraws all rows, and with the button hidden in
 * single choice it confirms at once. confirm passes a copy of selected to the listener and then
 * dismisses. setHideSumbit takes effect only when called before onCreateView.
 */
package com.talvatia.pay.saas.fragment.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.model.KeyValueModel;
import com.talvatia.pay.saas.utils.RecyclerViewUitl;

import java.util.ArrayList;
import java.util.List;

/**
 * A pick list of KeyValueModel choices (their key is shown), single or multiple choice. The
 * confirm button hands the chosen ones to the listener; with the button hidden, a single-choice
 * tap hands its choice over at once.
 */
public class SelectFragment extends AppCompatDialogFragment {
    private static final String IS_MULTI = "is_multi";
    private static final String TITLE = "title";

    /**
     * The adapter is built over this same list instance, so setData refills it with clear and
     * addAll rather than replacing it.
     */
    private final List<Object> datas = new ArrayList<>();
    /**
     * Holds items of datas itself, not the caller's selected objects, so the adapter's contains
     * and remove calls find them.
     */
    private final List<Object> selected = new ArrayList<>();
    private OnComfirmListener listener;
    /**
     * Fraction of the screen height given to the dialog in onStart; 0.6 on a 2000-pixel-high
     * screen gives 1200 pixels.
     */
    private double showHeightPercentage = 0.6;
    private boolean hideSubmit;
    private boolean canCancelSelect = true;
    private QuickAdapter<Object> adapter;

    public static SelectFragment newInstance(boolean isMulti) {
        return newInstance(isMulti, "");
    }

    public static SelectFragment newInstance(boolean isMulti, String title) {
        SelectFragment fragment = new SelectFragment();
        fragment.setArguments(arguments(isMulti, title));
        return fragment;
    }

    /**
     * Subclasses call this to build arguments with their own mode and title.
     */
    protected static Bundle arguments(boolean isMulti, String title) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_MULTI, isMulti);
        bundle.putString(TITLE, title);
        return bundle;
    }

    /** The choices, and those chosen already (matched by identity or by value). */
    public void setData(List<?> list, List<?> selectedList) {
        datas.clear();
        datas.addAll(list);
        selected.clear();
        if (selectedList != null) {
            // Walking the choices in the outer loop keeps selected in the choices' order, with
            // each choice at most once, and drops chosen entries that match no choice. Example:
            // for choices A (value 1) and B (value 2), a chosen copy with value 2 selects B.
            for (Object item : list) {
                for (Object chosen : selectedList) {
                    // && binds tighter than ||, so a choice matches by identity or, when both are
                    // KeyValueModel, by equal non-null values; a choice whose value is null
                    // matches only by identity.
                    if (item == chosen || item instanceof KeyValueModel && chosen instanceof KeyValueModel
                            && ((KeyValueModel) item).getValue() != null
                            && ((KeyValueModel) item).getValue().equals(((KeyValueModel) chosen).getValue())) {
                        selected.add(item);
                        break;
                    }
                }
            }
        }
        // Before onCreateView the adapter is null, and the new data is shown when the adapter is
        // built over datas.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(OnComfirmListener listener) {
        this.listener = listener;
    }

    public void setShowHeightercentage(double percentage) {
        this.showHeightPercentage = percentage;
    }

    public void setHideSumbit(boolean hide) {
        this.hideSubmit = hide;
    }

    public boolean getCanCancelSelect() {
        return canCancelSelect;
    }

    /** false: a single choice, once made, cannot be taken back by tapping it again. */
    public void setCanCancelSelect(boolean canCancelSelect) {
        this.canCancelSelect = canCancelSelect;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then no size is set.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The cast drops the fraction, so 1000.8 pixels becomes 1000.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (getResources().getDisplayMetrics().heightPixels * showHeightPercentage));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_select, container, false);
        // Read once and captured by every row's click handler.
        boolean isMulti = requireArguments().getBoolean(IS_MULTI);
        ((android.widget.TextView) root.findViewById(R.id.titleTv)).setText(requireArguments().getString(TITLE));
        View submitBtn = root.findViewById(R.id.submitBtn);
        // The flag is read only here, so changing it after the view is built does not hide or show
        // the button.
        submitBtn.setVisibility(hideSubmit ? View.GONE : View.VISIBLE);
        submitBtn.setOnClickListener(v -> confirm());
        RecyclerView selectRw = root.findViewById(R.id.selectRw);
        RecyclerViewUitl.setVertcal(selectRw);
        adapter = new QuickAdapter<Object>(datas) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_select;
            }

            @Override
            public void convert(VH holder, Object data, int position) {
                CheckedTextView nameTv = holder.getView(R.id.nameTv);
                nameTv.setText(data instanceof KeyValueModel ? ((KeyValueModel) data).getKey() : String.valueOf(data));
                nameTv.setChecked(selected.contains(data));
                holder.itemView.setOnClickListener(v -> {
                    if (selected.contains(data)) {
                        // A chosen item is always removed in multi choice, and in single choice
                        // only when canCancelSelect is true; otherwise the tap changes nothing,
                        // yet with the button hidden it still confirms.
                        if (isMulti || canCancelSelect) {
                            selected.remove(data);
                        }
                    } else {
                        if (!isMulti) {
                            // Clearing first keeps at most one item chosen in single choice.
                            selected.clear();
                        }
                        selected.add(data);
                    }
                    // All rows are redrawn because in single choice another row may have lost its
                    // check.
                    notifyDataSetChanged();
                    if (hideSubmit && !isMulti) {
                        confirm();
                    }
                });
            }
        };
        selectRw.setAdapter(adapter);
        return root;
    }

    private void confirm() {
        if (listener != null) {
            // The copy keeps later changes to selected out of the listener's list, which may be
            // empty.
            listener.callback(new ArrayList<>(selected));
        }
        // The dialog is dismissed even when no listener is set.
        dismiss();
    }

    public interface OnComfirmListener {
        void callback(List<?> list);
    }
}
