/*
 * Singleton of unit conversions and random helpers. The conversions read the system Resources
 * display metrics, so they need no Context, and they round by adding 0.5 before truncating. The
 * random helpers share one Random instance.
 */
package com.melmenia.party.utils;

import android.content.res.Resources;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 尺寸换算、随机数等数学工具
 */
public class MathUtils {

    private static MathUtils instance;
    private Random random = new Random();

    private MathUtils() {
    }

    public static MathUtils getInstance() {
        if (instance == null)
            instance = new MathUtils();
        return instance;
    }

    private float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    private float scaledDensity() {
        return Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public int px2dp(float pxValue) {
        // Example: 32 px at density 3.0 gives 10.67 + 0.5 = 11.17, which truncates to 11. Adding
        // 0.5 rounds this way only for non-negative values.
        return (int) (pxValue / density() + 0.5f);
    }

    public int dp2px(float dpValue) {
        return (int) (dpValue * density() + 0.5f);
    }

    public int px2sp(float pxValue) {
        return (int) (pxValue / scaledDensity() + 0.5f);
    }

    public int sp2px(float spValue) {
        return (int) (spValue * scaledDensity() + 0.5f);
    }

    /** 集合中随机取一个元素，空集合返回 null */
    public <T> T getRandom(List<T> list) {
        if (list == null || list.isEmpty())
            return null;
        // nextInt(size) yields 0 to size - 1, so every index is reachable.
        return list.get(random.nextInt(list.size()));
    }

    /** [start, end] 之间的随机整数 */
    public int getRandomInt(int start, int end) {
        // Both ends are inclusive: start 3 and end 5 give nextInt(3), so the result is 3, 4 or 5.
        // end must be at least start, because nextInt throws IllegalArgumentException for a bound
        // of zero or less.
        return start + random.nextInt(end - start + 1);
    }

    /** 非 null，且字符串、集合、Map 不为空 */
    public boolean isNotEmpty(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof CharSequence)
            return ((CharSequence) obj).length() > 0;
        if (obj instanceof Collection)
            return !((Collection) obj).isEmpty();
        if (obj instanceof Map)
            return !((Map) obj).isEmpty();
        // Any other non-null object, including arrays and numbers, counts as not empty.
        return true;
    }
}
