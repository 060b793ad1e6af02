/*
 * Request for the cancel-order API. It fixes the URI, starts at version "1.0" and names
 * CancelOrderResponse as its response class; the options and business model stay null until set.
 */
package com.evletix.hw.support.jeepay.request;

import com.evletix.hw.support.jeepay.model.JeepayObject;
import com.evletix.hw.support.jeepay.net.RequestOptions;
import com.evletix.hw.support.jeepay.response.CancelOrderResponse;

public class CancelOrderRequest
  implements JeepayRequest<CancelOrderResponse> {
    private String apiVersion = "1.0";

    /**
     * There is no setter, so this URI is the same for every instance.
     */
    private String apiUri = "api/pay/cancelOrder";

    private RequestOptions options;

    /**
     * Holds whatever model was last passed to setBizModel.
     */
    private JeepayObject bizModel = null;

    @Override
    public String getApiUri() {
        return this.apiUri;
    }
    @Override
    public String getApiVersion() {
        return this.apiVersion;
    }
    @Override
    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }
    @Override
    public RequestOptions getRequestOptions() {
        return this.options;
    }
    @Override
    public void setRequestOptions(RequestOptions options) {
        this.options = options;
    }
    @Override
    public JeepayObject getBizModel() {
        return this.bizModel;
    }
    @Override
    public void setBizModel(JeepayObject bizModel) {
        this.bizModel = bizModel;
    }
    @Override
    public Class<CancelOrderResponse> getResponseClass() {
        return CancelOrderResponse.class;
    }
}
