/*
 * Tests LargeData's factories, which hand back MapDB collections or an Atomic.Var wrapped in a
 * Cleanable holder. The first test keeps only the map and drops its holder, then forces
 * collections until a put fails with IllegalAccessError, which shows that the backing DB is closed
 * once the holder becomes unreachable. The other tests keep their holders in the holders field so
 * the DBs stay open while 10,000 items are written in descending order. They then check sizes,
 * lookups, list order and that tree-backed collections come back sorted, and they cover
 * buildWithDb with a custom map.
 */
package com.evletix.hw.support.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evletix.hw.support.Cleanable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.mapdb.Atomic;
import org.mapdb.Serializer;

class LargeDataTest {
    private static final int COUNT = 10_000;

    @Test
    void dbIsClosedOnceItsHolderIsUnreachable() throws InterruptedException {
        // Only the map is kept; its Cleanable holder is dropped at once.
        Map<String, String> map = LargeData.<String, String>newHTreeMap().getValue();
        // Stays null until a put fails, which ends the loop.
        IllegalAccessError closed = null;
        // Up to 100 rounds 50 ms apart, about five seconds plus GC time, because System.gc is only
        // a request and one call may not run the cleaner.
        for (int i = 0; i < 100 && closed == null; i++) {
            System.gc();
            Thread.sleep(50);
            try {
                map.put("k", "v");
            } catch (IllegalAccessError e) {
                closed = e;
            }
        }
        assertNotNull(closed, "the DB was not closed");
    }

    // The Cleanable holders are kept in fields: once a holder is unreachable, its DB is closed.
    private Cleanable<?>[] holders;

    @Test
    void mapsStoreManyEntriesAndTheTreeMapIsSorted() {
        Cleanable<? extends Map<Integer, String>> hashHolder = LargeData.newHTreeMap();
        Cleanable<? extends Map<Integer, String>> treeHolder = LargeData.newBTreeMap();
        holders = new Cleanable<?>[]{hashHolder, treeHolder};
        Map<Integer, String> hashMap = hashHolder.getValue();
        Map<Integer, String> treeMap = treeHolder.getValue();
        // Keys go in from 10,000 down to 1, so the ascending order checked below cannot come from
        // insertion order.
        for (int i = COUNT; i > 0; i--) {
            hashMap.put(i, "v" + i);
            treeMap.put(i, "v" + i);
        }
        assertEquals(COUNT, hashMap.size());
        assertEquals("v1234", hashMap.get(1234));
        assertEquals(COUNT, treeMap.size());
        // Ascending order puts keys 1, 2 and 3 first even though they were inserted last.
        assertEquals(List.of(1, 2, 3), new ArrayList<>(treeMap.keySet()).subList(0, 3));
    }

    @Test
    void setsListAndVarStoreManyItemsAndTheTreeSetIsSorted() {
        Cleanable<? extends Set<String>> hashHolder = LargeData.newHashSet();
        Cleanable<? extends Set<String>> treeHolder = LargeData.newTreeSet();
        Cleanable<? extends List<Integer>> listHolder = LargeData.indexTreeList();
        Cleanable<Atomic.Var<List<String>>> varHolder = LargeData.newObject();
        holders = new Cleanable<?>[]{hashHolder, treeHolder, listHolder, varHolder};
        Set<String> hashSet = hashHolder.getValue();
        Set<String> treeSet = treeHolder.getValue();
        List<Integer> list = listHolder.getValue();
        for (int i = COUNT; i > 0; i--) {
            hashSet.add("k" + i);
            // Zero-padding to five digits makes string order match numeric order: k00001 sorts
            // first, whereas unpadded k10 would sort before k2.
            treeSet.add(String.format("k%05d", i));
            list.add(i);
        }
        assertEquals(COUNT, hashSet.size());
        assertTrue(hashSet.contains("k77"));
        assertEquals("k00001", treeSet.iterator().next());
        assertEquals(COUNT, list.size());
        // A list keeps insertion order, so index 0 holds the first value added, 10,000.
        assertEquals(COUNT, list.get(0));

        varHolder.getValue().set(List.of("a", "b"));
        assertEquals(List.of("a", "b"), varHolder.getValue().get());

        // buildWithDb takes a function from the DB to the object to hold; custom is the map's name
        // inside that DB, with String keys and Long values.
        Cleanable<Map<String, Long>> custom = LargeData.buildWithDb(db -> db.hashMap("custom", Serializer.STRING, Serializer.LONG).createOrOpen());
        custom.getValue().put("x", 1L);
        assertEquals(1L, custom.getValue().get("x"));
    }
}
