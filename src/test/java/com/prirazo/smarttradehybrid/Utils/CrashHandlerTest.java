package com.prirazo.smarttradehybrid.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J15: the application installs the crash handler. Its toast thread, and uncaughtException for a
 * throwable, end the process unconditionally, so the test drives what the handler does before that
 * end: the version, device info and stack that it logs, and its one branch that does not end.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	private final CrashHandler handler = CrashHandler.getInstance();

	private Object call(String name, Object... args) throws Exception {
		for (Method method : CrashHandler.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				return method.invoke(handler, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void applicationInstallsItAndItCollectsTheReport() throws Exception {
		assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
		assertSame(RuntimeEnvironment.getApplication(), handler.context);
		assertEquals("1.0", call("getVersionName"));
		// Under Robolectric the first Build field is its own instance field, so the loop ends at once.
		assertNotNull(call("collectDeviceInfo"));
		String stack = (String) call("stackTraceToString", new IllegalStateException("boom"));
		assertTrue(stack, stack.startsWith("java.lang.IllegalStateException: boom") && stack.contains("\tat "));
	}

	@Test
	public void unknownPackageGivesTheFallbackVersion() throws Exception {
		handler.context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public String getPackageName() {
				return "no.such.package";
			}
		};
		assertEquals("版本号未知", call("getVersionName"));
	}

	@Test
	public void nothingToHandleGoesToThePreviousHandler() {
		List<Throwable> passedOn = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
		try {
			handler.init(RuntimeEnvironment.getApplication());
			assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
			handler.uncaughtException(Thread.currentThread(), null);
			assertEquals(1, passedOn.size());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}
}
