package com.talvatia.pay.saas.template;

import java.util.HashSet;
import java.util.Set;

/** The order ticket's template: which of its parts (such as "billQRCode", the invoice code) print. */
public class TemplateTicketOrder {
    private final Set<String> hiddenKeys = new HashSet<>();

    public boolean isShow(String key) {
        return !hiddenKeys.contains(key);
    }
}
