package com.evletix.fsc.common.util;

import java.util.Collection;

/**
 * Stand-in for the company's common module (com.evletix.fsc.common.util.Commons), which cannot be
 * had here: only the member this library calls.
 */
public class Commons {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
