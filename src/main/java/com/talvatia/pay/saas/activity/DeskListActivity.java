/*
 * Every time the screen resumes, it syncs the table info from the server and only then rebuilds
 * the list from the local store, so the rows show the stored copy, not the response itself. The
 * `desks` list and the adapter's labels are filled in the same order, so a clicked position
 * indexes both. A click branches on the table's state. A free table goes through the open dialog
 * and the server's open call before ordering; an open or dining table goes to its order cart; any
 * other state only gets a message.
 */
package com.talvatia.pay.saas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.fragment.heavyMeal.OpenTableSelectStandardFragment;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BooleanMessage;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.utils.DateFormatCacher;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

/**
 * The shop's tables (a desk business orders by table), in the state the server has them: a free
 * table opens for its guests and goes on to ordering, an open or dining one shows its order.
 */
public class DeskListActivity extends BaseActivity {
    /**
     * Runs parallel to the adapter: row i's label is built from desks.get(i), so both must be
     * cleared and refilled together, as showDesks does.
     */
    private final List<DeskInfoModel> desks = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desk_list);
    }

    @Override
    protected void initViews() {
        titleBarLayout.setTitle("选择桌台");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView listView = findViewById(R.id.deskListView);
        listView.setAdapter(adapter);
        // The position is used directly on desks, which relies on the adapter holding exactly one
        // row per desk.
        listView.setOnItemClickListener((parent, view, position, id) -> onDeskClick(desks.get(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume, so a table opened or ordered from another screen shows its new
        // state on return. On failure the list keeps what it showed before.
        DataManager.getInstance().syncDeskInfo(status -> {
            if (status.success) {
                showDesks();
            } else {
                ActivityManager.getInstance().handleHttpError(status);
            }
        });
    }

    private void showDesks() {
        desks.clear();
        // Reads the local store filled by the sync, filtered by the cart's current scene type. The
        // 0L and null arguments are passed as they stand.
        desks.addAll(SqliteProductManager.getInstance().findDeskInfoList(0L, ShopCartManager.getInstance().getSceneType(), null));
        adapter.clear();
        for (DeskInfoModel desk : desks) {
            // The guest count is added only for tables that are not free. For example, a dining
            // table reads "A1  就餐中  4人" and a free one reads "A1  空闲".
            adapter.add(desk.getTableNm() + "  " + stateName(desk)
                    + (desk.isFreeStatus() ? "" : "  " + desk.getCurSeatNum() + "人"));
        }
    }

    private static String stateName(DeskInfoModel desk) {
        // A null state is turned into the empty string so the string switch does not throw. It
        // then falls to default, like any unknown code.
        switch (desk.getTableState() == null ? "" : desk.getTableState()) {
            case "00":
                return "空闲";
            case "01":
                return "已开台";
            case "02":
                return "就餐中";
            case "04":
                return "待清台";
            default:
                return "异常";
        }
    }

    private void onDeskClick(DeskInfoModel desk) {
        if (desk.isFreeStatus()) {
            openDesk(desk);
        } else if (desk.isOpenStatus() || "02".equals(desk.getTableState())) {
            startActivity(new Intent(this, OrderCartActivity.class).putExtra("_model", desk));
        } else {
            toast("桌台" + stateName(desk) + "，暂不能点餐");
        }
    }

    private void toOrder(DeskInfoModel desk) {
        // Called before the product list opens, so ordering for this table starts from a cleared
        // cart.
        ShopCartManager.getInstance().clearProducts(false);
        Intent intent = new Intent(this, ProductListActivity.class);
        intent.putExtra("_model", desk);
        startActivity(intent);
    }

    /** Asks for the menus, guests, dining time, remark and opener, then has the server open the table. */
    private void openDesk(DeskInfoModel desk) {
        OpenTableSelectStandardFragment dialog = new OpenTableSelectStandardFragment();
        dialog.setCallBack((fragment, menus, guests, minutes, remark, openPersonId) -> {
            // Zero or negative guests keep the dialog open with a prompt, and nothing is sent.
            if (guests <= 0) {
                toast("请输入用餐人数");
                return Unit.INSTANCE;
            }
            fragment.dismiss();
            // The dialog's choices are written into the same table object that is sent to the
            // server and later handed to the product list. The open time comes from the device
            // clock.
            desk.setCurSeatNum(guests);
            desk.setOpenTm(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date()));
            // Copied into a new list so that later changes to the dialog's list do not reach the
            // table.
            desk.openMenus = new ArrayList<>(menus);
            desk.diningTime = minutes;
            desk.openRemark = remark;
            desk.openPersonId = openPersonId;
            DataManager.getInstance().saasOpenDesk(false, desk, status -> {
                if (status.success) {
                    // The event goes out before the ordering screen opens, and only on success.
                    EventBus.getDefault().post(new BooleanMessage(20, true));
                    toOrder(desk);
                } else if ("600002".equals(status.code)) {
                    // The table changed on the server: its state is loaded again.
                    DataManager.getInstance().saasDeskState(desk.getTermId(), s -> {
                        // The list is rebuilt from the local store whatever the state call
                        // returned, since `s` is not checked.
                        showDesks();
                        toast("桌台状态重新刷新，请重试");
                    });
                } else {
                    ActivityManager.getInstance().handleHttpError(status);
                }
            });
            return Unit.INSTANCE;
        });
        dialog.show(getSupportFragmentManager(), "open_table");
    }
}
