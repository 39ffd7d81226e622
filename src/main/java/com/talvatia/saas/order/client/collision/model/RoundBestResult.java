/*
 * The config that gives the largest discount in one collision round, with its match.
 */
package com.talvatia.saas.order.client.collision.model;

import com.talvatia.saas.order.client.data.collision.CollisionGoodsConfig;

import java.util.List;

public class RoundBestResult {
    public long disAmt;
    public CollisionGoodsConfig config;
    public List<MatchedRuleItem> matchedItems;
    public int appliedCount;
}
