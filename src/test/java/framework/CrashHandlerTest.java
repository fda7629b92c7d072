/*
 * Runs CrashHandler under Robolectric with external storage marked mounted. It checks that one
 * crash is passed on to the handler that was installed earlier and that the report can be read
 * only once.
 */
package framework;

import static org.junit.Assert.*;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void crashIsReportedOnceAndReachesEarlierHandler() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Throwable[] seen = new Throwable[1];
		Thread.UncaughtExceptionHandler earlier = Thread.getDefaultUncaughtExceptionHandler();
		// The recording handler is installed before init so that init finds it as the earlier
		// handler. seen[0] then shows whether the crash was forwarded.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
		try {
			File dir = Files.createTempDirectory("crash").toFile();
			CrashHandler handler = CrashHandler.getInstance();
			handler.init(RuntimeEnvironment.getApplication(), dir);
			RuntimeException crash = new IllegalStateException("boom at start");
			handler.uncaughtException(Thread.currentThread(), crash);

			assertSame(crash, seen[0]);
			String report = handler.getCrashMessage();
			assertTrue(report, report.contains("IllegalStateException: boom at start"));
			assertTrue(report, report.contains("OS Version: "));
			// Reading the report consumes it, so a second read gives null.
			assertNull(handler.getCrashMessage());
		} finally {
			// Restores the JVM-wide default handler so that later tests are not affected.
			Thread.setDefaultUncaughtExceptionHandler(earlier);
		}
	}
}
