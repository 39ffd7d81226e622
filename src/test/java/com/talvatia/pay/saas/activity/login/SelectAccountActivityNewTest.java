package com.talvatia.pay.saas.activity.login;

import static com.talvatia.pay.saas.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.saas.MiscTestApp;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseMainActivity;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AliyunVerityCodeManager;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.model.WxLoginInfo;
import com.talvatia.stub.wechat.WxSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The WeChat account picker against the backend stand-in: the accounts bound to the WeChat user,
 * search, logging in with a shop, binding another account, and the slider captcha it sets up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiscTestApp.class)
public class SelectAccountActivityNewTest {

    /** Signs in with WeChat and opens the picker as its toThere does; waits for the list. */
    private SelectAccountActivityNew open() throws Exception {
        // Called before sign-in; its return value is not kept here.
        MiscTestApp.server();
        WxLoginInfo info = WxSignIn.signIn();
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        SelectAccountActivityNew.Companion.toThere(login, info, true);
        Intent intent = shadowOf(login).getNextStartedActivity();
        SelectAccountActivityNew picker = Robolectric.buildActivity(SelectAccountActivityNew.class, intent).setup().get();
        // The accounts load asynchronously; mList holds two entries once they arrive.
        until(() -> picker.getMList().size() == 2);
        return picker;
    }

    @Test
    public void pickingAShopLogsInThereAndOpensTheMainScreen() throws Exception {
        // Set before login, since the test expects the picker to start the class registered as the
        // main activity.
        AppGlobals.INSTANCE.setMainAct(BaseMainActivity.class);
        SelectAccountActivityNew picker = open();
        assertEquals("13800000000", picker.getMList().get(0).getAccount());
        assertEquals(View.VISIBLE, picker.getBinding().accountRw.getVisibility());
        assertTrue(picker.getBinding().accountRw.isGroupExpanded(0));

        // the merchant's second shop: group 0 at flat position 0, its shops at 1 and 2
        picker.getBinding().accountRw.performItemClick(null, 2, 1002);
        // Logging in is asynchronous; the picker finishing marks its end.
        until(picker::isFinishing);
        Intent main = shadowOf(picker).getNextStartedActivity();
        assertEquals(BaseMainActivity.class.getName(), main.getComponent().getClassName());
        UserModel user = LoginCtrl.getInstance().getUserModel();
        assertEquals("13800000000", user.getAccount());
        assertEquals("1002", user.getShopId());
        // The server must hold a session for the token and timestamp that the app stored.
        assertNotNull(MiscTestApp.server().getState().session(user.getToken(), user.getTimestamp()));
    }

    @Test
    public void searchFiltersTheAccountsAndBindOpensItsScreen() throws Exception {
        SelectAccountActivityNew picker = open();
        picker.getBinding().inclueSearch.searchEt.setText("李店长");
        // The filter acts on mList itself, narrowing it to the one matching account.
        until(() -> picker.getMList().size() == 1);
        assertEquals("13800000001", picker.getMList().get(0).getAccount());

        picker.getBinding().inclueSearch.searchEt.setText("没有这个商户");
        until(() -> picker.getMList().isEmpty());
        // With nothing matching, the empty view replaces the list.
        assertEquals(View.VISIBLE, picker.getBinding().noDataView.getVisibility());
        assertEquals(View.GONE, picker.getBinding().accountRw.getVisibility());

        // Advances the main looper 600 ms of virtual time before the bind tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        picker.getBinding().bindOtherAccountTv.performClick();
        Intent bind = shadowOf(picker).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen receives the signed-in info under the _model extra, checked here by its
        // open id.
        assertEquals("wx-open-0001", ((WxLoginInfo) bind.getSerializableExtra("_model")).getOpenId());
    }

    @Test
    public void captchaPageAnswersTheCallerAndClosingCancels() throws Exception {
        open();
        AliyunVerityCodeManager captcha = AliyunVerityCodeManager.getInstance();
        AtomicReference<String> answer = new AtomicReference<>();
        // ok and data are joined by a space, so one string records both the outcome and its
        // payload.
        captcha.getVerifyCode((ok, data) -> answer.set(ok + " " + data));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView page = popup.getContentView().findViewById(R.id.webView);
        ShadowWebView web = shadowOf(page);
        assertEquals("file:///android_asset/aliyun_check.html", web.getLastLoadedUrl());
        // Opening the asset shows that the page the WebView loaded exists among the app's assets.
        RuntimeEnvironment.getApplication().getAssets().open("aliyun_check.html").close();
        // The manager is registered as the page's JavaScript interface, so the test calls it just
        // as the page would.
        AliyunVerityCodeManager bridge = (AliyunVerityCodeManager) web.getJavascriptInterface("alihkVerify");

        bridge.getVerifyResult("{\"captchaVerifyParam\":\"slide-1\"}");
        until(() -> answer.get() != null);
        assertTrue(answer.get(), answer.get().startsWith("true {\"captchaVerifyParam\":\"slide-1\""));
        // Answering the caller also runs hkCallback in the page, with both results true.
        assertEquals("hkCallback('{\"captchaResult\":true,\"bizResult\":true}')", web.getLastEvaluatedJavascript());

        answer.set(null);
        captcha.getVerifyCode((ok, data) -> answer.set(ok + " " + data));
        // Closing the popup answers the pending caller with false and a cancel message, and
        // dismisses the popup.
        popup.getContentView().findViewById(R.id.closeIv).performClick();
        assertEquals("false 取消操作", answer.get());
        assertFalse(popup.isShowing());
    }
}
