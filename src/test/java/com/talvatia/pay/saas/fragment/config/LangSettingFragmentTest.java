/*
 * Tests the language picker: each test clicks a row of its RecyclerView and then Save. Three
 * effects are checked: the selection callback, the strings I18nUtils resolves now, and the
 * language LanguageManager saves for the next start. pick shows the fragment on its own with the
 * apply-immediately flag set. choose does the row and Save clicks, and is reused when the More tab
 * opens the picker as its child fragment. nextStart builds a locale context from the saved JSON,
 * so a test can read strings as they will be after a restart.
 */
package com.talvatia.pay.saas.fragment.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.LanguageManager;
import com.talvatia.pay.baselibrary.LanguageManagerKt;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.databinding.FragmentLanguageSettingBinding;
import com.talvatia.pay.translate.I18nUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LangSettingFragmentTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // Logging, translations and activity tracking are set up before the activity is built, so
        // the fragment finds them ready.
        XLog.init(LogLevel.ALL);
        I18nUtils.init(app);
        ActivityManager.getInstance().init(app);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private void pick(LangSettingFragment fragment, boolean applyImmediately, int row) {
        // The flag is set before show, so the fragment already holds it when Save is clicked.
        fragment.setApplyImmediately(applyImmediately);
        fragment.show(activity.getSupportFragmentManager(), "lang");
        choose(fragment, row);
    }

    private static void choose(LangSettingFragment fragment, int row) {
        // The first idle lets the dialog lay out its list. The second, after scrolling, binds the
        // row, since findViewHolderForAdapterPosition returns null for a row with no bound view
        // holder.
        shadowOf(Looper.getMainLooper()).idle();
        fragment.binding.languageRw.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        fragment.binding.languageRw.findViewHolderForAdapterPosition(row).itemView.performClick();
        fragment.binding.saveBtn.performClick();
        // Idles after Save so callbacks posted by the click run before the test reads their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's base context as CustomApplicaiton.attachBaseContext makes it on the next start. */
    private Context nextStart() throws Exception {
        // The saved language is a JSON object with "language" and "country" keys. Only call this
        // after a language has been stored, since new JSONObject cannot parse a missing value.
        JSONObject saved = new JSONObject(LanguageManager.INSTANCE.getSavedLanguage(app));
        return LanguageManagerKt.updateLocale(app, new Locale(saved.getString("language"), saved.getString("country")));
    }

    @Test
    public void languageAppliedNowAndOnTheNextStart() throws Exception {
        // Before anything is picked, strings resolve in English.
        assertEquals("Save", I18nUtils.getString(R.string.lang_save));
        List<Locale> selected = new ArrayList<>();
        LangSettingFragment fragment = LangSettingFragment.Companion.newInstance();
        // The listener is a Kotlin function type returning Unit, so the Java lambda has to return
        // null.
        fragment.setOnLanguageSelected(locale -> {
            selected.add(locale);
            return null;
        });
        pick(fragment, true, 0);

        // Row 0 is Simplified Chinese, the only locale the callback receives.
        assertEquals("[zh_CN]", selected.toString());
        assertEquals("保存", I18nUtils.getString(R.string.lang_save));
        // Inflating the layout with the next-start context checks that the saved locale reaches
        // view text as well as I18nUtils lookups.
        TextView saveBtn = FragmentLanguageSettingBinding.bind(
                LayoutInflater.from(nextStart()).inflate(R.layout.fragment_language_setting, null)).saveBtn;
        assertEquals("保存", saveBtn.getText().toString());
    }

    @Test
    public void languageFromTheMoreTabAfterConfirmationExitsTheApp() throws Exception {
        TestSupport.forgetLastTap();
        MoreFragment more = TestSupport.tab(activity, new MoreFragment());
        TestSupport.tap(more.requireView().findViewById(R.id.langSettingTv));
        // The More tab adds the picker as its child fragment under the tag "lang"; row 1 is chosen
        // there.
        choose((LangSettingFragment) more.getChildFragmentManager().findFragmentByTag("lang"), 1);
        // From the More tab, Save stores nothing until the confirmation dialog is accepted.
        assertNull(LanguageManager.INSTANCE.getSavedLanguage(app));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Half a second of looper time lets delayed work after confirming run: the language is
        // saved and the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // After confirming, the running app still resolves English; only the next start gets
        // Chinese.
        assertEquals("Save", I18nUtils.getString(R.string.lang_save));
        assertEquals("保存", nextStart().getString(R.string.lang_save));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void followSystemRemovesTheSavedLanguage() {
        I18nUtils.saveLanguage(app, Locale.SIMPLIFIED_CHINESE);
        // DEFAULT's ordinal is used as its row index, so the list follows LanguageConfigItem's
        // declaration order. Choosing it removes the saved language instead of storing one.
        pick(LangSettingFragment.Companion.newInstance(), true, LanguageConfigItem.DEFAULT.ordinal());
        assertNull(LanguageManager.INSTANCE.getSavedLanguage(app));
        assertEquals("Save", I18nUtils.getString(R.string.lang_save));
    }
}
