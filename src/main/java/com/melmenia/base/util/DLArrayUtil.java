package com.melmenia.base.util;

import java.util.Collection;

public class DLArrayUtil {

    public static boolean notEmpty(Collection<?> list) {
        // True only for a non-null collection with at least one element.
        return list != null && !list.isEmpty();
    }
}
