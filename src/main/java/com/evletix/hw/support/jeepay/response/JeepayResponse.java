package com.evletix.hw.support.jeepay.response;

import java.io.Serializable;

import com.alibaba.fastjson2.JSONObject;

/**
 * 响应基类, data 为网关返回的业务数据
 */
public class JeepayResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the reply has no data.
     */
    private JSONObject data;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
