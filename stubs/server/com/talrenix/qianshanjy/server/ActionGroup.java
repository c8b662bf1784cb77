package com.talrenix.qianshanjy.server;

/** The actions of one job, registered on the server together. */
public interface ActionGroup {
    void register(StubServer server);
}
