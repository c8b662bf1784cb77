// Stand-in for Tencent Bugly upgrade (com.tencent.bugly.beta): there is no upgrade server, so a check
// finds no new version and, being started by hand, says so as the SDK's own toast.
package com.tencent.bugly.beta;

import android.app.ActivityThread;
import android.widget.Toast;

public class Beta {
    public static void checkUpgrade() {
        Toast.makeText(ActivityThread.currentApplication(), "你已经是最新版了", Toast.LENGTH_SHORT).show();
    }
}
