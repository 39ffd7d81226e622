package com.talvatia.pay.saas.activity;

import static com.talvatia.pay.saas.TestSupport.until;
import static com.talvatia.pay.saas.activity.MemberTestSupport.member;
import static com.talvatia.pay.saas.TestSupport.open;
import static com.talvatia.pay.saas.activity.MemberTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.route.FyRoute;
import com.talvatia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The member jobs from the query screen, against the server stand-in: recharge a member by a
 * rule (job 13), register a member and find it (job 14).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemberJobsTest {
    /**
     * Created in setUp and handed to MemberTestSupport.stop in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = MemberTestSupport.startAndLogIn();
    }

    @After
    public void tearDown() {
        MemberTestSupport.stop(server);
    }

    /** The query screen, from the home menu's button or through the menus' route. */
    private static QueryMemberActivity openQuery(boolean byRoute) throws InterruptedException {
        // A bare Activity plays the home screen; the route path and toThere must each start an
        // intent for the query screen.
        Activity home = open(Activity.class, null);
        if (byRoute) {
            FyRoute.INSTANCE.startActivity(home, "/vip/query", null);
        } else {
            QueryMemberActivity.toThere(home, false);
        }
        Intent intent = nextStarted(home);
        return open(QueryMemberActivity.class, intent);
    }

    /**
     * Polls until the shadow reports a started intent. getNextStartedActivity removes the intent
     * from the queue, so the one-element array keeps the intent that the lambda took.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        until("a screen started", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void findMemberAndRechargeHundredByRule() throws Exception {
        QueryMemberActivity query = openQuery(false);
        ((EditText) query.findViewById(R.id.queryEt)).setText("13900000001");
        tap(query.findViewById(R.id.queryBtn));
        ListView list = query.findViewById(R.id.memberLv);
        until("member found", () -> list.getAdapter().getCount() == 1);
        // The recharge button is the inner cfiBtnTv of the balance panel.
        tap(query.findViewById(R.id.vipBlanceCfm).findViewById(R.id.cfiBtnTv));

        Intent recharge = nextStarted(query);
        assertEquals(VipRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        VipRechargeActivity screen = open(VipRechargeActivity.class, recharge);
        ViewGroup payTypes = screen.findViewById(R.id.payTypeView);
        // Six pay types and two rules must be on screen before any tap; taps on rows that are not
        // shown yet would miss them.
        until("pay types loaded", () -> payTypes.getChildCount() == 6);
        RecyclerView rules = screen.findViewById(R.id.rechargeReluRv);
        until("rules shown", () -> rules.getChildCount() == 2);
        // fixed rules, last first: ¥200 then ¥100 (gives ¥10 and 100 points)
        TextView hundred = rules.getChildAt(1).findViewById(R.id.rechagreTv);
        assertEquals("100.00元", hundred.getText().toString());
        tap(rules.getChildAt(1));
        tap(payTypes.getChildAt(1));
        tap(screen.findViewById(R.id.chagreBtn));

        until("recharged", () -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        CustomerModel member = member("13900000001");
        // 5000 seeded, plus 10000 paid, plus the 1000 gift gives 16000, which the screen shows as
        // ¥160.00; the points go from 120 to 220.
        assertEquals(5000 + 10000 + 1000, (long) member.getBalance());
        assertEquals(120 + 100, (long) member.getTotalPoint());
        TextView balance = screen.findViewById(R.id.memberBalanceTv);
        assertEquals("¥160.00", balance.getText().toString());
        assertTrue(MemberTestSupport.printer.awaitCuts(1, 10_000));
        String receipt = MemberTestSupport.printer.text();
        // (?s) lets .* cross line breaks. The order number must be Fy, thirteen digits, T and word
        // characters, and the balances and points must match the figures asserted above.
        assertTrue(receipt, receipt.matches("(?s).*Order no\\.: Fy\\d{13}T\\w+\n.*Card no\\.: 62000001\n.*Balance before: 50\\.00\n"
                + "Balance: 160\\.00\nPoints: 220\n.*Cashier: 李店长\n.*"));
    }

    @Test
    public void registerMemberAndFindIt() throws Exception {
        QueryMemberActivity query = openQuery(true);
        tap(query.findViewById(R.id.registerBtn));
        Intent register = nextStarted(query);
        VipRegisterActivity form = open(VipRegisterActivity.class, register);
        TextView level = form.findViewById(R.id.levelTv);
        until("levels loaded", () -> "普通会员".equals(level.getText().toString()));
        ((EditText) form.findViewById(R.id.phoneEditText)).setText("13911112222");
        ((EditText) form.findViewById(R.id.nameEditText)).setText("王小二");
        ((EditText) form.findViewById(R.id.pwdEditText)).setText("654321");
        ((EditText) form.findViewById(R.id.cpwdEditText)).setText("654321");
        tap(form.findViewById(R.id.subitTextView));
        // Success shows as the form finishing, not as a toast.
        until("registered", form::isFinishing);

        // The new member's number comes back in the result intent under INTENT_QUERY_MEMBER.
        Intent result = shadowOf(form).getResultIntent();
        assertNotNull(result);
        String memberNo = result.getStringExtra(VipRegisterActivity.INTENT_QUERY_MEMBER);
        assertEquals("V00000003", memberNo);
        // Nothing relays results between these activities, so the result is fed to the query
        // screen by hand; it then lists the registered member.
        shadowOf(query).receiveResult(register, Activity.RESULT_OK, result);
        ListView list = query.findViewById(R.id.memberLv);
        until("new member found", () -> list.getAdapter().getCount() == 1);
        CustomerModel found = (CustomerModel) list.getAdapter().getItem(0);
        assertEquals("13911112222", found.getPhone());
        assertEquals("王小二", found.getUserName());
        assertTrue(found.hasUserPwd());
        assertEquals("普通会员", ((TextView) query.findViewById(R.id.customerInfoFrom).findViewById(R.id.levelTv)).getText().toString());
    }
}
