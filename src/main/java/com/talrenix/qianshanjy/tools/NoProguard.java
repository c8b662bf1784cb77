/*
 * Declares an empty interface with no methods; implementing it adds no behavior.
 */
package com.talrenix.qianshanjy.tools;

public interface NoProguard {
}
