/*
 * Builds an EditItemView on a real activity from a Robolectric attribute set and checks that the
 * title, content, checkbox and edit-icon attributes reach the child views. It then checks that
 * setTitle with the rejection title 拒绝退款 turns both title and content red, and that the title 退款
 * brings the title back to its first colour.
 */
package com.talvatia.pay.saas.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The settings row: its XML attributes, and a rejection's title shown in red.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditItemViewTest {

    @Test
    public void attributesShowAndARejectionIsRed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        I18nUtils.init(activity.getApplication());
        EditItemView row = new EditItemView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title_txt, "打印机")
                .addAttribute(R.attr.content_text, "已连接")
                .addAttribute(R.attr.checkbox_showable, "true")
                .addAttribute(R.attr.edit_icon_showable, "false")
                .build());
        assertEquals("打印机", row.getTitleView().getText().toString());
        assertEquals("已连接", row.getContentTv().getText().toString());
        assertEquals(View.VISIBLE, row.getCheckBox().getVisibility());
        // A false edit_icon_showable gives GONE, not INVISIBLE.
        assertEquals(View.GONE, row.getIconIv().getVisibility());
        // The starting colour is read before any setTitle call, so the later reset can be compared
        // with it.
        int normal = row.getTitleView().getCurrentTextColor();

        row.setTitle("拒绝退款");
        assertEquals(Color.RED, row.getTitleView().getCurrentTextColor());
        assertEquals(Color.RED, row.getContentTv().getCurrentTextColor());
        row.setTitle("退款");
        assertEquals(normal, row.getTitleView().getCurrentTextColor());
    }
}
