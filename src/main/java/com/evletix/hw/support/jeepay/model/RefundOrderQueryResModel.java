/*
 * Holds the fields of a refund-order query reply as plain properties on top of JeepayObject, each
 * tagged with an @ApiField name equal to its field name. Every field is a String, Long or Byte
 * reference, so anything not set stays null. The getters and setters pass values through
 * unchanged, and the class derives nothing from them, not even from the two amounts.
 */
package com.evletix.hw.support.jeepay.model;

import com.evletix.hw.support.jeepay.ApiField;

/**
 * 查询退款订单响应实体类
 */
public class RefundOrderQueryResModel extends JeepayObject {

    /**
     * A fixed serialVersionUID keeps Java serialization matching earlier serialized forms.
     * Changing it makes those forms fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 退款订单号
     */
    @ApiField("refundOrderId")
    private String refundOrderId;

    /**
     * 支付订单号
     */
    @ApiField("payOrderId")
    private String payOrderId;

    /**
     * 商户号
     */
    @ApiField("mchNo")
    private String mchNo;

    /**
     * 应用ID
     */
    @ApiField("appId")
    private String appId;

    /**
     * 商户退款单号
     */
    @ApiField("mchRefundNo")
    private String mchRefundNo;

    /**
     * 支付金额, 单位分
     */
    @ApiField("payAmount")
    private Long payAmount;

    /**
     * 退款金额, 单位分
     */
    @ApiField("refundAmount")
    private Long refundAmount;

    /**
     * 货币代码
     */
    @ApiField("currency")
    private String currency;

    /**
     * 退款状态
     */
    @ApiField("state")
    private Byte state;

    /**
     * 渠道订单号
     */
    @ApiField("channelOrderNo")
    private String channelOrderNo;

    /**
     * 渠道错误码
     */
    @ApiField("errCode")
    private String errCode;

    /**
     * 渠道错误描述
     */
    @ApiField("errMsg")
    private String errMsg;

    /**
     * 商户扩展参数
     */
    @ApiField("extParam")
    private String extParam;

    /**
     * 退款成功时间, 毫秒
     */
    @ApiField("successTime")
    private Long successTime;

    /**
     * 创建时间, 毫秒
     */
    @ApiField("createdAt")
    private Long createdAt;

    public String getRefundOrderId() {
        return refundOrderId;
    }

    public void setRefundOrderId(String refundOrderId) {
        this.refundOrderId = refundOrderId;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getMchNo() {
        return mchNo;
    }

    public void setMchNo(String mchNo) {
        this.mchNo = mchNo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMchRefundNo() {
        return mchRefundNo;
    }

    public void setMchRefundNo(String mchRefundNo) {
        this.mchRefundNo = mchRefundNo;
    }

    /**
     * Returns null when unset; it is kept apart from refundAmount and never compared with it here.
     */
    public Long getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(Long payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * Returns null when unset, so a null check must come before unboxing, for example before
     * subtracting it from payAmount.
     */
    public Long getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(Long refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Byte range -128 to 127, and null until set; unboxing a null state throws
     * NullPointerException.
     */
    public Byte getState() {
        return state;
    }

    public void setState(Byte state) {
        this.state = state;
    }

    public String getChannelOrderNo() {
        return channelOrderNo;
    }

    public void setChannelOrderNo(String channelOrderNo) {
        this.channelOrderNo = channelOrderNo;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getExtParam() {
        return extParam;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    /**
     * Null while unset; a set value is a millisecond count held in a Long.
     */
    public Long getSuccessTime() {
        return successTime;
    }

    public void setSuccessTime(Long successTime) {
        this.successTime = successTime;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }
}
