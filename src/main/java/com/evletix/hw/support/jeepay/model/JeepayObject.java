/*
 * Empty serializable base type; request business models are held as this type.
 */
package com.evletix.hw.support.jeepay.model;

import java.io.Serializable;

/**
 * 实体业务对象（业务数据请求实体必须继承此类）
 */
public class JeepayObject implements Serializable {

    private static final long serialVersionUID = -988525997852495276L;
}
