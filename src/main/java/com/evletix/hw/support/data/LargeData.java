/*
 * Factories that each open a new temporary-file MapDB database, create one named collection or
 * variable in it with ELSA serialization, and return it inside a Cleanable. Because every call
 * makes its own database, the fixed names such as "hashMap" never collide between calls. Cleanup
 * runs only once the Cleanable wrapper becomes unreachable, and it is the wrapper that counts, not
 * the collection. Callers must keep the Cleanable referenced for as long as they use getValue(),
 * or the store may be closed underneath them.
 */
package com.evletix.hw.support.data;

import com.evletix.hw.support.Cleanable;

import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.mapdb.Atomic;
import org.mapdb.BTreeMap;
import org.mapdb.DB;
import org.mapdb.DBMaker;
import org.mapdb.HTreeMap;
import org.mapdb.IndexTreeList;
import org.mapdb.Serializer;

/**
 * 依赖mapdb
 * <pre>
 *     <dependency>
 *         <groupId>org.mapdb</groupId>
 *         <artifactId>mapdb</artifactId>
 *     </dependency>
 *
 * </pre>
 **/
public class LargeData {

    /**
     * Cleanup closes the map through HTreeMap::close rather than through the DB handle.
     */
    public static <K, V> Cleanable<? extends Map<K, V>> newHTreeMap() {
        final DB db = createDB();
        final HTreeMap<K, V> hashMap = db.hashMap("hashMap", Serializer.ELSA, Serializer.ELSA).createOrOpen();
        return Cleanable.withCleanUp(() -> hashMap, HTreeMap::close);
    }

    public static <K, V> Cleanable<? extends Map<K, V>> newBTreeMap() {
        final DB db = createDB();
        final BTreeMap<K, V> treeMap = db.treeMap("treeMap", Serializer.ELSA, Serializer.ELSA).createOrOpen();
        return Cleanable.withCleanUp(() -> treeMap, BTreeMap::close);
    }

    public static <V> Cleanable<? extends Set<V>> newHashSet() {
        final DB db = createDB();
        final HTreeMap.KeySet<V> hashSet = (HTreeMap.KeySet<V>) db.hashSet("hashSet", Serializer.ELSA).createOrOpen();
        // The set is a key view of an HTreeMap, so cleanup closes it by reaching the backing map
        // through getMap().
        return Cleanable.withCleanUp(() -> hashSet, s -> s.getMap().close());
    }

    public static <V> Cleanable<? extends Set<V>> newTreeSet() {
        final DB db = createDB();
        final NavigableSet<V> treeSet = (NavigableSet<V>) db.treeSet("hashSet", Serializer.ELSA).createOrOpen();
        // Cleanup closes the whole database that holds the set.
        return Cleanable.withCleanUp(() -> treeSet, s -> db.close());
    }

    public static <V> Cleanable<? extends List<V>> indexTreeList() {
        final DB db = createDB();
        final IndexTreeList<V> list = (IndexTreeList<V>) db.indexTreeList("indexTreeList", Serializer.ELSA).createOrOpen();
        return Cleanable.withCleanUp(() -> list, s -> db.close());
    }

    /**
     * Gives a single persisted value holder with get and set, stored in its own temporary
     * database.
     */
    public static <V> Cleanable<Atomic.Var<V>> newObject() {
        final DB db = createDB();
        final Atomic.Var<V> obj = (Atomic.Var<V>) db.atomicVar("atomicVar", Serializer.ELSA).createOrOpen();
        return Cleanable.withCleanUp(() -> obj, s -> db.close());
    }

    // 自定义其他操作，db在清理时关闭
    public static <V> Cleanable<V> buildWithDb(Function<DB, V> function) {
        final DB db = createDB();
        final V v = function.apply(db);
        return Cleanable.withCleanUp(() -> v, s -> db.close());
    }

    @NotNull
    private static DB createDB() {
        // Starts the temporary file at 8 MiB (8 * 1024 * 1024 = 8388608 bytes) and grows it in 4
        // MiB steps, using file-channel access instead of memory-mapped files.
        return DBMaker.tempFileDB()
                .allocateStartSize(8 * 1024 * 1024)
                .allocateIncrement(4 * 1024 * 1024)
                .fileChannelEnable()
                .make();
    }

}
