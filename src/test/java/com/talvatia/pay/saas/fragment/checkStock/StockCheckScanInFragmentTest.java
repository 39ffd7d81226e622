/*
 * Runs the stock-take fragment under Robolectric against one StubServer that serves both tests.
 * scanAndCount logs in and clears the shared cart. It then hosts the fragment in a bare activity,
 * feeds a barcode through StubCamera, and types a quantity into the KeyBoardDialog that the scan
 * opens. Both tests start from that state, and the line field carries the resulting cart line into
 * their assertions. The second test scans the same code again and checks the keyboard's range rule
 * and that it takes a negative count.
 */
package com.talvatia.pay.saas.fragment.checkStock;

import static com.talvatia.pay.saas.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.stub.camera.StubCamera;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The stock-take page: a code from the camera finds its product in the shop's stock, and the
 * quantity keyboard sets the counted quantity of its cart line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockCheckScanInFragmentTest {
    /**
     * The barcode given to the camera; the server has to resolve it to the product whose name is
     * asserted below.
     */
    private static final String WATER = "6901234567892";
    private static StubServer server;
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Set by scanAndCount to the first cart line, so later assertions see the count the keyboard
     * writes into it.
     */
    private CartProductModel line;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer(server);
    }

    /** Logged in as the shop manager, the page open, the water scanned and its count set to 36. */
    private void scanAndCount() throws Exception {
        I18nUtils.init(app);
        ActivityManager.getInstance().init(app);
        LMAppConfig.appSn = "SN00000001";
        AtomicReference<HttpStatus<?>> login = new AtomicReference<>();
        // getKey has to answer before login is sent, so login is chained inside its callback.
        // login::set records the answer whether or not it succeeded, and until only waits for it
        // to arrive.
        DataManager.getInstance().getKey(key -> DataManager.getInstance()
                .login("13800000001", "e14fcd72fc01736928c70c08a0328de5", false, true, login::set));
        until(() -> login.get() != null);
        // The cart manager is a singleton that outlives a test; clearing it keeps get(0) below
        // pointing at the line this scan creates.
        ShopCartManager.getInstance().getProductList().clear();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new StockCheckScanInFragment()).commitNow();

        assertTrue(StubCamera.scan(WATER));
        // The scanned code is looked up off the main thread; the keyboard dialog appearing shows
        // the product was found and its line added.
        until(() -> ShadowDialog.getLatestDialog() instanceof KeyBoardDialog);
        line = ShopCartManager.getInstance().getProductList().get(0);
        KeyBoardDialog keyboard = (KeyBoardDialog) ShadowDialog.getLatestDialog();
        assertEquals("矿泉水", line.getProductModel().getGoodsName());
        // Before any key is typed, the keyboard's left-bottom subtitle shows 24 for this product.
        assertEquals("24", keyboard.getSecondTitleLeftBottomNum());
        type(keyboard, "3", "6", "ok");
        // Idling the main looper lets work posted by the "ok" click update the line and the list
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(36, line.getCount(), 0);
        RecyclerView list = host.findViewById(R.id.cpListView);
        // The row's count text joins the number and the unit, so a count of 36 reads "36瓶".
        assertEquals("36瓶", ((TextView) list.getChildAt(0).findViewById(R.id.countTv)).getText().toString());
    }

    /**
     * Keys are found by view tag, so the strings passed are tags such as "del", "-" and "ok". An
     * unknown tag makes findViewWithTag return null, and the click then throws.
     */
    private static void type(KeyBoardDialog keyboard, String... keys) {
        View window = keyboard.getWindow().getDecorView();
        for (String key : keys) {
            window.findViewWithTag(key).performClick();
        }
    }

    @Test
    public void aScannedCodeSetsItsCountedQuantity() throws Exception {
        scanAndCount();
    }

    /** The same code again opens its line: counts beyond ±100000 are refused, negatives taken. */
    @Test
    public void countsOutOfRangeAreRefused() throws Exception {
        scanAndCount();
        // Moves the main looper's clock three seconds so delayed work left by the first count runs
        // before the second scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(StubCamera.scan(WATER));
        KeyBoardDialog keyboard = (KeyBoardDialog) ShadowDialog.getLatestDialog();
        assertTrue(keyboard.isShown());
        // Typing 100001 puts the count one past the upper bound. The "ok" is refused: a toast
        // shows, the count stays 36 and the keyboard stays open.
        type(keyboard, "1", "0", "0", "0", "0", "1", "ok");
        assertEquals("输入数量要在 -100000 ~ 100000 之间！！！", ShadowToast.getTextOfLatestToast());
        assertEquals(36, line.getCount(), 0);
        assertTrue(keyboard.isShown());

        // Six deletes clear the six digits typed above before "-5" goes in. A negative count
        // inside the range is accepted and replaces 36.
        type(keyboard, "del", "del", "del", "del", "del", "del", "-", "5", "ok");
        assertEquals(-5, line.getCount(), 0);
        // Still one line: scanning a code already in the cart reopens its line instead of adding
        // another.
        assertEquals(1, ShopCartManager.getInstance().getProductList().size());
    }
}
