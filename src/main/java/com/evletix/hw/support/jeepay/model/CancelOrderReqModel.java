/*
 * Carries the four identifiers of a cancel-order request as String properties on top of
 * JeepayObject, each tagged with an @ApiField name equal to its field name. Nothing is checked or
 * defaulted: a field left unset stays null, and each setter stores its argument as given.
 */
package com.evletix.hw.support.jeepay.model;

import com.evletix.hw.support.jeepay.ApiField;

/**
 * 撤销订单请求实体类
 */
public class CancelOrderReqModel extends JeepayObject {

    /**
     * A fixed serialVersionUID keeps Java serialization matching earlier serialized forms.
     * Changing it makes those forms fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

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
     * 支付订单号
     */
    @ApiField("payOrderId")
    private String payOrderId;

    /**
     * 商户订单号
     */
    @ApiField("mchOrderNo")
    private String mchOrderNo;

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

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getMchOrderNo() {
        return mchOrderNo;
    }

    public void setMchOrderNo(String mchOrderNo) {
        this.mchOrderNo = mchOrderNo;
    }
}
