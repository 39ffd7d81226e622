/*
 * Groups OCR dishes by category for display and upload. groupFromList walks the dish list once and
 * puts each dish in one of four buckets, using the first rule it meets: a positive typeId, a
 * non-empty typeIds combination, a non-empty typeName, or none of these. Each bucket keeps
 * first-seen order. The result lists typeId groups first, then typeIds combinations, then typeName
 * groups, and last a single group of uncategorised dishes that needs a name.
 */
package com.talvatia.pay.saas.model

import java.io.Serializable

/**
 * OCR 分组数据模型
 * 用于对 OCR 识别的商品按分类进行分组管理
 */
class OCRGroupModel : Serializable {
    /**
     * 分类ID，手动分组时为0
     */
    var typeId: Long = 0L

    /**
     * 父级分类ID
     */
    var parentTypeId: Long = 0L

    /**
     * 分类名称，无法识别时为空字符串
     */
    var typeName: String = ""

    /**
     * 是否为手动分类
     */
    var isManualType: Boolean = false

    /**
     * 是否需要输入名称（typeId=0 且 typeName=空 时为 true）
     */
    var needInputName: Boolean = false

    /**
     * 是否为新建分类
     */
    @Transient var newTypeId: Boolean = false

    /**
     * 该分组下的所有商品
     */
    var products: MutableList<OCRDishModel> = ArrayList()

    /**
     * 分组包含的分类ID列表（手动分组使用）
     */
    var typeIdList: MutableList<Long> = ArrayList()

    fun getProductCount(): Int {
        return products.size
    }

    companion object {
        /**
         * 构建分组数据
         * @param list OCR 识别的商品列表
         * @param manualTypeIds 手动勾选的分类ID列表
         * @param manualTypeNameMap 分类ID到名称的映射
         * @return 分组列表
         */
        fun groupFromList(
            list: List<OCRDishModel>,
            manualTypeIds: List<Long>,
            manualTypeNameMap: Map<Long, String> = emptyMap()
        ): List<OCRGroupModel> {
            // Each LinkedHashMap keeps groups in the order their first dish appears, and a group's
            // name, parent and manual flag are taken from that first dish.
            val groupMap = LinkedHashMap<Long, OCRGroupModel>()
            val typeNameGroupMap = LinkedHashMap<String, OCRGroupModel>()
            val manualTypeNameGroupMap = LinkedHashMap<String, OCRGroupModel>()
            val noTypeDishList = mutableListOf<OCRDishModel>()

            // 按 typeId、typeIds 组合或 typeName 分组
            for (dish in list) {
                // A positive typeId wins even when the dish also has typeIds or a typeName.
                if (dish.typeId > 0) {
                    // 有分类ID，按 typeId 分组
                    val typeId = dish.typeId
                    val group = groupMap.getOrPut(typeId) {
                        OCRGroupModel().apply {
                            this.typeId = dish.typeId
                            this.parentTypeId = dish.parentTypeId
                            this.typeName = dish.typeName
                            // True only when this typeId is among the caller's manualTypeIds.
                            this.isManualType = manualTypeIds.contains(dish.typeId)
                        }
                    }
                    group.products.add(dish)
                } else {
                    if (dish.typeIds.isNotEmpty()) {
                        // 手动分类分组：按分类ID组合分组
                        val typeIdKey = dish.typeIds.sorted().joinToString("_")
                        val group = manualTypeNameGroupMap.getOrPut(typeIdKey) {
                            OCRGroupModel().apply {
                                this.typeId = 0
                                // IDs absent from manualTypeNameMap or mapped to an empty name are
                                // skipped, so with {4: "A", 9: ""} the name is "A". typeIdList
                                // keeps the first dish's unsorted order.
                                this.typeName = dish.typeIds.mapNotNull { manualTypeNameMap[it] }.filter { it.isNotEmpty() }.joinToString(";")
                                this.isManualType = true
                                this.typeIdList = dish.typeIds.toMutableList()
                            }
                        }
                        group.products.add(dish)
                    } else if (dish.typeName.isNotEmpty()) {
                        // 按 typeName 分组
                        val typeName = dish.typeName
                        val group = typeNameGroupMap.getOrPut(typeName) {
                            OCRGroupModel().apply {
                                this.typeId = 0L
                                this.typeName = dish.typeName
                            }
                        }
                        group.products.add(dish)
                    } else {
                        // typeId=0 且 typeName=空：需要单独处理
                        noTypeDishList.add(dish)
                    }
                }
            }

            // 转换为列表，按分组加入顺序排列
            val result = mutableListOf<OCRGroupModel>()
            result.addAll(groupMap.values)
            result.addAll(manualTypeNameGroupMap.values)
            result.addAll(typeNameGroupMap.values)

            // 最后添加特殊分组：typeId=0 且 typeName=空
            if (noTypeDishList.isNotEmpty()) {
                // needInputName is set only on this group, and its products list is the same list
                // instance collected above.
                val noTypeGroup = OCRGroupModel().apply {
                    this.typeId = 0L
                    this.typeName = ""
                    this.needInputName = true
                    this.products = noTypeDishList
                }
                result.add(noTypeGroup)
            }
            return result
        }
    }
}
