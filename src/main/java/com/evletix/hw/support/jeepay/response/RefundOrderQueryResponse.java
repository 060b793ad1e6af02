/*
 * Turns the inherited data into a RefundOrderQueryResModel; when data is null, a new empty model
 * is returned rather than null.
 */
package com.evletix.hw.support.jeepay.response;

import com.evletix.hw.support.jeepay.model.RefundOrderQueryResModel;

/****
 * 查询退款订单-响应
 */
public class RefundOrderQueryResponse extends JeepayResponse {

    private static final long serialVersionUID = 7654172640802954221L;

    public RefundOrderQueryResModel get(){
        if(this.getData() == null){
            return new RefundOrderQueryResModel();
        }
        return this.getData().toJavaObject(RefundOrderQueryResModel.class);
    }
}
