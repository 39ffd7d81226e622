/*
 * Carries one dish recognised by OCR, filled from a JSON object by parseWithJSON, with optional
 * child styles in specProductList. Temporary prices start unset and take the stored prices on
 * first read. getUploadTypeIds derives the category IDs to upload, either from typeIds or from the
 * parent and child type IDs.
 */
package com.talvatia.pay.saas.model

import android.text.TextUtils
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.translate.I18nUtils
import java.io.ObjectInputStream
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

open class OCRDishModel: Serializable {
    var name: String? = ""
    var price: Long = 0
    var memberPrice: Long = 0
    var unit = ""
    var hasSameGoods = ""
    var sameGoodsId: Long = 0
    var specName = ""
    var typeName = ""
    var picUrl = ""
    var typeId: Long = 0
    var parentTypeId: Long = 0
    var typeIds: MutableList<Long> = ArrayList()
    var specProductList //子品款式
            : List<OCRDishModel>? = null

    //临时价格，未设置时取 price
    @Transient
    private var tmpPrice: Long = -1
    @Transient
    private var tmpMemberPrice: Long = -1

    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        tmpPrice = -1
        tmpMemberPrice = -1
    }

    @Throws(JSONException::class)
    fun parseWithJSON(jsonObject: JSONObject) {
        name = jsonObject.optString("name")
        price = jsonObject.optLong("price", 0)
        memberPrice = jsonObject.optLong("memberPrice", 0)
        unit = jsonObject.optString("unit", "copy")
        hasSameGoods = jsonObject.optString("hasSameGoods")
        sameGoodsId = jsonObject.optLong("sameGoodsId", 0)
        specName = jsonObject.optString("specName", "")
        typeName = jsonObject.optString("typeName", "")
        picUrl = jsonObject.optString("picUrl", "")
        typeId = jsonObject.optLong("typeId", 0)
        parentTypeId = jsonObject.optLong("parentTypeId", 0)
        // Cleared first so that parsing into the same object again replaces the category list
        // instead of appending to it.
        typeIds.clear()
        if (jsonObject.has("typeIds")) {
            val typeIdArray = jsonObject.optJSONArray("typeIds")
            if (typeIdArray != null) {
                for (i in 0 until typeIdArray.length()) {
                    val obj = typeIdArray.get(i)
                    if (obj is Int) {
                        // 处理 Int 类型（JSON 解析的数字可能是 Int）
                        typeIds.add(obj.toLong())
                    } else {
                        typeIds.add(obj as Long)
                    }
                }
            }
        }

        // An empty unit becomes "copy". Otherwise every occurrence of the localized
        // R.string.yuan_g and R.string.yuan strings is removed, case-sensitively, and the check
        // below falls back to "copy" if nothing is left.
        if (TextUtils.isEmpty(unit)) {
            val unitName = DataManager.getInstance().getUnitName("copy")
            if (I18nUtils.getString(R.string.fen) == unitName) {
                unit = "copy"
            }
        } else {
            unit = unit.replace(I18nUtils.getString(R.string.yuan_g), "", false)
            unit = unit.replace(I18nUtils.getString(R.string.yuan), "", false)
        }
        if(TextUtils.isEmpty(unit)) {
            unit = "copy"
        }
    }

    /**
     * 获取用于上传的 typeIds
     * 如果有 typeIds，返回它的副本；否则构建 parentTypeId 和 typeId 的组合列表
     */
    fun getUploadTypeIds(): List<Long> {
        if (typeIds.isNotEmpty()) {
            return typeIds.toMutableList()
        }

        // 否则构建 parentTypeId 和 typeId 的组合列表
        val result = mutableListOf<Long>()

        // 优先添加父级分类
        if (parentTypeId > 0) {
            result.add(parentTypeId)
        }

        // 添加子级分类（如果与父级不同）
        if (typeId > 0 && !result.contains(typeId)) {
            result.add(typeId)
        }

        // 如果都没有，使用 typeId
        if (result.isEmpty()) {
            result.add(typeId)
        }

        return result
    }

    /**
     * tmpPrice starts at -1 as an unset marker, and the first read copies price into it. A
     * negative value passed to setTmPrice is likewise replaced by price on the next read.
     */
    fun getTmPrice(): Long {
        if (tmpPrice < 0) {
            tmpPrice = price
        }
        return tmpPrice
    }

    fun setTmPrice(price: Long){
        tmpPrice = price
    }

    fun getTmMemberPrice(): Long {
        if (tmpMemberPrice < 0) {
            // Falls back to the regular price when no member price is set, so memberPrice 0 with
            // price 1200 gives 1200.
            tmpMemberPrice = if (memberPrice <= 0) price else memberPrice
        }
        return tmpMemberPrice
    }

    fun setTmMemberPrice(memberprice: Long) {
        tmpMemberPrice = memberprice
    }

    fun hasnSameNameGood(): Boolean {
        // Only the exact string "1" gives true, and any other value, including empty, gives false.
        return if ("1" == hasSameGoods) {
            true
        } else {
            false
        }
    }
}
