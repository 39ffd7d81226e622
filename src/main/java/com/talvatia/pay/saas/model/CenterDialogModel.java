package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A notice shown in the centre of the main screen (decoration data CENTER_DIALOG_INFO).
 * popupCnt says how often: "everyOpen" once per app start, "everyDay" once a day, else once.
 * lastShowDate is kept on this device (DataManager.updateDecorationDataCache).
 */
public class CenterDialogModel implements Serializable {
    public static final String POPUP_EVERY_OPEN = "everyOpen";
    public static final String POPUP_EVERY_DAY = "everyDay";

    private String id;
    private String title;
    private String content;
    private String imgUrl;
    private String linkUrl;
    private String bannerType;
    private String popupCnt;
    private String lastShowDate;

    public boolean needShow() {
        if (POPUP_EVERY_DAY.equals(popupCnt)) {
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            return lastShowDate == null || !lastShowDate.startsWith(today);
        }
        return TextUtils.isEmpty(lastShowDate);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getPopupCnt() {
        return popupCnt;
    }

    public String getLastShowDate() {
        return lastShowDate;
    }

    public void setLastShowDate(String lastShowDate) {
        this.lastShowDate = lastShowDate;
    }
}
