/*
 * Lists five fixed levels, each constant carrying its number in level; for example, E40 yields 40.
 */
package com.talrenix.qianshanjy.model;

public enum BtElectric {
    E0(0),
    E36(36),
    E38(38),
    E40(40),
    E42(42);
    public int level;

    BtElectric(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
