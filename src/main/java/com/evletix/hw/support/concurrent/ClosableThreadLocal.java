/*
 * Wraps a ThreadLocal so that a value's lifetime can be scoped with try-with-resources. start or
 * startWith returns a ToClose whose close removes the current thread's value. After removal, the
 * next getValue yields the supplier's initial value again, or null for the no-argument
 * constructor.
 */
package com.evletix.hw.support.concurrent;

import java.util.function.Supplier;

/**
 * Thread Local with start() and close()
 **/
public class ClosableThreadLocal<T> {

    private final ThreadLocal<T> threadLocal;

    public ClosableThreadLocal(Supplier<? extends T> supplier) {
        this.threadLocal = ThreadLocal.withInitial(supplier);
    }

    public ClosableThreadLocal() {
        this.threadLocal = new ThreadLocal<>();
    }

    public T getValue() {
        return threadLocal.get();
    }

    public void setValue(T value) {
        threadLocal.set(value);
    }

    /**
     * Any value set inside the runnable is removed when it ends. RuntimeExceptions pass through,
     * while checked exceptions from close are dropped.
     */
    public void run(Runnable runnable) {
        try (ToClose ignored = this.start()) {
            runnable.run();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Sets the value before returning the closer, so the value is visible for the whole try block.
     */
    public ToClose startWith(T value) {
        this.setValue(value);
        return new ToClose();
    }

    public ToClose start() {
        return new ToClose();
    }

    public class ToClose implements AutoCloseable {

        @Override
        public void close() throws Exception {
            threadLocal.remove();
        }

    }

}
