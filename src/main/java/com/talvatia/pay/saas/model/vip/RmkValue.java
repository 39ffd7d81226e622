/*
 * Pairs a remark name with its added value for CustomerModel remark lists.
 */
package com.talvatia.pay.saas.model.vip;

import com.talvatia.pay.saas.model.BaseModel;

class RmkValue extends BaseModel {
    public String rmkAddValue;
    public String rmkName;
}
