/*
 * Declares a serializable product-type model that has no fields.
 */
package com.talvatia.pay.saas.model

import java.io.Serializable

class SpProductTypeModel : Serializable {
}
