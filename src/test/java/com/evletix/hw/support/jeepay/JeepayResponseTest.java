/*
 * Checks how the Jeepay request and reply classes work with fastjson2. A request reports its own
 * API path and version and the reply class to parse into, and each reply type's get() hands back
 * the model held under the reply's "data" key. Replies are parsed straight from JSON text, so no
 * server is involved. A reply that lacks "data" must still yield a model object.
 */
package com.evletix.hw.support.jeepay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.evletix.hw.support.jeepay.model.CancelOrderReqModel;
import com.evletix.hw.support.jeepay.model.PayOrderQueryResModel;
import com.evletix.hw.support.jeepay.model.RefundOrderQueryResModel;
import com.evletix.hw.support.jeepay.request.CancelOrderRequest;
import com.evletix.hw.support.jeepay.response.CancelOrderResponse;
import com.evletix.hw.support.jeepay.response.PayOrderQueryResponse;
import com.evletix.hw.support.jeepay.response.RefundOrderQueryResponse;

import com.alibaba.fastjson2.JSON;
import org.junit.jupiter.api.Test;

class JeepayResponseTest {

    @Test
    void cancelOrderRequestAndItsReply() {
        CancelOrderRequest request = new CancelOrderRequest();
        // The path and version come from the request object itself, with nothing set on it
        // beforehand.
        assertEquals("api/pay/cancelOrder", request.getApiUri());
        assertEquals("1.0", request.getApiVersion());
        CancelOrderReqModel model = new CancelOrderReqModel();
        model.setPayOrderId("P100");
        request.setBizModel(model);

        String reply = "{\"code\":0,\"msg\":\"SUCCESS\",\"data\":{\"mchNo\":\"M1\",\"appId\":\"A1\",\"payOrderId\":\"P100\",\"mchOrderNo\":\"O1\"}}";
        // getResponseClass() supplies the type to parse into, and get() unwraps "data". For a
        // cancel, the reply model is the same CancelOrderReqModel type that the request sends.
        CancelOrderReqModel cancelled = JSON.parseObject(reply, request.getResponseClass()).get();
        assertEquals("M1", cancelled.getMchNo());
        assertEquals("P100", cancelled.getPayOrderId());
    }

    @Test
    void queryRepliesFillTheirModels() {
        // Only "data" is given, with no code or msg. JSON integers land in the model's Long and
        // Byte fields (1250 becomes 1250L, state 2 becomes byte 2), and the currency text is kept
        // as sent, lower case included.
        PayOrderQueryResModel pay = JSON.parseObject("{\"data\":{\"payOrderId\":\"P1\",\"amount\":1250,\"state\":2,"
                + "\"currency\":\"hkd\",\"successTime\":1700000000000}}", PayOrderQueryResponse.class).get();
        assertEquals("P1", pay.getPayOrderId());
        assertEquals(1250L, pay.getAmount());
        assertEquals((byte) 2, pay.getState());
        assertEquals("hkd", pay.getCurrency());
        assertEquals(1700000000000L, pay.getSuccessTime());

        RefundOrderQueryResModel refund = JSON.parseObject("{\"data\":{\"refundOrderId\":\"R1\",\"payAmount\":1250,"
                + "\"refundAmount\":500,\"state\":1}}", RefundOrderQueryResponse.class).get();
        assertEquals("R1", refund.getRefundOrderId());
        assertEquals(1250L, refund.getPayAmount());
        assertEquals(500L, refund.getRefundAmount());
        assertEquals((byte) 1, refund.getState());
    }

    @Test
    void replyWithoutDataGivesAnEmptyModel() {
        String reply = "{\"code\":9999,\"msg\":\"failed\"}";
        // An error reply with code 9999 and no "data" still gives a non-null model from get() for
        // each of the three reply types, with its fields left null.
        assertNotNull(JSON.parseObject(reply, CancelOrderResponse.class).get());
        assertNull(JSON.parseObject(reply, PayOrderQueryResponse.class).get().getPayOrderId());
        assertNull(JSON.parseObject(reply, RefundOrderQueryResponse.class).get().getRefundOrderId());
    }
}
