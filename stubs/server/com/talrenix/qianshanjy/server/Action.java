package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

/** Answers one action path. */
public interface Action {
    Object handle(Call call);
}
