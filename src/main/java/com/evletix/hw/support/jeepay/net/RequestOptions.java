package com.evletix.hw.support.jeepay.net;

/**
 * 单次请求的选项, 由请求携带
 */
public class RequestOptions {
}
