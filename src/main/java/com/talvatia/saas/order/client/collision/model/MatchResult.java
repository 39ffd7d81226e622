/*
 * The match of one collision config against the order: copies possible and the matched
 * sub-products.
 */
package com.talvatia.saas.order.client.collision.model;

import java.util.List;

public class MatchResult {
    public int collisionCount;
    public List<MatchedRuleItem> matchedItems;
}
