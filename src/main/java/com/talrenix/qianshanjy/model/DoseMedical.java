package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * One medicine of a running medication reminder. No screen reads its content.
 */
public class DoseMedical implements JsonInterface {
}
