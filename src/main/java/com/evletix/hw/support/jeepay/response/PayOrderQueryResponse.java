/*
 * Turns the inherited data into a PayOrderQueryResModel; when data is null, a new empty model is
 * returned instead of null.
 */
package com.evletix.hw.support.jeepay.response;

import com.evletix.hw.support.jeepay.model.PayOrderQueryResModel;

/****
 * 查询支付订单-响应
 */
public class PayOrderQueryResponse extends JeepayResponse {

    private static final long serialVersionUID = 7654172640802954221L;

    public PayOrderQueryResModel get(){
        if(this.getData() == null){
            return new PayOrderQueryResModel();
        }
        return this.getData().toJavaObject(PayOrderQueryResModel.class);
    }
}
