// Stand-in for JPush's JPushInterface (cn.jpush.android.api; the push service is not rebuilt): setAlias keeps the alias
// the app registers (getAlias reads it back); init has nothing to start.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    /**
     * Unlike JPush, starts no service.
     */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static String getAlias() {
        return alias;
    }
}
