/*
 * Runs a slider-style captcha for the app inside a full-screen popup whose WebView loads a bundled
 * HTML page and exposes this object to that page as "alihkVerify". init must be called with the
 * activity root view before anything else: it inflates the popup, configures the WebView and
 * preloads the page. getVerifyCode either reports success at once or stores the callback and shows
 * the popup. The page reads language and region through the getLanguage and getCountry bridge
 * methods, then reports through getVerifyResult, which is handed to the UI thread, closes the
 * popup and passes the JSON to the stored callback.
 */
package com.talvatia.pay.saas.manager;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 阿里云风控管理中心
 */
public class AliyunVerityCodeManager {
    public static final boolean enableVerity = true;
    private static final String TAG = "AliyunVerityCode";
    /**
     * Language codes passed to the page; any other computed code falls back to "en" in
     * getAliLanguageParam.
     */
    private static final List<String> ALI_SUPPORTED_LANGS = Arrays.asList(
            "cn", "tw", "en", "ar", "de", "es", "fr", "in", "it", "ja", "ko", "pt", "ru", "ms", "th", "tr", "vi"
    );
    /**
     * Created eagerly, so every caller shares one popup, WebView and callback until release clears
     * them.
     */
    private static AliyunVerityCodeManager instance = new AliyunVerityCodeManager();
    //动态弹窗
    PopupWindow popupWindow;
    /**
     * Only the latest caller of getVerifyCode is kept; an earlier pending caller receives nothing
     * once it is replaced.
     */
    OnAliyunCallback callback;
    private WebView webView;
    private View activityRootView, contentView;//activity根视图和弹窗布局
    private View loaddingView;
    private TextView errorTv;
    private boolean dismissing;


    public static AliyunVerityCodeManager getInstance() {
        return instance;
    }

    /***
     * 初始化
     * @param activityRootView  activity根视图
     */
    public void init(View activityRootView) {
        this.activityRootView = activityRootView;
        // Inflated with the activity context so the popup's views live as long as that activity;
        // release drops these references.
        contentView = LayoutInflater.from(this.activityRootView.getContext()).inflate(R.layout.fy_pop_aliyun_verity_code, null, false);
        webView = contentView.findViewById(R.id.webView);
        loaddingView = contentView.findViewById(R.id.loaddingView);
        errorTv = contentView.findViewById(R.id.errorTv);
        // Closing by hand counts as a failed verification, so the caller gets false plus a
        // localized cancel message.
        contentView.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.onAliyunCode(false, I18nUtils.getString(R.string.qu_xiao_cao_zuo));
                }
            }
        });
        // -1 by -1 fills the screen, and the true flag makes the popup focusable so it takes key
        // and touch input first.
        popupWindow = new PopupWindow(contentView, -1, -1, true);
        // A transparent background drawable gives the popup a clear backdrop around the page.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // Closing the popup any other way (such as the back key) also counts as a cancel.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissing) {
                    return;
                }
                resetWebView();
                if (callback != null) {
                    callback.onAliyunCode(false, I18nUtils.getString(R.string.qu_xiao_cao_zuo));
                }
            }
        });


        WebSettings webSettings = webView.getSettings();
        WebView.setWebContentsDebuggingEnabled(true);
        //缩放至屏幕的大小,设置此属性，可任意比例缩放。
        webSettings.setUseWideViewPort(true);
        //放大缩小以适应视图 必须与 WebSettings.setUseWideViewPort(true); 使用效果更好
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The page relies on scripting and DOM storage, and the bridge methods below only work
        // with JavaScript on.
        webSettings.setJavaScriptEnabled(true);//支持js交互
        webSettings.setDomStorageEnabled(true);//支持DOM storage API
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation, including redirects, stays inside this WebView instead of
                // opening an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loaddingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {//页面加载完成
                super.onPageFinished(view, url);
                // When the offline message is showing, the spinner is hidden at once; otherwise it
                // stays 500 ms longer.
                loaddingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loaddingView != null) loaddingView.setVisibility(View.GONE);
                    }
                }, errorTv.getVisibility() == View.VISIBLE ? 0 : 500);

                ActivityManager.getInstance().dismissDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // WebResourceError's description and code getters need API 23, so older devices
                // skip both the offline text and the log.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String desc = error.getDescription().toString();
                    // Only a lost connection gets a visible message; other load errors are just
                    // logged.
                    if (!TextUtils.isEmpty(desc) && desc.contains("ERR_INTERNET_DISCONNECTED")) {
                        errorTv.setText(I18nUtils.getString(R.string.dang_qian_mei_you_wang_luo_dqing_jian_cha));
                        errorTv.setVisibility(View.VISIBLE);
                    }
                    XLog.i("验证码： onReceivedErro code: " + error.getErrorCode() + "   :" + error.getDescription());
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                XLog.i("验证码： onReceivedHttpError " + errorResponse.getStatusCode());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                XLog.d(TAG + " [WebConsole] " + consoleMessage.messageLevel() + ": " + consoleMessage.message());
                return true;
            }
        });
        // Loads the page during init so it is usually ready when show is first called.
        refreshPage();

        // Tapping the error text is the user's retry: it hides the message and reloads the page.
        errorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorTv.setVisibility(View.GONE);
                refreshPage();
            }
        });
        errorTv.setVisibility(View.GONE);
    }

    public void show() {
        ActivityManager.getInstance().dismissDialog();
        if (popupWindow == null) {
            // Reached when init was never called or release has run; the user is told to restart
            // and the popup is not shown.
            AppInfoUtils.toast(I18nUtils.getString(R.string.shu_ju_mei_chu_shi_hua_dqing_zhong_xin_qi_dong_cheng_xu_i));
            return;
        }
        // A page that failed to load earlier is reloaded before display so the user does not see a
        // stale error.
        if (errorTv.getVisibility() == View.VISIBLE) {
            errorTv.setVisibility(View.GONE);
            refreshPage();
        }
        popupWindow.showAtLocation(activityRootView, Gravity.TOP, 0, 0);
    }

    public void dismiss() {
        if (popupWindow == null) {
            return;
        }
        dismissing = true;
        popupWindow.dismiss();
        dismissing = false;
        // Reloads the page and resets its state so the next show starts a fresh challenge.
        resetWebView();
    }

    /**
     * Leaves the manager uninitialized: isInitEd returns false and show displays the restart toast
     * until init runs again.
     */
    public void release() {
        dismiss();
        callback = null;
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
        loaddingView = null;
        errorTv = null;
        activityRootView = null;
        contentView = null;
        popupWindow = null;
    }

    public boolean isInitEd() {
        return activityRootView != null;
    }


    /**
     * @param callback 获得验证码
     */
    public void getVerifyCode(OnAliyunCallback callback) {
        getVerifyCode(true, callback);
    }

    public void getVerifyCode(boolean isTelAccount, OnAliyunCallback callback) {
        // 桌面收银项目（放通行证） 跳过阿里云验证
        if (LMAppConfig.isDeskProject() || LMAppConfig.isStockProject() || Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 ? true : !isTelAccount) {
            callback.onAliyunCode(true, "");
            return;
        }
        XLog.d(TAG + " getVerifyCode activityRootView=" + activityRootView + " callback="+callback);
        this.callback = callback;
        show();
    }


    public void refreshPage() {
        if (webView == null) {
            return;
        }
        // Registered again on every load; this object is what the page sees as alihkVerify.
        webView.addJavascriptInterface(this, "alihkVerify");
        webView.loadUrl("file:///android_asset/aliyun_check.html");
    }

    public void resetWebView() {
        refreshPage();
        callJsMethod(true, true);
    }

    /**
     * Queued on the root view's message queue so the script always runs on the UI thread. It calls
     * the page's hkCallback with a quoted JSON string such as
     * {"captchaResult":true,"bizResult":true}.
     */
    private void callJsMethod(boolean captchaResult, boolean bizResult) {
        activityRootView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("captchaResult", captchaResult);
                    params.put("bizResult", bizResult);
                    String method = "hkCallback('" + params.toString() + "')";
                    webView.evaluateJavascript(method, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * js解锁 --  设置验证码语言方法
     */
    @JavascriptInterface
    public String getLanguage() {
        String lang = getAliLanguageParam();
        XLog.d(TAG + " 阿里云验证码 语言：" + lang);
        return lang;

    }


    /**
     * js解锁区域
     */
    @JavascriptInterface
    public String getCountry() {
        String area = "cn";
        // If the configuration locale is null, the region stays "cn". Otherwise the default time
        // zone's English name decides: "china standard time" gives "cn", and any other zone gives
        // "sgp".
        if (AppGlobals.INSTANCE.get().getResources().getConfiguration().locale != null) {
            String tzDisplayName = TimeZone.getDefault().getDisplayName(Locale.ENGLISH).toLowerCase();
            XLog.d(TAG + " 阿里云验证码 获取区域 displayName ：" + tzDisplayName);
            if (tzDisplayName.startsWith("china")) {
                area = "cn";
            } else {
                area = "sgp";
            }
        }
        XLog.d(TAG + " 滑块 区域：" + area);
        return area;
    }

    /**
     * 阿里云验证码语言
     * 1、en:英语
     * 2、cn:中文简体
     * <p>
     * 1、ar:阿拉伯语。
     * 2、es:西班牙语。
     * 3、de:德语。
     * 4、pt:葡萄牙语。
     * 5、ja:日语。
     * 6、ko:韩语。
     * 7、in:印尼语。
     * 8、ms:马来语
     * 9、it:意大利语。
     * 10、ru:俄语。
     * 11、fr:法语。
     * 12、vi:越南语。
     * 13、th:泰语。
     * 14、tr:土耳其语。
     * 15、tw:中文繁体。
     */
    private String getAliLanguageParam() {
        String lang;
        // Traces: "zh_tw" or "zh_hk" gives "tw"; "zh_cn" gives "cn"; "pt_br" splits to "pt";
        // "id_id" gives "id", which becomes "in" below. A value with no underscore, such as "fr",
        // skips the split and becomes "en".
        String s = I18nUtils.getLanguageStr().toLowerCase();
        if (s.contains("tw") || s.contains("hk")) {
            lang = "tw";
        } else if (s.contains("zh")) {
            lang = "cn";
        } else {
            // General handling for other languages like en_US, pt_BR, id_ID, etc.
            String[] arrs = s.contains("_") && s.length() > 2 ? s.split("_") : null;
            if (arrs != null && arrs.length > 0 && !TextUtils.isEmpty(arrs[0])) {
                lang = arrs[0];
            } else {
                lang = "en";
            }
        }
        // Handle specific mapping for Indonesian
        if ("id".equals(lang)) {
            lang = "in";
        }
        // Fallback to english if not supported by ALI
        if (!ALI_SUPPORTED_LANGS.contains(lang)) {
            XLog.d(TAG + " 阿里云验证码 不支持语言[" + lang + "]，回落英文");
            lang = "en";
        }
        return lang;
    }

    /**
     * js回调验证结果
     */
    @JavascriptInterface
    public void getVerifyResult(String data) {
        // Bridge methods run on a WebView background thread, so the result is posted to the UI
        // thread. After release the root view is null and the result is dropped.
        XLog.d(TAG + " 阿里云验证码返回：" + data);
        if (activityRootView == null) return;
        activityRootView.post(() -> parseNotifyData(data));
    }

    /**
     * 解析返回数据
     */
    private void parseNotifyData(String data) {
        // Closing first also resets the page through resetWebView before the caller is notified.
        dismiss();
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Anything outside the "cn" region is tagged with overseas=true inside the returned
            // JSON.
            if (!"cn".equals(getCountry()))
                jsonObject.put("overseas", "true");
            result = jsonObject.toString();
            XLog.i("  parseNotifyData : " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            // The flag is always true on this path; if the data is not valid JSON, the caller gets
            // an empty string instead.
            callback.onAliyunCode(true, result);
        }
    }

    public interface OnAliyunCallback {
        /**
         * 获取验证码后 回调
         *
         * @param result 是否验证通过
         * @param data   验证码返回数据 为json串
         */
        void onAliyunCode(boolean result, String data);
    }
}
