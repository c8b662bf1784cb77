package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * One entry of the illness history list. No screen reads its content.
 */
public class IllHistory implements JsonInterface {
}
