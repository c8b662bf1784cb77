package com.talrenix.qianshanjy.server;

/** Answers one action path. */
public interface Action {
    Object handle(Call call);
}
