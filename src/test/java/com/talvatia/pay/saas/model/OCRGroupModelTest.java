/*
 * Parses dishes from menu OCR JSON into OCRDishModel, then groups them with
 * OCRGroupModel.groupFromList, given the type ids chosen by hand and a map of type names. The
 * groups come back in a fixed order: manual type ids first, then named type-id combinations, then
 * type names. Last come the dishes that still need a group name typed in. Units and upload type
 * ids are checked straight after parsing, before grouping.
 */
package com.talvatia.pay.saas.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.talvatia.pay.translate.I18nUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dishes read by menu OCR, parsed and grouped for import: by type id, by manual type-id
 * combination, by type name, and last those that need a group name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OCRGroupModelTest {

    @Test
    public void dishesAreGroupedByTypeThenCombinationThenNameThenUnnamed() throws Exception {
        // Translations are set up before parsing; the bare unit 元 is expected back as copy.
        I18nUtils.init(ApplicationProvider.<Application>getApplicationContext());
        JSONArray json = new JSONArray("["
                + "{'name':'宫保鸡丁','price':2800,'unit':'元/份','typeId':11,'typeName':'热菜'},"
                + "{'name':'拍黄瓜','price':1200,'unit':'元','typeName':'凉菜'},"
                + "{'name':'米饭','price':200,'typeIds':[9,4]},"
                + "{'name':'鱼香肉丝','price':2600,'typeId':11,'typeName':'热菜'},"
                + "{'name':'馒头','price':100,'typeIds':[4,9]},"
                + "{'name':'特调','price':1800}]");
        List<OCRDishModel> dishes = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            OCRDishModel dish = new OCRDishModel();
            dish.parseWithJSON(json.getJSONObject(i));
            dishes.add(dish);
        }
        // A unit with a slash keeps the part after it.
        assertEquals("份", dishes.get(0).getUnit());
        assertEquals("copy", dishes.get(1).getUnit());
        // The type ids are kept in the order read: 9, then 4.
        assertEquals(Arrays.asList(9L, 4L), dishes.get(2).getUploadTypeIds());

        Map<Long, String> names = new HashMap<>();
        names.put(4L, "主食");
        // Type 9 has an empty name, so the combination of 9 and 4 is expected under 主食. 米饭 and 馒头
        // list the ids in opposite orders, yet are expected in that one group.
        names.put(9L, "");
        // 11 is the manual type, so 宫保鸡丁 and 鱼香肉丝 make the first group, marked manual.
        List<OCRGroupModel> groups = OCRGroupModel.Companion.groupFromList(dishes, Collections.singletonList(11L), names);

        assertEquals(4, groups.size());
        assertEquals(11L, groups.get(0).getTypeId());
        assertTrue(groups.get(0).isManualType());
        assertEquals(2, groups.get(0).getProductCount());
        assertEquals("主食", groups.get(1).getTypeName());
        assertEquals(Arrays.asList("米饭", "馒头"), Arrays.asList(groups.get(1).getProducts().get(0).getName(),
                groups.get(1).getProducts().get(1).getName()));
        assertEquals("凉菜", groups.get(2).getTypeName());
        // 特调 has no type id and no type name, so it lands in the last group, which asks for a
        // name.
        assertTrue(groups.get(3).getNeedInputName());
        assertEquals("特调", groups.get(3).getProducts().get(0).getName());
    }
}
