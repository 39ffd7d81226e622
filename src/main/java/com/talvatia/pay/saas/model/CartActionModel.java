package com.talvatia.pay.saas.model;

/**
 * An action offered on the cart of a table (its id is the permission that allows it).
 */
public class CartActionModel {
    public String actionId;
    public String actionName;
    public boolean enable = true;

    public static CartActionModel getCartActionModel(String actionId) {
        CartActionModel model = new CartActionModel();
        model.actionId = actionId;
        switch (actionId) {
            case "700403060800":
            case "700403061900":
                model.actionName = "撤台";
                break;
            default:
                model.actionName = actionId;
                break;
        }
        return model;
    }
}
