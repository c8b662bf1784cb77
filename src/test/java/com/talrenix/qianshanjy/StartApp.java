/*
 * Runs the LaunchApp test class through JUnitCore from a plain main method. It prints each
 * failure's header and trace to stderr and a run and failed count to stdout, then exits with the
 * outcome.
 */
package com.talrenix.qianshanjy;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Plain main(): runs LaunchApp under RobolectricTestRunner outside surefire (see README, Start). */
public final class StartApp {
    public static void main(String[] args) {
        // A value passed on the command line is kept; the property is set to false only when it is
        // absent.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.out.println(result.getRunCount() + " run, " + result.getFailureCount() + " failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
