package com.evletix.hw.support.concurrent;

/**
 * Thread local values holder
 * <p>
 * (1) 在自己的模块中维护
 **/
public interface ThreadValues {

    ClosableThreadLocal<String> DEMO = new ClosableThreadLocal<>();

}
