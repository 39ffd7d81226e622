/*
 * Steps through a list of notices inside one dialog, with index marking the notice shown.
 */
package com.talvatia.pay.saas.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.model.CenterDialogModel

/**
 * The centre notices, one after another: "next" shows the following one, and the last one closes.
 */
class CenterNoticeDialog(context: Context, private val notices: MutableList<CenterDialogModel>) :
    Dialog(context, R.style.CommomDialog) {
    private var index = 0

    /**
     * Sets the layout and the next button before the first notice is shown. The list must hold at
     * least one notice, since notices[0] is read straight away.
     */
    fun show(anchor: View) {
        setContentView(R.layout.dialog_center_notice)
        findViewById<View>(R.id.nextTv)!!.setOnClickListener {
            index++
            if (index < notices.size) showNotice() else dismiss()
        }
        showNotice()
        show()
    }

    private fun showNotice() {
        val notice = notices[index]
        findViewById<TextView>(R.id.titleTv)!!.text = notice.title
        findViewById<TextView>(R.id.contentTv)!!.text = notice.content
    }
}
