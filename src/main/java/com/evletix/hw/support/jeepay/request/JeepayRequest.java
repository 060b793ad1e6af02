/*
 * Contract each API request follows: a relative URI, a settable version, per-request options, a
 * business model, and the response class bound to T.
 */
package com.evletix.hw.support.jeepay.request;

import com.evletix.hw.support.jeepay.model.JeepayObject;
import com.evletix.hw.support.jeepay.net.RequestOptions;
import com.evletix.hw.support.jeepay.response.JeepayResponse;

/**
 * 各接口请求需要实现的接口
 * @param <T>
 */
public interface JeepayRequest<T extends JeepayResponse> {

    String getApiUri();

    String getApiVersion();

    void setApiVersion(String version);

    RequestOptions getRequestOptions();

    void setRequestOptions(RequestOptions options);

    JeepayObject getBizModel();

    void setBizModel(JeepayObject bizModel);

    Class<T> getResponseClass();
}
