/*
 * String codes for identity document types. Several groups reuse the same two-digit values: for
 * example, HK_ID and BUZ_REG_NO are both "00". A code therefore only has meaning together with the
 * group it was read for. The owner codes are single letters and sit apart from the two-digit ones.
 */
package com.evletix.hw.support.constant;

/**
 * IdentifyTypeConstants
 *
 **/
public class IdentifyTypeConstant {
    /*********HK VEHICLE******************/
    /**
     * HK-ID
     **/
    public static final String HK_ID = "00";
    /**
     * None-HK-ID
     **/
    public static final String NOT_HK_ID = "01";
/**
 * PASSPORT（护照)）
 */
    public static final String PASSPORT = "03";

    /**
     * certificate china service center（证书）
     */
    public static final String CERTIFICATE = "06";

    /**
     * no id（无证件号码)
     */
    public static final String NO_ID  = "88";

    /**
     * other id（其他证件号码）
     */
    public static final String OTH = "99";

    /**
     * 车主证件 HOLDER id type
     **/
    public static final String OWNER_HK_ID = "H";
    /**
     * Unlike the other owner codes, this one is a longer escaped literal, so matching needs the
     * full string, not one letter.
     */
    public static final String OWNER_PASSPORT = "\u8eca\u4e3b\u8b49\u4ef6-P-\u8b77\u7167";
    /*********HK Excluded 车主非营业性号码******************/
    public static final String BUZ_REG_NO = "00";
    /**
     * Owner registration numbers count up from 00 to 04, overlapping the document-type codes
     * above.
     */
    public static final String CO_REG_NO = "01";
    public static final String NON_PROFIT_ORG_NO = "02";
    public static final String SCHOOL_REG_NO = "03";
    public static final String COMPANY_REG_NO = "04";

    /**
     * Single-letter codes, like OWNER_HK_ID, for the owner holder type.
     */
    public static final String OWNER_REG_NO = "F";
    public static final String OWNER_NON_GOV_NO = "T";
}
