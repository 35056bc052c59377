/*
 * Runs two embedded-cache programs and checks them through captured standard output and the
 * messages that a java.util.logging handler collects from the cache logger. The handler is
 * attached before each test and detached after it, since loggers are shared by name across the
 * JVM.
 */
package org.brarinex.test.infinispan.embedded;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EmbeddedAppTest {

	/**
	 * JUnit makes a new instance for each test, so each test reads only its own messages.
	 */
	private final StringBuilder log = new StringBuilder();
	private final Logger logger = Logger.getLogger("org.infinispan.CacheImpl");
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			log.append(record.getMessage()).append('\n');
		}
		public void flush() {
		}
		public void close() {
		}
	};

	@Before
	public void captureCacheLog() {
		// FINE lets records at that level and above reach the handler.
		logger.setLevel(Level.FINE);
		logger.addHandler(handler);
	}

	@After
	public void releaseCacheLog() {
		logger.removeHandler(handler);
	}

	@Test
	public void embeddedAppPrintsItsChecks() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			EmbeddedApp.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(buffer.toString().contains("cache size (should be 1): 1\ncache should contain key: true\n"
				+ "cache value should be value: value\ncache should be empty: true\n"));
		assertTrue(log.toString(), log.toString().contains("Stopping cache ___defaultcache"));
	}

	@Test
	public void embeddedApp2StartsCustomCacheFromXml() throws Exception {
		// Only the log is checked here, and output goes to the console.
		EmbeddedApp2.main(new String[0]);
		assertTrue(log.toString(), log.toString().contains("Started cache custom-cache"));
		assertTrue(log.toString(), log.toString().contains("Stopping cache custom-cache"));
	}

}
