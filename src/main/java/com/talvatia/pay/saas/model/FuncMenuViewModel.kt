package com.talvatia.pay.saas.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvatia.pay.saas.data.DataManager

/**
 * Loads the user's function menus; data changes (to the number of menus) each time they load.
 */
class FuncMenuViewModel : ViewModel() {
    private val menuCount = MutableLiveData<Int>()
    val data: LiveData<Int> = menuCount

    fun loadFuncMenuDatas(isFromCache: Boolean = true) {
        DataManager.getInstance().loadSpPermission(isFromCache) { status ->
            menuCount.value = if (status.success && status.obj != null) status.obj.size else 0
        }
    }
}
