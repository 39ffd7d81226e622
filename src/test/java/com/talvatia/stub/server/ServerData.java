package com.talvatia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Lets tests read the stand-in server's state (its lists are package-private). */
public final class ServerData {

    public static JsonArray list(StubServer server, String name) {
        return server.getState().list(name);
    }

    public static JsonObject find(StubServer server, String list, String field, String value) {
        return server.getState().find(list, field, value);
    }
}
