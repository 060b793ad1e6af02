/*
 * Wraps a value together with a cleanup action for it. withCleanUp obtains the value from the
 * supplier, and the constructor registers a Stage with one shared Cleaner, so cleanUp runs on the
 * value once this wrapper is no longer reachable.
 */
package com.evletix.hw.support;

import java.lang.ref.Cleaner;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Compatible with {@link java.lang.ref.Cleaner}
 **/
public class Cleanable<T> {

    private final static Cleaner CLEANER = Cleaner.create();
    private final T value;

    private Cleanable(T value, Consumer<T> cleanUp) {
        this.value = value;
        // The wrapper itself is registered, but only Stage is kept by the Cleaner, so the wrapper
        // can still become unreachable and cleanUp then runs on a Cleaner thread.
        CLEANER.register(this, new Stage<>(value, cleanUp));
    }

    public T getValue() {
        return value;
    }

    // 注意：内嵌类不可以有该类的引用
    private record Stage<T>(T value, Consumer<T> cleanUp) implements Runnable {
        @Override
        public void run() {
            cleanUp.accept(value);
        }
    }

    public static <T> Cleanable<T> withCleanUp(Supplier<T> supplier, Consumer<T> cleanUp) {
        final T value = supplier.get();
        return new Cleanable<>(value, cleanUp);
    }
}
