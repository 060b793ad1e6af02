/*
 * Holds the fields of a pay-order query reply as plain properties on top of JeepayObject, each
 * tagged with an @ApiField name equal to its field name. Every field is a reference type (String,
 * Long or Byte), so a value that was never set stays null. Each getter returns the stored
 * reference, and each setter stores its argument with no check or conversion.
 */
package com.evletix.hw.support.jeepay.model;

import com.evletix.hw.support.jeepay.ApiField;

/**
 * 查询支付订单响应实体类
 */
public class PayOrderQueryResModel extends JeepayObject {

    /**
     * A fixed serialVersionUID keeps Java serialization matching earlier serialized forms.
     * Changing it makes those forms fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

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
     * 商户订单号
     */
    @ApiField("mchOrderNo")
    private String mchOrderNo;

    /**
     * 支付接口代码
     */
    @ApiField("ifCode")
    private String ifCode;

    /**
     * 支付方式
     */
    @ApiField("wayCode")
    private String wayCode;

    /**
     * 支付金额, 单位分
     */
    @ApiField("amount")
    private Long amount;

    /**
     * 货币代码
     */
    @ApiField("currency")
    private String currency;

    /**
     * 支付订单状态
     */
    @ApiField("state")
    private Byte state;

    /**
     * 客户端IP
     */
    @ApiField("clientIp")
    private String clientIp;

    /**
     * 商品标题
     */
    @ApiField("subject")
    private String subject;

    /**
     * 商品描述
     */
    @ApiField("body")
    private String body;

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
     * 支付成功时间, 毫秒
     */
    @ApiField("successTime")
    private Long successTime;

    /**
     * 创建时间, 毫秒
     */
    @ApiField("createdAt")
    private Long createdAt;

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

    public String getMchOrderNo() {
        return mchOrderNo;
    }

    public void setMchOrderNo(String mchOrderNo) {
        this.mchOrderNo = mchOrderNo;
    }

    public String getIfCode() {
        return ifCode;
    }

    public void setIfCode(String ifCode) {
        this.ifCode = ifCode;
    }

    public String getWayCode() {
        return wayCode;
    }

    public void setWayCode(String wayCode) {
        this.wayCode = wayCode;
    }

    /**
     * Returns null, not 0, when no amount was set, so unboxing the result into a long without a
     * null check throws NullPointerException.
     */
    public Long getAmount() {
        return amount;
    }

    /**
     * Stores the value as given; nothing here rejects null, zero or negative amounts.
     */
    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * A Byte holds values from -128 to 127 and is null until set, so unboxing it without a null
     * check throws NullPointerException.
     */
    public Byte getState() {
        return state;
    }

    public void setState(Byte state) {
        this.state = state;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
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
     * Returns null while unset. A set value is a count of milliseconds held in a Long, so unbox
     * only after a null check.
     */
    public Long getSuccessTime() {
        return successTime;
    }

    public void setSuccessTime(Long successTime) {
        this.successTime = successTime;
    }

    /**
     * Returns null while unset, like the other Long fields.
     */
    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }
}
