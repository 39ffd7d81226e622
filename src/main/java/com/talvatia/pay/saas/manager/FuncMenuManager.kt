package com.talvatia.pay.saas.manager

import com.talvatia.pay.http.HttpStatus
import com.talvatia.pay.saas.constants.MenuId
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.model.FuncMenuModel
import com.talvatia.pay.saas.model.TakeOutAuthModel
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The user's function menus by group, from the permissions the server gave (loadSpPermission).
 */
object FuncMenuManager {

    /** Group id to the group's menus, in the server's order. */
    val funcMap: Map<Long, MutableList<FuncMenuModel>>
        get() {
            val map = LinkedHashMap<Long, MutableList<FuncMenuModel>>()
            for (menu in DataManager.getInstance().permissionList) {
                if (menu.parentId in MenuId.shopKeeperGroupSet) {
                    map.getOrPut(menu.parentId) { ArrayList() }.add(menu)
                }
            }
            return map
        }

    /** The shop's authorisations, or null when they could not be loaded. */
    suspend fun queryTakeoutAuthInfo(): TakeOutAuthModel? = suspendCancellableCoroutine { continuation ->
        DataManager.getInstance().queryTakeoutAuthInfo { status: HttpStatus<TakeOutAuthModel> ->
            continuation.resume(if (status.success) status.obj else null)
        }
    }

    /**
     * Drops from a group the platform authorisations the shop has already made.
     */
    fun handleShopKeeperAuth(authModel: TakeOutAuthModel?, list: MutableList<FuncMenuModel>) {
        if (authModel == null) return
        list.removeAll { authModel.isAuthed(it.menuId) }
    }
}
