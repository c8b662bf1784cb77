package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

/** The actions of one job, registered on the server together. */
public interface ActionGroup {
    void register(StubServer server);
}
