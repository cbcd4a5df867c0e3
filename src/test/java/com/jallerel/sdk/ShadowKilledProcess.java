package com.jallerel.sdk;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * On a phone killProcess(myPid()) ends the process, so nothing after it runs. Here it is recorded
 * and then throws, which XiaomiAds.exitGameProcess swallows: its System.exit is never reached
 * and the test JVM lives on.
 */
@Implements(Process.class)
public class ShadowKilledProcess extends ShadowProcess {
    @Implementation
    protected static void killProcess(int pid) {
        // Recorded first so the kill stays visible to tests.
        ShadowProcess.killProcess(pid);
        // The throw ends the caller's code here, as a real kill would.
        throw new IllegalStateException("process " + pid + " killed");
    }
}
