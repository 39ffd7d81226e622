package com.talvatia.pay.ui.countryPick

/**
 * The regions the server lets shops register in by phone (the cloud list), once loaded.
 */
object AreaCodeDataHolder {
    private var cloudList: List<Country>? = null

    @JvmStatic
    fun getCloudList(): List<Country>? = cloudList

    @JvmStatic
    fun setCloudList(list: List<Country>?) {
        cloudList = list
    }
}
