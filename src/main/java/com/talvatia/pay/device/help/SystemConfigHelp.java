/*
 * Looks up a TitleItem by its itemKey with a linear scan and returns the first match in list
 * order, or null when none matches.
 */
package com.talvatia.pay.device.help;

import com.talvatia.pay.saas.config.item.TitleItem;

import java.util.List;

public class SystemConfigHelp {

    /**
     * The group with this key, or null.
     */
    public static TitleItem getConfigItem(List<TitleItem> configInfos, String itemKey) {
        // A null list or a null key gives null rather than throwing.
        if (configInfos == null || itemKey == null) {
            return null;
        }
        for (TitleItem item : configInfos) {
            if (itemKey.equals(item.itemKey)) {
                return item;
            }
        }
        return null;
    }
}
