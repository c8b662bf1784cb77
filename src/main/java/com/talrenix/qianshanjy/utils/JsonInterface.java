package com.talrenix.qianshanjy.utils;

import com.talrenix.qianshanjy.tools.NoProguard;

/**
 * 只用来标记, 简单对象
 * 
 */
public interface JsonInterface extends NoProguard {

}
