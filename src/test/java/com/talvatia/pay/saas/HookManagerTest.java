/*
 * Checks which of the app's notifications HookManager lets through to the system service, for
 * different logged-in users. setUp puts a Proxy double for the hidden INotificationManager
 * interface into NotificationManager's static sService field, then installs the hook and reads
 * back what the field holds. passes calls the enqueue methods on that object and looks for the
 * text in what the double recorded. logIn swaps the saved user between checks, so one test can
 * walk through several roles and shops.
 */
package com.talvatia.pay.saas;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.translate.I18nUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The notification filter the app's start installs: which of the app's notifications reach the
 * system's notification service. The service is a recording double here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HookManagerTest {
    private final List<String> delivered = new ArrayList<>();
    private Field service;
    private Object hooked;

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        I18nUtils.init(app);
        // Starts each test logged out.
        LoginCtrl.getInstance().saveUserModel(null);
        Class<?> binder = Class.forName("android.app.INotificationManager");
        service = NotificationManager.class.getDeclaredField("sService");
        service.setAccessible(true);
        // Every call to the double records the EXTRA_TEXT of any Notification argument and returns
        // null, whatever the method.
        service.set(null, Proxy.newProxyInstance(binder.getClassLoader(), new Class[]{binder}, (proxy, method, args) -> {
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof Notification) {
                    delivered.add(((Notification) arg).extras.getString(Notification.EXTRA_TEXT));
                }
            }
            return null;
        }));
        HookManager.hookNotificationManager(app);
        // Read after the hook is installed, so passes goes through whatever the hook put in the
        // field.
        hooked = service.get(null);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the static field so the double does not outlive the test.
        service.set(null, null);
    }

    /** Whether a notification with the text gets through the filter to the service. */
    private boolean passes(String text) throws Exception {
        Notification notification = new Notification();
        notification.extras = new Bundle();
        notification.extras.putString(Notification.EXTRA_TEXT, text);
        // Invokes every overload named enqueueNotificationWithTag. The Notification parameter gets
        // the test notification, int parameters get 0 and all others get null. delivered is
        // cleared before each call, so the result reflects the last overload.
        for (Method method : hooked.getClass().getMethods()) {
            if (method.getName().equals("enqueueNotificationWithTag")) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = types[i] == Notification.class ? notification : types[i] == int.class ? 0 : null;
                }
                delivered.clear();
                method.invoke(hooked, args);
            }
        }
        return delivered.contains(text);
    }

    /**
     * loginShopId is always "1002", so shopId "1002" matches the shop logged in to and "1001" does
     * not.
     */
    private static void logIn(String roleType, boolean singleShop, String shopId) {
        LoginCtrl.getInstance().saveUserModel(new Gson().fromJson("{\"roleType\":\"" + roleType + "\",\"singleShop\":"
                + singleShop + ",\"shopId\":\"" + shopId + "\",\"loginShopId\":\"1002\"}", UserModel.class));
    }

    @Test
    public void emptyTextIsDroppedAndAnyTextPassesBeforeLogin() throws Exception {
        // Empty text is not delivered; with no user saved, non-empty text passes.
        assertEquals(false, passes(""));
        assertEquals(true, passes("收款0.00元"));
    }

    @Test
    public void aMultiShopUserHearsOnlyTheShopLoggedInTo() throws Exception {
        logIn(UserModel.ROLE_MCHNT, false, "1002");
        assertEquals(true, passes("您有一笔新的订单"));
        assertEquals(true, passes("您有一笔新的清台待确认!"));
        // A multi-shop ROLE_MCHNT user whose shopId matches loginShopId gets the first two texts,
        // but not the 收款 text.
        assertEquals(false, passes("收款0.00元"));
        logIn(UserModel.ROLE_SHOP_MANAGER, false, "1002");
        // ROLE_SHOP_MANAGER with the same shop does not get the 清台 text.
        assertEquals(false, passes("您有一笔新的清台待确认!"));
        logIn(UserModel.ROLE_MCHNT, false, "1001");
        // shopId 1001 differs from loginShopId 1002, so the new-order text is dropped.
        assertEquals(false, passes("您有一笔新的订单"));
        logIn(UserModel.ROLE_MCHNT, true, "1001");
        // With singleShop true, the 收款 text passes even though shopId differs from loginShopId.
        assertEquals(true, passes("收款0.00元"));
    }
}
