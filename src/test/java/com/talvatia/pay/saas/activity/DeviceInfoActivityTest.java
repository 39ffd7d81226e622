/*
 * Checks device settings: the host activity shows the settings page for the key it was opened
 * with, the IP dialog checks and clamps the address it returns, and a printer's address changed
 * from the device menu is saved, pinged and given a test print. Before each test the settings
 * manager is initialised with the test application and loads its local data, so pages and device
 * values read settings that are already loaded.
 */
package com.talvatia.pay.saas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.pay.device.socket.SocketClientManager;
import com.talvatia.pay.saas.MiscTestApp;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.config.item.BaseItem;
import com.talvatia.pay.saas.dialog.ModifiyIpDialog;
import com.talvatia.pay.saas.fragment.config.NetPrintFragment;
import com.talvatia.pay.saas.model.MenuModel;
import com.talvatia.pay.saas.utils.PingNetUtil;
import com.talvatia.pay.stub.printer.StubPrinter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Device settings: the host shows the settings page of its type, the IP editor checks the address,
 * and the printers' addresses are pinged on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiscTestApp.class)
public class DeviceInfoActivityTest {

    @Before
    public void loadSettings() {
        // Must come before loadNativeData and before any screen reads a setting.
        SSConfigManager.getInstance().init(MiscTestApp.applicaiton);
        SSConfigManager.getInstance().loadNativeData();
    }

    private static EditText field(ModifiyIpDialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void hostShowsTheNetPrinterPageAndTheIpEditorGivesTheAddress() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // The key picks the page the host shows and the name becomes its title.
        DeviceInfoActivity.actionStart(settings, "005003_net", "网络打印机");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        DeviceInfoActivity host = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.deviceInfoFragmentRl) instanceof NetPrintFragment);
        assertEquals("网络打印机", ((TextView) host.findViewById(R.id.titleTv)).getText().toString());

        AtomicReference<String> confirmed = new AtomicReference<>();
        ModifiyIpDialog dialog = new ModifiyIpDialog.Builder(host).setIpContent("192.168.1.20").isShowScanView(true).builde();
        dialog.setListener(new ModifiyIpDialog.OnBtnClickListener() {
            @Override
            public void onClose(ModifiyIpDialog ipDialog, boolean isConfirm) {
                // Records whether the dialog was confirmed together with the address it gives.
                confirmed.set(isConfirm + " " + ipDialog.getText(true));
            }

            @Override
            public void onScan(ModifiyIpDialog ipDialog) {
            }
        });
        dialog.show();
        // A part above 255 is clamped: 300 becomes 255, as the assertion shows.
        field(dialog, R.id.fourthIpEt).setText("300");
        dialog.findViewById(R.id.submitBtn).performClick();
        assertEquals("true 192.168.1.255", confirmed.get());
    }

    @Test
    public void printerAddressChangedFromTheDeviceMenuGetsTheTestPrint() throws Exception {
        MiscTestApp.login("13800000002");
        // Port 0 lets the printer take any free port, read back with port().
        try (StubPrinter printer = StubPrinter.start(0)) {
            SSConfigManager.getInstance().setDevice("005001", "127.0.0.2:" + printer.port());
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, TestSupport.homeMenu(MenuModel.DEVICE_MANAGER)).setup().get();
            RecyclerView list = settings.findViewById(R.id.listRw);
            // The position of the first item of config group 005 in the list's data, the entry the
            // tap below opens.
            int position = ((QuickAdapter<BaseItem>) list.getAdapter()).getmDatas().indexOf(SSConfigManager.getInstance().getConfigItem("005").itemValue.get(0));
            list.scrollToPosition(position);
            // Lays out the list after the scroll so the holder at that position exists.
            shadowOf(Looper.getMainLooper()).idle();
            TestSupport.tap(list.findViewHolderForAdapterPosition(position).itemView);
            DeviceInfoActivity host = Robolectric.buildActivity(DeviceInfoActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            assertEquals("小票打印机", ((TextView) host.findViewById(R.id.titleTv)).getText().toString());

            TestSupport.tap(host.findViewById(R.id.modifyIpBtn));
            ModifiyIpDialog dialog = (ModifiyIpDialog) ShadowDialog.getLatestDialog();
            // The fourth part changes from 2 to 1 while the port is kept, which gives the
            // printer's own address.
            field(dialog, R.id.fourthIpEt).setText("1");
            dialog.findViewById(R.id.submitBtn).performClick();
            assertEquals(printer.address(), SSConfigManager.getInstance().getDeviceValue("005001"));
            assertEquals(printer.address(), ((TextView) host.findViewById(R.id.addressTv)).getText().toString());

            TestSupport.tap(host.findViewById(R.id.pingBtn));
            TestSupport.until(() -> "连接正常".equals(ShadowToast.getTextOfLatestToast()));
            TestSupport.tap(host.findViewById(R.id.testPrintBtn));
            // Waits up to 10,000 ms for one paper cut, the end of the test print.
            assertTrue(printer.awaitCuts(1, 10_000));
            assertTrue(printer.text().contains("打印测试 " + printer.address()));
            // Drops the socket client kept for the printer's host and port before the printer is
            // closed at the end of the try.
            SocketClientManager.getInstance().removeClient(StubPrinter.HOST, printer.port());
        }
    }

    @Test
    public void ipEditorRejectsAnIncompleteOrInvalidAddress() {
        ModifiyIpDialog dialog = new ModifiyIpDialog.Builder(Robolectric.buildActivity(Activity.class).setup().get()).setIpContent("10.0.0.999").builde();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // 999 is no valid address part, so the dialog returns an empty address and shows the
        // invalid-address toast.
        assertEquals("", dialog.getText(true));
        assertEquals("请输入合法的IP地址", ShadowToast.getTextOfLatestToast());

        // An empty part makes the address incomplete, which gets its own toast.
        field(dialog, R.id.thirdIpEt).setText("");
        assertEquals("", dialog.getText(true));
        assertEquals("请输入完整的IP", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pingAnswersForThisMachine() {
        Map<String, String> result = PingNetUtil.ipsPing(Collections.singletonList("127.0.0.1"));
        // "1" is the answer for an address that replied to the ping.
        assertEquals("1", result.get("127.0.0.1"));
    }
}
