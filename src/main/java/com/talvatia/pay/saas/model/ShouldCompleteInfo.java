package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * Shop information the merchant still has to fill in (the server says which).
 */
public class ShouldCompleteInfo implements Serializable {
}
