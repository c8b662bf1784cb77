/*
 * Declares no members of its own, so it holds only what CustomMsg holds.
 */
package com.talrenix.qianshanjy.model;

public class CustomImageMsg extends CustomMsg {

}
