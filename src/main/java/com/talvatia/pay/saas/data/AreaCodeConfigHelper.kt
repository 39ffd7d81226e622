package com.talvatia.pay.saas.data

import com.talvatia.pay.ui.countryPick.AreaCodeDataHolder

/**
 * Loads the server's list of regions that register by phone (the cloud list) into
 * AreaCodeDataHolder.
 */
object AreaCodeConfigHelper {

    /** Calls back true once the cloud list answered and is kept, false when the call failed. */
    @JvmStatic
    fun loadCloudAreaCodeList(callback: (Boolean) -> Unit) {
        DataManager.getInstance().loadAreaCodeList { status ->
            if (status.success) {
                AreaCodeDataHolder.setCloudList(status.obj)
            }
            callback(status.success)
        }
    }
}
