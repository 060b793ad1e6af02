/*
 * Wraps any Lock so that acquiring it can return an AutoCloseable Stage, letting
 * try-with-resources release the lock. Every Lock method forwards to the wrapped delegate. The
 * lock0 variants acquire first and create a Stage only after the lock is held. Each Stage's close
 * calls unlock exactly once on the same ClosableLock, so closing one Stage twice releases the lock
 * twice.
 */
package com.evletix.hw.support.concurrent;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import org.jetbrains.annotations.NotNull;

public class ClosableLock implements Lock {

    private final Lock delegate;

    public ClosableLock(Lock lock) {
        this.delegate = lock;
    }

    /**
     * Returns the argument itself when it is already a ClosableLock, so wrapping twice adds no
     * second layer of forwarding.
     */
    public static ClosableLock warp(Lock lock) {
        return (lock instanceof ClosableLock) ? ((ClosableLock) lock)
                : new ClosableLock(lock);
    }

    public Stage lock0() {
        lock();
        return new Stage();
    }

    public Stage lockInterruptibly0() throws InterruptedException {
        lockInterruptibly();
        return new Stage();
    }

    /**
     * Returns null when the lock is not free; in try-with-resources a null resource is never
     * closed, so no unlock happens for a lock that was not acquired.
     */
    public Stage tryLock0() throws InterruptedException {
        return tryLock() ? new Stage() : null;
    }

    /**
     * Same null-on-failure rule as tryLock0(); null comes back after the wait runs out, and an
     * interrupt during the wait propagates.
     */
    public Stage tryLock0(long time, @NotNull TimeUnit unit) throws InterruptedException {
        return tryLock(time, unit) ? new Stage() : null;
    }

    @Override
    public void lock() {
        delegate.lock();
    }

    @Override
    public void lockInterruptibly() throws InterruptedException {
        delegate.lockInterruptibly();
    }

    @Override
    public boolean tryLock() {
        return delegate.tryLock();
    }

    @Override
    public boolean tryLock(long time, @NotNull TimeUnit unit) throws InterruptedException {
        return delegate.tryLock(time, unit);
    }

    @Override
    public void unlock() {
        delegate.unlock();
    }

    @Override
    @NotNull
    public Condition newCondition() {
        return delegate.newCondition();
    }

    /**
     * Inner class, so each Stage unlocks the ClosableLock that created it.
     */
    public class Stage implements AutoCloseable {

        @Override
        public void close() throws Exception {
            unlock();
        }
    }

}
