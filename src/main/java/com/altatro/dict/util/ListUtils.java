/*
 * Null-safe emptiness test for lists, where null and an empty list both count as empty.
 */
package com.altatro.dict.util;

import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
