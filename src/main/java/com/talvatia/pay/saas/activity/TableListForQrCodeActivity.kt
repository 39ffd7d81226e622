/*
 * Shows a pull-to-refresh list of quick payment codes and opens a QR dialog for the code a user
 * taps. The list is rebuilt on each resume: onResume empties it and calls autoRefresh, whose
 * refresh listener calls loadTableList. That method suspends on loadQuickCode, which wraps the
 * callback-based network call in a coroutine. The fetched rows replace the shared list, or a local
 * fallback row is put at the top if nothing comes back. A separate whitelist check stores its
 * Boolean answer in the root view's tag, and the scan-bind button reads it later.
 */
package com.talvatia.pay.saas.activity

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.talvatia.pay.baselibrary.Messaage.BaseMessage
import com.talvatia.pay.baselibrary.util.ObjectJsonMapper
import com.talvatia.pay.dialog.CommomDialog
import com.talvatia.pay.http.HttpStatus
import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.adapter.QuickAdapter
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.data.OnDataListener
import com.talvatia.pay.saas.databinding.ActivityTablelListForQrCodeBinding
import com.talvatia.pay.saas.dialog.DialogUtils
import com.talvatia.pay.saas.model.TableInfoModel
import com.talvatia.pay.saas.route.FyRoute
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.saas.utils.RecyclerViewUitl
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TableListForQrCodeActivity : BaseActivity() {
    lateinit var binding:ActivityTablelListForQrCodeBinding
    var adapter: QuickAdapter<TableInfoModel>? = null
    /**
     * This list is shared with the adapter, so it is changed in place and never replaced; after
     * each change, notifyDataSetChanged must be called.
     */
    var list: MutableList<TableInfoModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FyRoute.inject(this)
        binding = ActivityTablelListForQrCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()
        list.clear()
        // The adapter is told right away so it does not draw rows that were just removed while the
        // reload runs.
        adapter?.notifyDataSetChanged()
        // This shows the refresh spinner and fires onRefresh, which is what actually calls
        // loadTableList.
        binding.smartRefreshLayout.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(message: BaseMessage?) {
        super.onEventMainThread(message)
        // Only a message whose what is 49 starts a reload; other messages go only to the base
        // class.
        if (message?.what==49){
            loadTableList()
        }
    }

    override fun initViews() {
        RecyclerViewUitl.setVertcal(binding.Rw)

        adapter = object : QuickAdapter<TableInfoModel>(list) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_table_for_qr_code
            }

            override fun convert(holder: VH?, data: TableInfoModel, position: Int) {
                holder?.setText(R.id.tableNameTv, data.tableNm)
                val ivEdit: ImageView? = holder?.getView<ImageView>(R.id.editQrcodeTv)
                val ivShow: ImageView? = holder?.getView<ImageView>(R.id.qrCodeIv)

                holder?.getView<ImageView>(R.id.qrCodeIv)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickUtils.isFastDoubleClick()) return

                        // Only a row with id 0 that did not come from the server and has no URL
                        // yet needs a fetch first. The local fallback row starts in exactly that
                        // state. Once the URL is stored on the model, later taps open the dialog
                        // directly.
                        if ((data.tableId == 0L && !data.isQuickCodeFromNet) && TextUtils.isEmpty(data.qrCodeUrl)) {
                            ActivityManager.getInstance().showDialog()
                            DataManager.getInstance()
                                .getTableQRCodeUrl(data.tableId, "7", object : OnDataListener<Any> {
                                    override fun callBack(status: HttpStatus<Any>) {
                                        // The progress dialog is closed before the success check,
                                        // so it goes away on failure as well.
                                        ActivityManager.getInstance().dismissDialog()
                                        if (status.success) {
                                            // The cast assumes a successful reply carries the URL
                                            // as a String.
                                            data.qrCodeUrl = status.obj as String
                                            DialogUtils.showTableCodeDialog(activity, data)
                                        } else {
                                            AppInfoUtils.toast(status.msg)
                                        }
                                    }
                                })
                        } else {
                            DialogUtils.showTableCodeDialog(activity, data)
                        }
                    }
                })

                // Rows are recycled, so the whole item's click listener is cleared; only the QR
                // icon acts on taps.
                holder?.itemView?.setOnClickListener(null)



                // On this screen every row hides the edit icon and shows the QR icon.
                ivEdit?.visibility = View.INVISIBLE
                ivShow?.visibility = View.VISIBLE
            }
        }
        binding.Rw.setAdapter(adapter)
        binding.smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                loadTableList()
            }

        })

        binding.scanBindBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (ClickUtils.isFastDoubleClick()) return;
                // If the whitelist reply has not arrived or failed, the tag is null and the scan
                // screen opens with no check. Only an explicit false shows the blocking dialog.
                if (binding.root.tag != null && binding.root.tag is Boolean){
                    val inWhite: Boolean = binding.root.tag as Boolean
                    if (!inWhite){
                        val commomDialog = CommomDialog(activity,"该商户不是使用新版小程序的商户，无法绑定。")
                        commomDialog.setTitle("提示")
                        commomDialog.setNegativeButton("知道了")
                        commomDialog.setListener(object :CommomDialog.OnCloseListener{
                            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                                commomDialog.dismiss()
                            }

                        })
                        commomDialog.show()
                        return
                    }
                }
                ScanTableCodeActivity.toThere(activity,true)
            }

        })

        binding.includeTitleBarLayout.setTitle("快速买单码")


        binding.generateTableQrCodeBtn.visibility = View.GONE

        // 是否是白名单商户
        DataManager.getInstance().isInWhite(object:OnDataListener<Boolean>{
            override fun callBack(status: HttpStatus<Boolean>) {
                if (status.success){
                    val inWhite: Boolean = status.obj!!
                    // The root tag holds the result so the scan button's click handler can read it
                    // later without another request.
                    binding.root.tag = inWhite
                    binding.scanBindBtn.visibility = View.VISIBLE
                }else{
                    binding.scanBindBtn.visibility = View.GONE
                }

            }

        })
        // Paging is off, so only pull-to-refresh reloads data.
        binding.smartRefreshLayout.setEnableLoadMore(false)
    }

    private fun loadTableList() {
        lifecycleScope.launch {
            val quickCodeList = loadQuickCode()

            // A null or empty result keeps the current list and only makes sure the fallback row
            // is at index 0. After onResume has cleared the list, a failed load therefore shows
            // just that one row.
            if(!quickCodeList.isNullOrEmpty()){
                list.clear()
                list.addAll(quickCodeList)
            }else if(!list.contains(collectionQRCodeModel)){
                list.add(0,collectionQRCodeModel)
            }

            if (list.isEmpty()) {
                binding.noDataView.visibility = View.VISIBLE
                binding.Rw.visibility = View.GONE
            } else {
                // The list scrolls back to the top so the first row, which may be the fallback,
                // can be seen.
                binding.Rw.smoothScrollToPosition(0)
                binding.noDataView.visibility = View.GONE
                binding.Rw.visibility = View.VISIBLE
            }
            // Both indicators are finished because this method runs for refresh and for the
            // message event alike.
            binding.smartRefreshLayout.finishLoadMore()
            binding.smartRefreshLayout.finishRefresh()

            adapter?.notifyDataSetChanged()
        }


    }

    /**
     * Wraps the callback API in a suspend function. A success resumes with the parsed rows and a
     * failure resumes with null. If lifecycleScope is cancelled first, the waiting coroutine stops
     * and the late callback's resume is ignored.
     */
    suspend fun loadQuickCode():List<TableInfoModel>? = suspendCancellableCoroutine { continuation ->
        DataManager.getInstance().loadKSMDCodeList(object :OnDataListener<Any>{
            override fun callBack(status: HttpStatus<Any>) {
                if(status.success){
                    val modelList: List<TableInfoModel> = ObjectJsonMapper.parseJsonList(status.obj.toString(), object: TypeToken<List<TableInfoModel>>(){})
                    modelList.forEach {
                        // Marking rows as coming from the server stops the QR tap handler from
                        // fetching a URL for them.
                        it.isQuickCodeFromNet = true
                    }
                    // The raw JSON is stored on the first row only when there are two or more
                    // rows. For example, a 3-row reply puts it on row 0, but a 1-row reply stores
                    // none.
                    if (modelList.size > 1){
                        modelList[0].quickCodeJson = status.obj.toString()
                    }
                    continuation.resume(modelList)
                }else{
                    continuation.resume(null)
                }
            }
        })
    }

    /**
     * A single instance is made per activity, so list.contains finds it and repeated failed loads
     * do not add a second copy.
     */
    private val collectionQRCodeModel = TableInfoModel(0L, "收款码").apply {
        isQuickCodeFromNet = false
    }


}
