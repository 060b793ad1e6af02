/*
 * Service code strings; each value equals its constant name.
 */
package com.evletix.hw.support.constant;

public class ServiceCodeConstant {

    public static final String KJC_PUSH = "KJC_PUSH";

    /**
     * 港澳单向投保确认码
     */
    public static final String HK_SUBMIT = "HK_SUBMIT";
}
