package com.talvatia.pay.saas.activity;

import static com.talvatia.pay.saas.TestSupport.await;
import static com.talvatia.pay.saas.TestSupport.until;
import static com.talvatia.pay.saas.activity.MemberTestSupport.member;
import static com.talvatia.pay.saas.TestSupport.open;
import static com.talvatia.pay.saas.activity.MemberTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The checks the member screens make before they call the server, the server's refusals they
 * show, and the recharge branches: an amount typed for a proportional rule, and a scanned pay code
 * that waits for its payer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemberChecksTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = MemberTestSupport.startAndLogIn();
    }

    @After
    public void tearDown() {
        MemberTestSupport.stop(server);
    }

    /**
     * Overwrites all four registration fields and taps submit, so values left by an earlier call
     * never leak into the next one; the name is fixed, and only the phone and the two passwords
     * vary.
     */
    private static void submit(Activity form, String phone, String pwd, String cpwd) {
        ((EditText) form.findViewById(R.id.phoneEditText)).setText(phone);
        ((EditText) form.findViewById(R.id.nameEditText)).setText("王小二");
        ((EditText) form.findViewById(R.id.pwdEditText)).setText(pwd);
        ((EditText) form.findViewById(R.id.cpwdEditText)).setText(cpwd);
        tap(form.findViewById(R.id.subitTextView));
    }

    @Test
    public void registrationRefusesBadInput() throws Exception {
        VipRegisterActivity form = open(VipRegisterActivity.class, null);
        // These refusals are asserted with no wait, so the screen must raise them at once, before
        // any request goes out.
        submit(form, "23900000001", "", "");
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        submit(form, "1390000", "", "");
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        // Both password fields are filled here, so the mismatch check is the one that answers; in
        // the next call only the confirmation is filled, which gives the missing-password message.
        submit(form, "13911113333", "123456", "123465");
        assertEquals("输入密码不一致，请确认", ShadowToast.getTextOfLatestToast());
        submit(form, "13911113333", "", "123456");
        assertEquals("请输入会员支付密码", ShadowToast.getTextOfLatestToast());
        // the server refuses a phone that is a member already
        submit(form, "13900000001", "", "");
        // Only this case waits, because the duplicate-phone refusal arrives from the server
        // asynchronously; the form must then stay open.
        until("server refusal", () -> "该手机号已注册会员".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    /** The recharge screen for a member, with its rules, as the query screen opens it. */
    @SuppressWarnings("unchecked")
    private static VipRechargeActivity recharge(String phone) throws Exception {
        CustomerModel member = member(phone);
        // Fetches the member's rules synchronously through await; rules.obj is used as a raw list
        // below, hence the unchecked suppression.
        HttpStatus<RechargeRuleModel> rules = await(l -> DataManager.getInstance().getMerRule(member.getOpenId(), l));
        Map<String, RechargeRuleModel> types = new LinkedHashMap<>();
        List<RechargeRuleModel> fixed = new ArrayList<>();
        // Each fixed-amount rule is inserted at index 0, so fixed ends up in reverse server order,
        // and its type maps to null. Any other type maps to its rule, and a later rule of the same
        // type replaces an earlier one. LinkedHashMap keeps the types in first-seen order.
        for (RechargeRuleModel rule : (List<RechargeRuleModel>) rules.obj) {
            if (rule.isFixedAmountType()) {
                fixed.add(0, rule);
                types.put(rule.getRuleType(), null);
            } else {
                types.put(rule.getRuleType(), rule);
            }
        }
        // A bare Activity plays the query screen; toThere only starts an intent, and that intent
        // is taken back from the shadow to open the real recharge screen.
        Activity query = open(Activity.class, null);
        VipRechargeActivity.toThere(query, member, fixed, types);
        Intent intent = shadowOf(query).getNextStartedActivity();
        VipRechargeActivity screen = open(VipRechargeActivity.class, intent);
        ViewGroup payTypes = screen.findViewById(R.id.payTypeView);
        // The pay types fill in asynchronously, so the screen is returned only once at least one
        // of them is shown.
        until("pay types loaded", () -> payTypes.getChildCount() > 0);
        return screen;
    }

    @Test
    public void rechargeRefusesMissingAmount() throws Exception {
        VipRechargeActivity screen = recharge("13900000001");
        // a pay code scanned before an amount is chosen is refused, and not kept for a later recharge
        screen.onScannerResult("134567890123456789");
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        tap(screen.findViewById(R.id.chagreBtn));
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        ViewGroup tabs = screen.findViewById(R.id.tabLayout);
        // There are three tabs; the second holds the typed-amount rule, which has its own checks
        // for an empty amount and for zero.
        assertEquals(3, tabs.getChildCount());
        tap(tabs.getChildAt(1));
        tap(screen.findViewById(R.id.chagreBtn));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.biliInputEt)).setText("0");
        tap(screen.findViewById(R.id.chagreBtn));
        assertEquals("充值金额必须大于0", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the server: the seeded balance is still 5000, shown
        // elsewhere as ¥50.00.
        assertEquals(5000, (long) member("13900000001").getBalance());

        tap(tabs.getChildAt(0));
        RecyclerView rules = screen.findViewById(R.id.rechargeReluRv);
        until("rules shown", () -> rules.getChildCount() == 2);
        // The second rule row with the second pay type does go through, and the receipt must name
        // that pay type.
        tap(rules.getChildAt(1));
        tap(((ViewGroup) screen.findViewById(R.id.payTypeView)).getChildAt(1));
        tap(screen.findViewById(R.id.chagreBtn));
        until("recharged", () -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MemberTestSupport.printer.awaitCuts(1, 10_000));
        String receipt = MemberTestSupport.printer.text();
        assertTrue(receipt, receipt.contains("Paid by: 现金\n"));
    }

    @Test
    public void scannedPayCodeWaitsForPayerThenPolls() throws Exception {
        // The expected balance of 10000 plus 1000 is the ¥100 amount of rule row 1 plus its ¥10
        // gift, in cents.
        VipRechargeActivity screen = recharge("13900000002");
        RecyclerView rules = screen.findViewById(R.id.rechargeReluRv);
        until("rules shown", () -> rules.getChildCount() == 2);
        tap(rules.getChildAt(1));
        // Lets a second of virtual time pass after the rule tap, as tap does before each click,
        // before the scanner result arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the hardware scanner's code goes through the recharge button
        screen.onScannerResult("134567890123456789");
        // until keeps the looper running, so the success toast appears only after the screen's
        // polling has seen the payer pay.
        until("paid after polling", () -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        CustomerModel member = member("13900000002");
        assertEquals(10000 + 1000, (long) member.getBalance());
    }

    /** A key of the number keyboard that is showing, by its tag. */
    private static View key(String tag) {
        // The number keyboard is a dialog whose keys carry tags, so each key is looked up in the
        // latest dialog's window. A missing key fails with its tag, not with a null pointer.
        View key = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag);
        if (key == null) {
            throw new AssertionError("no key " + tag);
        }
        return key;
    }

    @Test
    public void proportionalAmountTypedOnKeyboardGivesItsShare() throws Exception {
        VipRechargeActivity screen = recharge("13900000001");
        tap(((ViewGroup) screen.findViewById(R.id.tabLayout)).getChildAt(1));
        EditText amount = screen.findViewById(R.id.biliInputEt);
        // A touch-down alone on the amount field is what brings up the number keyboard dialog used
        // by key below.
        amount.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Typing 5, 0, '.', 5 and then del leaves "50.": del removes only the last digit, and the
        // point stays.
        for (String k : new String[]{"5", "0", ".", "5", "del"}) {
            key(k).performClick();
        }
        assertEquals("50.", amount.getText().toString());
        // For the amount 50, the proportional rule gives ¥2.50, which is 5% of it, and 25 points,
        // which is half of it.
        assertEquals("赠送金额：¥2.50", ((TextView) screen.findViewById(R.id.giveMoneySulTv)).getText().toString());
        assertEquals("赠送积分：25", ((TextView) screen.findViewById(R.id.givePointSulTv)).getText().toString());
        ViewGroup payTypes = screen.findViewById(R.id.payTypeView);
        tap(payTypes.getChildAt(1));
        tap(screen.findViewById(R.id.chagreBtn));
        until("recharged", () -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        // The seeded 5000, plus 5000 for the typed ¥50.00, plus the 250 gift, all in cents.
        assertEquals(5000 + 5000 + 250, (long) member("13900000001").getBalance());
    }
}
