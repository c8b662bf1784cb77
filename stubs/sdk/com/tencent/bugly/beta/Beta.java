// Stand-in for Tencent Bugly upgrade (com.tencent.bugly.beta): there is no upgrade server, so a check
// finds no new version.
package com.tencent.bugly.beta;

public class Beta {
    public static void checkUpgrade() {
    }
}
