package com.talvatia.pay.saas.params;

import java.io.Serializable;

/**
 * Base of the request parameter holders.
 */
public class BaseParams implements Serializable {
}
