/*
 * Filters this process's own notifications. hookNotificationManager uses reflection to fetch
 * NotificationManager's internal service object and wraps it in a dynamic proxy for
 * android.app.INotificationManager. It then writes the proxy into the sService field. Every call
 * then goes through the handler, which logs the method name and forwards the call.
 * enqueueNotificationWithTag calls are inspected and dropped by returning null when the text is
 * empty or when the shop, role, message-text or saved-table rules exclude them. extractDeskName
 * supplies the table name for the last rule.
 */
package com.talvatia.pay.saas;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.pay.saas.utils.StringUtil;
import com.talvatia.pay.translate.I18nUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通过 hook 方式 拦截消息
 */
public class HookManager {
    private static final String TAG = "HookManager";

    /**
     * 提取【】中括号里的台桌名
     */
    private static String extractDeskName(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // 正则表达式匹配【】中括号内容
        Pattern pattern = Pattern.compile("【(.+?)】");
        Matcher matcher = pattern.matcher(text);

        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * hook NotificationManager
     */

    public static void hookNotificationManager(Context context) throws Exception {
        // getService is invoked first so the real service object exists and is held as the
        // forwarding target before sService is overwritten; reflection is needed because the
        // method is not public.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Class notificationManagerClass = NotificationManager.class;
        Method method = notificationManagerClass.getDeclaredMethod("getService");
        method.setAccessible(true);
        Object iNotificationManager = method.invoke(notificationManager);

        // INotificationManager is loaded by name because it is not part of the public SDK; the
        // proxy is created with the application's class loader.
        Object proxy = Proxy.newProxyInstance(context.getClass().getClassLoader(), new Class[]{Class.forName("android.app.INotificationManager")}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String methodName = method.getName();
                Log.d(TAG, "notification name " + methodName);
                // 拦截通知
                if ("enqueueNotificationWithTag".equalsIgnoreCase(methodName) && args != null && args.length > 0) {
                    for (Object arg : args
                    ) {
                        if (arg instanceof Notification) {
                            Notification notification = (Notification) arg;
                            Bundle extras = notification.extras;
                            String text = extras.getString(Notification.EXTRA_TEXT);
                            extras.getString(Notification.EXTRA_TITLE);
                            Log.d(TAG, "notification content: " + text + "  bundle :" + extras.toString());
                            // A notification whose EXTRA_TEXT is empty is dropped outright by the
                            // else branch below.
                            if (!TextUtils.isEmpty(text)) {
                                UserModel model = LoginCtrl.getInstance().getUserModel();
                                if (model != null) {

                                    // The text rules apply only to a logged-in multi-shop user;
                                    // single-shop users and the no-user case let every non-empty
                                    // notification through.
                                    if (!model.isSingleShop()) {

                                        //当前门店与登录门店不一致时拦截
                                        if (!TextUtils.equals(model.getShopId(), model.getLoginShopId())) {
                                            return null;
                                        }

                                        // Cashier here means the role can select a merchant-level
                                        // role and a shop id is set; this decides the two rules
                                        // below.
                                        boolean isCashier = model.canSelectMchntLevelRole() && !TextUtils.isEmpty(model.getShopId());

                                        if (text.contains(I18nUtils.getString(R.string.linglinglingyuan))) {
                                            return null;
                                        }

                                        // New-order text for a cashier skips the remaining checks;
                                        // anything else goes on to the clearing and table rules.
                                        if (text.contains(I18nUtils.getString(R.string.xin_de_ding_dan)) && isCashier) {
                                            //新订单消息不拦截
                                        } else {

                                            if (!isCashier && text.contains(I18nUtils.getString(R.string.nin_you_yi_bi))) {
                                                //您有一笔新的清台待确认!
                                                return null;
                                            } else {

                                                // In desk builds, text with 【】 and Chinese
                                                // characters is kept only if a desk matching the
                                                // bracketed table name has a termId contained in the
                                                // saved-table string. With saved "T1,T2", a matching
                                                // desk with termId T2 passes, while no matching desk
                                                // or only T3 drops it. An empty saved string turns
                                                // this rule off.
                                                if (LMAppConfig.isDeskProject()) {
                                                    //有桌名
                                                    if(text.contains("【")&&text.contains("】")&&StringUtil.isContainChinese(text)){
                                                        String saveTable = MmkvUtil.get(LMAppConfig.saveTableKey, "");
                                                        String deskName = extractDeskName(text);
                                                        if (!TextUtils.isEmpty(saveTable)) {
                                                            boolean has = false;
                                                            for (DeskInfoModel m: SqliteProductManager.getInstance().findDeskInfoListByTableName(deskName)
                                                                 ) {
                                                                if(saveTable.contains(m.getTermId())){
                                                                    has=true;
                                                                }
                                                            }
                                                            if (!has) {
                                                                //未保存的台桌拦截不予提示
                                                                Log.i(TAG," 拦截 hookNotificationManager: "+deskName);
                                                                return null;
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            } else {
                                return null;
                            }
                        }
                    }

                }
                // Forwards to the real service and unwraps InvocationTargetException, so the
                // caller gets the service's own exception.
                try {
                    return method.invoke(iNotificationManager, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() != null ? e.getCause() : e;
                }
            }
        });

        // Replacing this field routes later NotificationManager calls in this process through the
        // proxy.
        Field field = notificationManagerClass.getDeclaredField("sService");
        field.setAccessible(true);
        field.set(notificationManager, proxy);
    }


}
