/*
 * Tests shop registration against the test server. open starts CreateShopActivity through its
 * companion with the given appSn and a callback that keeps any non-null RegisterModel in
 * registered. typeCode enters a recommendation code and waits for its hint. sendCode taps the SMS
 * button and answers the captcha, and lastSentTo returns the last six characters of the newest
 * server outbox text for a number. One test registers a shop and then logs in as its owner; the
 * other goes through the form's checks in order, then a wrong recommendation code and a change of
 * country.
 */
package com.talvatia.pay.saas.shop;

import static com.talvatia.pay.saas.TestSupport.tap;
import static com.talvatia.pay.saas.TestSupport.until;
import static com.talvatia.pay.saas.shop.ShopTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.CreateShopActivity;
import com.talvatia.pay.saas.databinding.ActivityCreateShopBinding;
import com.talvatia.pay.saas.manager.AliyunVerityCodeManager;
import com.talvatia.pay.saas.model.RegisterModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.ui.countryPick.PickActivity;
import com.talvatia.stub.server.ServerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Job 15: a new shop registered from the registration screen, then its owner logs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreateShopActivityTest extends ShopTestHelper {
    /**
     * Set by the registration callback; the test waits on it to know that registration succeeded.
     */
    private final AtomicReference<RegisterModel> registered = new AtomicReference<>();

    private ActivityCreateShopBinding open(String appSn) {
        CreateShopActivity.Companion.toThereWithAppSn(host, "", "86", appSn, "", model -> {
            if (model != null) {
                registered.set(model);
            }
        });
        return Robolectric.buildActivity(CreateShopActivity.class, shadowOf(host).getNextStartedActivity()).setup().get().binding;
    }

    private static void typeCode(ActivityCreateShopBinding binding, String code, String hint) {
        binding.recommendationCodeEt.setText(code);
        // The clock moves 1000 ms ahead so that delayed lookup of the code runs; then the wait
        // checks the hint text.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        until(() -> hint.equals(binding.recommendationHintTv.getText().toString()));
    }

    /** Sends the code; the captcha page answers as a user who slid it. */
    private static void sendCode(ActivityCreateShopBinding binding) {
        tap(binding.smsCodeBtn);
        // The captcha result JSON is handed straight to the manager; the SMS button gets a
        // non-empty bizId once the code is sent.
        AliyunVerityCodeManager.getInstance().getVerifyResult("{\"captchaVerifyParam\":\"slid\"}");
        until(() -> !binding.smsCodeBtn.getBizId().isEmpty());
    }

    private static String lastSentTo(String to) {
        JsonArray outbox = ServerData.list(server, "outbox");
        String text = "";
        // The loop keeps overwriting text, so the newest message to that number wins.
        for (int i = 0; i < outbox.size(); i++) {
            if (to.equals(outbox.get(i).getAsJsonObject().get("to").getAsString())) {
                text = outbox.get(i).getAsJsonObject().get("text").getAsString();
            }
        }
        // If no message went to the number, text stays "" and substring throws
        // StringIndexOutOfBoundsException.
        return text.substring(text.length() - 6);
    }

    @Test
    public void registeredShopLogsIn() throws Exception {
        ActivityCreateShopBinding binding = open("");
        binding.nmEt.setText("湖畔小馆");
        binding.phoneEt.setText("13912345678");
        // A valid code shows the salesperson's name as the hint.
        typeCode(binding, "TV2026", "业务员:赵业务");
        sendCode(binding);
        binding.smsCodeEt.setText(lastSentTo("13912345678"));
        tap(binding.agreeIv);
        tap(binding.immediateCreateShopBtn);
        until(() -> registered.get() != null);
        assertEquals("13912345678", registered.get().getMobile());
        assertEquals("86", registered.get().getLocalMoblieAreaCode());
        // A registered shop comes back with busiModel "1" for this form.
        assertEquals("1", registered.get().getBusiModel());

        // The owner's password is taken from the newest message sent to the number after
        // registration.
        UserModel owner = ShopTestHelper.login("13912345678", lastSentTo("13912345678"));
        assertEquals("湖畔小馆", owner.getMchntName());
        assertEquals(registered.get().getMchntCd(), owner.getMchntCd());
    }

    @Test
    public void createRefusesWhatIsMissingOrWrong() {
        ActivityCreateShopBinding binding = open("SN00000001");
        // With appSn SN00000001 the form fills in the recommendation code TV2026 by itself, and
        // create becomes enabled.
        until(() -> "TV2026".equals(binding.recommendationCodeEt.getText().toString()));
        until(() -> binding.immediateCreateShopBtn.isEnabled());
        String[] expected = {"请输入门店名称", "请输入手机号", "请输入验证码", "请检查验证码,是否正确！", "验证码无效,请重新发送！"};
        Runnable[] fill = {() -> binding.nmEt.setText("湖畔小馆"), () -> binding.phoneEt.setText("13900000009"),
                () -> binding.smsCodeEt.setText("12345"), () -> binding.smsCodeEt.setText("123456"), () -> sendCode(binding)};
        // Each tap shows the toast for the first problem left, and then fill[i] fixes just that
        // one: the name, the phone, a 5-digit code, a code that was never sent, and finally a real
        // send.
        for (int i = 0; i < expected.length; i++) {
            tap(binding.immediateCreateShopBtn);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            fill[i].run();
        }
        tap(binding.immediateCreateShopBtn);
        assertEquals("请确认是否已阅读《个人信息保护政策》和《用户协议》", ShadowToast.getTextOfLatestToast());

        // A wrong recommendation code disables create.
        typeCode(binding, "AAAAAA", "推荐码错误");
        assertFalse(binding.immediateCreateShopBtn.isEnabled());

        Activity screen = (Activity) binding.getRoot().getContext();
        tap(binding.districtLl);
        Intent toPick = shadowOf(screen).getNextStartedActivityForResult().intent;
        PickActivity pick = Robolectric.buildActivity(PickActivity.class, toPick).setup().get();
        RecyclerView countries = pick.findViewById(R.id.listRw);
        // The row whose text ends with +852 is tapped to pick that region.
        for (int i = 0; i < countries.getChildCount(); i++) {
            if (((TextView) countries.getChildAt(i)).getText().toString().endsWith("+852")) {
                tap(countries.getChildAt(i));
            }
        }
        // The picker's result is fed back to the form as the result of the activity it started.
        shadowOf(screen).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals(View.VISIBLE, binding.emailtEt.getVisibility());
        assertTrue(binding.phoneTitleTv.isEnabled());
        typeCode(binding, "TV2026", "业务员:赵业务");
        // After the change of region an email is asked for, and a text that is not an address is
        // refused.
        binding.emailtEt.setText("not-an-address");
        tap(binding.immediateCreateShopBtn);
        assertEquals("请填写正确邮箱地址！", ShadowToast.getTextOfLatestToast());
    }
}
