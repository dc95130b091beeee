/*
 * Checks that the singleton CrashHandler is the default uncaught-exception handler and that
 * handling an exception shows a toast, logs one error report and then asks to exit with status 1.
 * A TestSupport.NoExit security manager refuses that exit by throwing a SecurityException, which
 * the test catches. While the handler runs, the process-wide default handler is replaced by one
 * that does nothing. The security manager and the real handler are both put back afterwards.
 */
package com.prirazo.smarttradehybrid.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import com.prirazo.smarttradehybrid.TestSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The application installs the crash handler; an uncaught exception is reported and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	private final CrashHandler handler = CrashHandler.getInstance();

	@Test
	public void anUncaughtExceptionToastsLogsAndEndsTheProcess() {
		// The application has already installed the handler before any test code runs, so this is
		// a precondition rather than something the test sets up.
		assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
		// each exit asked for: by which thread, and how many reports were logged by then
		List<String> exits = new CopyOnWriteArrayList<String>();
		// a refused exit on another thread ends that thread here, not in the crash handler again
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
		});
		System.setSecurityManager(new TestSupport.NoExit() {
			@Override
			public void checkExit(int status) {
				exits.add(Thread.currentThread().getName() + " after " + ShadowLog.getLogsForTag("异常消息").size());
				super.checkExit(status);
			}
		});
		try {
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
			fail("the process was not ended");
		} catch (SecurityException e) {
			// The refusal's message carries the requested status, so this checks that the handler
			// exits with 1.
			assertEquals("exit 1", e.getMessage());
		} finally {
			// These are restored in finally so later tests get no security manager and the real
			// crash handler, even if an assertion fails.
			System.setSecurityManager(null);
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(List.of(Thread.currentThread().getName() + " after 1"), exits);
		assertEquals("很抱歉，程序出现异常，即将退出。", ShadowToast.getTextOfLatestToast());
		ShadowLog.LogItem report = ShadowLog.getLogsForTag("异常消息").get(0);
		assertEquals(Log.ERROR, report.type);
		// The report starts with a version and device prefix and embeds the exception's toString,
		// here "java.lang.IllegalStateException: boom".
		assertTrue(report.msg, report.msg.startsWith(" verinf1.0 mob : ")
				&& report.msg.contains("err :java.lang.IllegalStateException: boom"));
	}
}
