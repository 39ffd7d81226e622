/* Stand-in (push service, see FyAbility): the keys and icons a push registration is made with. */
package com.talvatia.pay.ability.push

import android.content.Context

class AliPushInitParams(
    val context: Context,
    val appKey: String,
    val appSecret: String,
    val largeIcon: Int,
    val smallIcon: Int,
    val showNotification: Boolean,
    val channel1: Pair<String, String>,
    val channel2: Pair<String, String>,
    val channel3: Pair<String, String>,
    val debug: Boolean
)
