/*
 * Collection checks for the order discount engine: a null collection counts as empty.
 */
package com.talvatia.saas.order.client.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
