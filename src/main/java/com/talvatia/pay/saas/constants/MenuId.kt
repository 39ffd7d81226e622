package com.talvatia.pay.saas.constants

/**
 * The function groups of the shop-keeper tab, in the order they show, with their titles.
 */
object MenuId {
    val menuTitleMap: Map<Long, String> = linkedMapOf(
        700301000000L to "增值服务",
        700302000000L to "外卖",
        700303000000L to "营销推广",
        700304000000L to "金融服务",
        700401000000L to "店铺",
        700402000000L to "商品",
        700403000000L to "收银"
    )

    val shopKeeperGroupSet: Set<Long> = menuTitleMap.keys
}
