package com.talvatia.pay.saas.model.vip;

import java.io.Serializable;

/**
 * A times card (a card for a number of uses) a member holds.
 */
public class TMCardModel implements Serializable {
}
