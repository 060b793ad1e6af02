/*
 * Turns the inherited data into a CancelOrderReqModel, giving a new empty model when data is null.
 */
package com.evletix.hw.support.jeepay.response;

import com.evletix.hw.support.jeepay.model.CancelOrderReqModel;

public class CancelOrderResponse
  extends JeepayResponse  {

  private static final long serialVersionUID = 1L;

  public CancelOrderReqModel get() {
    return getData() == null ? new CancelOrderReqModel()
      : getData().toJavaObject(CancelOrderReqModel.class);
  }
}
