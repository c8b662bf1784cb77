// Stand-in for the Baidu map SDK (com.baidu.mapapi): nothing to set up, the map draws no tiles.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
