package com.evletix.hw.support.constant;

/**
 * 制裁约定常量
 **/
public class SanctionConstant {

    /**危险人群分类-个人*/
    public static final String ENTITY_INDIVIDUAL = "1";
    /**危险人群分类-团体*/
    public static final String ENTITY_CORPORATE = "2";

    /**缓存的匹配对象分类-个人*/
    public static final String PARTY_INDIVIDUAL = "I";
    /**缓存的匹配对象分类-团体*/
    public static final String PARTY_CORPORATE = "C";

    /**匹配状态-未匹配*/
    public static final String MATCH_STATUS_DRAFT = "0";
    /**匹配状态-成功*/
    public static final String MATCH_STATUS_SUCCESS = "1";
    /**匹配状态-失败*/
    public static final String MATCH_STATUS_FAILED = "2";

    /**业务类型-投保*/
    public static final String BUSINESS_TYPE_PROPOSAL = "Proposal";
    /**业务类型-续保*/
    public static final String BUSINESS_TYPE_RENEWAL = "Renewal";
    /**业务类型-保全*/
    public static final String BUSINESS_TYPE_ENDORSE = "Endor";
}
