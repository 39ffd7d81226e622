package com.talvatia.pay.saas.message;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;

/** A message that carries a model, such as the table a paid order freed (what 23). */
public class ModelMessage<T> extends BaseMessage {
    public final T model;

    public ModelMessage(int what, T model) {
        super(what);
        this.model = model;
    }
}
