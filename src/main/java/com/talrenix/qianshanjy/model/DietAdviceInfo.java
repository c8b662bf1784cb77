package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * One diet advice entry of a prescription. No screen reads its content.
 */
public class DietAdviceInfo implements JsonInterface {
}
