package com.talvatia.pay.saas.template;

import java.util.HashMap;
import java.util.Map;

/**
 * The shop's ticket templates by their code ("07" the order ticket). A template the shop has not
 * changed shows all its parts.
 */
public class PrintTemplateManager {
    private static final PrintTemplateManager INSTANCE = new PrintTemplateManager();
    private final Map<String, Object> templates = new HashMap<>();

    public static PrintTemplateManager getTemplast() {
        return INSTANCE;
    }

    public synchronized Object getTemplate(String code) {
        Object template = templates.get(code);
        if (template == null) {
            template = new TemplateTicketOrder();
            templates.put(code, template);
        }
        return template;
    }
}
