/*
 * Tests two try-with-resources helpers. For ClosableLock, a ReentrantLock is wrapped, and its hold
 * count plus a probe from another thread show that the lock is held inside each block opened by
 * lock0, lockInterruptibly0 or tryLock0 and released when the block closes. For
 * ClosableThreadLocal, the tests check that a value set by startWith is seen by the current thread
 * alone and only inside the block. They also check that values from the initial supplier do not
 * carry over between run and start blocks, and that run lets an exception reach the caller.
 */
package com.evletix.hw.support.concurrent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.jupiter.api.Test;

class ConcurrentTest {

    /**
     * Tries the lock from a pool thread with a 50 ms wait and reports whether it got it. The probe
     * must run elsewhere because ReentrantLock is reentrant: the calling thread would always
     * succeed. A null stage means the wait timed out, and try-with-resources skips closing a null
     * resource; a stage that was obtained is released before the result is returned.
     */
    private static boolean freeForAnotherThread(ClosableLock lock) throws Exception {
        return CompletableFuture.supplyAsync(() -> {
            try (ClosableLock.Stage stage = lock.tryLock0(50, TimeUnit.MILLISECONDS)) {
                return stage != null;
            } catch (Exception e) {
                // Supplier cannot throw checked exceptions, so any failure is wrapped and surfaces
                // from get as an ExecutionException.
                throw new IllegalStateException(e);
            }
        }).get();
    }

    @Test
    void lockIsHeldForExactlyOneBlock() throws Exception {
        ReentrantLock delegate = new ReentrantLock();
        ClosableLock lock = ClosableLock.warp(delegate);
        assertSame(lock, ClosableLock.warp(lock));
        try (ClosableLock.Stage ignored = lock.lock0()) {
            assertEquals(1, delegate.getHoldCount());
            assertFalse(freeForAnotherThread(lock));
        }
        assertEquals(0, delegate.getHoldCount());
        assertTrue(freeForAnotherThread(lock));

        try (ClosableLock.Stage ignored = lock.lockInterruptibly0()) {
            assertEquals(1, delegate.getHoldCount());
        }
        // No other thread holds the lock here, so tryLock0 is expected to succeed; a failed
        // attempt would yield null, which assertNotNull catches.
        try (ClosableLock.Stage stage = lock.tryLock0()) {
            assertNotNull(stage);
            assertFalse(freeForAnotherThread(lock));
        }
        assertEquals(0, delegate.getHoldCount());
    }

    @Test
    void threadLocalValueLastsOneBlock() throws Exception {
        ClosableThreadLocal<String> value = ThreadValues.DEMO;
        try (ClosableThreadLocal<String>.ToClose ignored = value.startWith("tenant-a")) {
            assertEquals("tenant-a", value.getValue());
            // supplyAsync runs on a common-pool thread that never had a value set, so null is
            // expected there.
            assertNull(CompletableFuture.supplyAsync(value::getValue).get());
        }
        assertNull(value.getValue());

        ClosableThreadLocal<StringBuilder> withInitial = new ClosableThreadLocal<>(StringBuilder::new);
        withInitial.run(() -> withInitial.getValue().append("x"));
        // The second run checks that an exception thrown inside the block reaches the caller
        // unchanged.
        assertThrows(NumberFormatException.class, () -> withInitial.run(() -> Integer.parseInt("x")));
        try (ClosableThreadLocal<StringBuilder>.ToClose ignored = withInitial.start()) {
            assertEquals("", withInitial.getValue().toString());
            withInitial.getValue().append("y");
        }
        // After the block the builder is empty again, so the y appended inside went away with the
        // closed value.
        assertEquals("", withInitial.getValue().toString());
    }
}
