/*
 * A settings-style row widget that shows a title, a content text, an optional icon, an optional
 * switch, and optional "unbind" and "test" labels, all inflated from one layout. The
 * three-argument constructor reads the custom XML attributes into fields, then initView inflates
 * the layout, finds the child views and applies those fields to them. After that, the public
 * setters change both the stored field and the matching child view. Callers can also reach the
 * child views directly through the getters, for example to attach click listeners.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.talvatia.pay.dialog.utils.ViewHelps;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

public class EditItemView extends ConstraintLayout {

    /**
     * 内容靠左
     */
    public static final int CONTENT_GRIVATY_LEFT = 1;
    /**
     * 内容靠右
     */
    public static final int CONTENT_GRIVATY_RIGHT = 2;
    private TextView titleView;//标题
    private TextView contentTv;//输入框内容
    private ImageView iconIv;//小图标
    private TextView unbindTv;
    private TextView testTv;
    private TextView title2Tv;
    private Switch checkBox;//复选框
    private View contentLL;
    private View rootView;
    /**
     * Stays -1 unless the view_height attribute is given; initView only resizes the root child
     * when the value is above zero.
     */
    private int viewHeight = -1;

    private String contentText;//右侧内容
    private String title;//标题


    private Drawable iconImg;//图标
    private int contentColor;
    private int titleColor;
    private boolean iconShowable;//图标是否显示
    /**
     * After setContentGrivaty runs, this is always either CONTENT_GRIVATY_LEFT or
     * CONTENT_GRIVATY_RIGHT.
     */
    private int content_gravity;//内容对齐方式
    private boolean checkBoxShowable;
    private boolean unbindShowable;
    private boolean testShowable;

    //底部分割线
    private boolean displayBottomLine;

    public EditItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every attribute is read into a field before initView runs, because initView applies
        // these fields to the child views it inflates.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.EditItemView);
        contentText = attributes.getString(R.styleable.EditItemView_content_text);
        title = attributes.getString(R.styleable.EditItemView_title_txt);

        viewHeight = (int) attributes.getDimension(R.styleable.EditItemView_view_height, -1);

        iconImg = attributes.getDrawable(R.styleable.EditItemView_icon_src);
        // When content_color or title_txt_color is missing, the color resources color_c12 and
        // color_c11 are used. setTitle restores these same values after it has turned the text
        // red.
        contentColor = attributes.getColor(R.styleable.EditItemView_content_color, ContextCompat.getColor(getContext(), R.color.color_c12));
        titleColor = attributes.getColor(R.styleable.EditItemView_title_txt_color, ContextCompat.getColor(getContext(), R.color.color_c11));


        iconShowable = attributes.getBoolean(R.styleable.EditItemView_edit_icon_showable, true);
        content_gravity = attributes.getInt(R.styleable.EditItemView_content_gravity, CONTENT_GRIVATY_LEFT);
        checkBoxShowable = attributes.getBoolean(R.styleable.EditItemView_checkbox_showable, false); // 是否显示复选框
        unbindShowable = attributes.getBoolean(R.styleable.EditItemView_unbind_showable, false); // 是否显示解绑按钮
        testShowable = attributes.getBoolean(R.styleable.EditItemView_test_showable, false); // 是否显示测试按钮

        displayBottomLine = attributes.getBoolean(R.styleable.EditItemView_bottom_line, false); // 是否显示底部分割线
        // The TypedArray is recycled only after the last read; reading from it after this line
        // would no longer be valid.
        attributes.recycle();
        initView();
    }

    public EditItemView(Context context) {
        // Both shorter constructors lead to the three-argument one with no attributes and a
        // defStyleAttr of 0, so every instance goes through the attribute reading and initView.
        this(context, null);
    }

    public EditItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void initView() {
        // Passing this as the root attaches the inflated layout to this ConstraintLayout. The ids
        // searched below must therefore exist in edit_item_view_layout.
        View v = View.inflate(getContext(), R.layout.edit_item_view_layout, this);
        titleView = (TextView) v.findViewById(R.id.title);
        contentLL = v.findViewById(R.id.contentLL);
        contentTv = (TextView) v.findViewById(R.id.content);
        unbindTv = (TextView) v.findViewById(R.id.unbindTv);
        testTv = (TextView) v.findViewById(R.id.testTv);

        title2Tv = (TextView) v.findViewById(R.id.title2Tv);
        rootView = v.findViewById(R.id.ll);
        iconIv = (ImageView) v.findViewById(R.id.icon);
        checkBox = (Switch) v.findViewById(R.id.checkbox);

        View viewById = v.findViewById(R.id.line);

        contentTv.setVisibility(View.VISIBLE);
        // An empty content_text leaves whatever text the layout itself defines in place.
        if (!TextUtils.isEmpty(contentText)) {
            contentTv.setText(contentText);
        }

        viewById.setVisibility(displayBottomLine ? VISIBLE : GONE);
        if (viewHeight > 0) {
            // A width of -1 equals MATCH_PARENT, and only the height comes from viewHeight, which
            // is already in pixels.
            setViewLayoutParams(rootView, -1, viewHeight);
        }
        // An unknown content_gravity value from XML, such as 3, falls back to left alignment
        // inside setContentGrivaty.
        setContentGrivaty(content_gravity);

        contentTv.setTextColor(contentColor);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        titleView.setTextColor(titleColor);
        if (iconImg != null) {
            iconIv.setImageDrawable(iconImg);
        }

        iconIv.setVisibility(iconShowable ? View.VISIBLE : View.GONE);
        unbindTv.setVisibility(unbindShowable ? View.VISIBLE : View.GONE);
        testTv.setVisibility(testShowable ? View.VISIBLE : View.GONE);
        // The switch is only ever made visible here, never hidden, so with the default false its
        // visibility is whatever the layout declares.
        if (checkBoxShowable) {
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setLayoutParams is called only when the width or height actually differs, so an unchanged
     * size triggers no new layout request. The view must already have layout params, since lp is
     * used without a null check.
     */
    public static void setViewLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.height != height || lp.width != width) {
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // A title containing the localized R.string.reject text turns both the title and the
        // content red. Any other title restores the colors read from the attributes, which also
        // undoes an earlier setContentColor.
        if (!TextUtils.isEmpty(title) && title.contains(I18nUtils.getString(R.string.reject))) {
            titleView.setTextColor(Color.RED);
            contentTv.setTextColor(Color.RED);
        } else {
            titleView.setTextColor(titleColor);
            contentTv.setTextColor(contentColor);
        }
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);

    }

    /**
     * A SpannableString keeps its spans. Any other object is shown through its toString, and the
     * subtitle view is made visible on every call.
     */
    public void setSubTitle(Object text) {
        if (title2Tv != null) {
            title2Tv.setVisibility(View.VISIBLE);
            if (text instanceof SpannableString) {
                SpannableString span = (SpannableString) text;
                title2Tv.setText(span);
            } else {
                title2Tv.setText(text.toString());
            }
        }
    }

    /**
     * 显示右侧值
     */
    public void setContentText(String contentText) {
        this.contentText = contentText;
        contentTv.setVisibility(View.VISIBLE);

        // Null or empty content clears the text, unlike initView, which leaves the layout's text
        // in place.
        if (!TextUtils.isEmpty(contentText)) {
            contentTv.setText(contentText);
        } else {
            contentTv.setText("");
        }
    }

    /**
     * 设置左侧图标
     */
    public void setIconImg(int resource) {
        iconIv.setImageResource(resource);
    }

    public void setIconShowable(boolean iconShowable) {
        this.iconShowable = iconShowable;
        iconIv.setVisibility(iconShowable ? View.VISIBLE : View.GONE);
    }

    public void setCheckBoxShowable(boolean checkBoxShowable) {
        this.checkBoxShowable = checkBoxShowable;
        checkBox.setVisibility(checkBoxShowable ? View.VISIBLE : View.GONE);
    }

    public void setUnbindShowable(boolean unbindShowable) {
        this.unbindShowable = unbindShowable;
        unbindTv.setVisibility(unbindShowable ? View.VISIBLE : View.GONE);
    }

    public void setTestShowable(boolean testShowable) {
        this.testShowable = testShowable;
        testTv.setVisibility(testShowable ? View.VISIBLE : View.GONE);
    }
    public ImageView getIconIv() {
        return iconIv;
    }

    public Switch getCheckBox() {
        return checkBox;
    }

    /**
     * 获取复选框状态
     */
    public boolean isChecked() {
        // When the switch is not found, this reports false and setChecked does nothing.
        return null == checkBox ? false : checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        if (null != checkBox) {
            checkBox.setChecked(checked);
        }

    }

    /**
     * 设置文本的对齐方向
     *
     * @param content_gravity 1表示靠左 2表示靠右
     */
    public void setContentGrivaty(int content_gravity) {

        // Any value other than 1 or 2 is coerced to 1 before it is stored, so the switch below
        // always matches one case.
        if (content_gravity != CONTENT_GRIVATY_LEFT && content_gravity != CONTENT_GRIVATY_RIGHT) {
            content_gravity = CONTENT_GRIVATY_LEFT;
        }
        this.content_gravity = content_gravity;
        switch (content_gravity) {
            case CONTENT_GRIVATY_RIGHT:
                contentTv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            case CONTENT_GRIVATY_LEFT:
                contentTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
        }
    }

    /**
     * The new color is not stored in contentColor, so the next setTitle call puts back the
     * attribute color.
     */
    public void setContentColor(int color) {
        if (null != contentTv) {
            contentTv.setTextColor(color);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getContentTv() {
        return contentTv;
    }

    public View getContentLL() {
        return contentLL;
    }

    public TextView getUnbindTv() {
        return unbindTv;
    }

    public TextView getTestTv() {
        return testTv;
    }

}
