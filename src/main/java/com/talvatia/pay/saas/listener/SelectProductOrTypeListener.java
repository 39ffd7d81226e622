package com.talvatia.pay.saas.listener;

import java.util.List;
import java.util.Map;

/**
 * Receives the products (or product groups) a picker chose: their ids, their names by id, and
 * whether the ids are product ids.
 */
public interface SelectProductOrTypeListener {
    void selectedCallback(List<Long> checkedList, Map<Long, String> spNames, boolean isSpId);
}
