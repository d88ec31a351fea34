/*
 * Checks that starting the application sets up ContextCarrier with the app instance and a trimmed
 * package name. It also logs an analytics event naming the package and installs a default
 * uncaught-exception handler that logs the throwable under "ExternalCrashing".
 */
package com.cylatra.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    @Test
    public void applicationStartsContextAnalyticsAndCrashLog() {
        assertTrue(ContextCarrier.get() instanceof TornadoApplication);
        assertEquals("rose_rose.live.parallax.free", ContextCarrier.getTrimmedPackageName());
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("rose.live.parallax"));

        RuntimeException crash = new RuntimeException("crash");
        // The handler is called directly on the current thread, so the test only needs its log
        // entry, not a thread that really dies.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(crash, ShadowLog.getLogsForTag("ExternalCrashing").get(0).throwable);
    }
}
