/*
 * Checked Throwable subclass that adds no fields, constructors or methods.
 */
package com.baidu.tts.error;

public class TtsThrowable extends Throwable {}
