/*
 * Waits for a server on local port 11222, runs DistributedDirectoryHotRod.main against it with
 * standard output captured, then checks the printed car and data size and that no client
 * connection to the port stays established.
 */
package org.brarinex.test.infinispan.cluster.hotrod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import org.junit.Test;

public class DistributedDirectoryHotRodTest {

	@Test
	public void storesAndReadsBackCar() throws Exception {
		// the build starts the server; wait until it answers
		long deadline = System.currentTimeMillis() + 600000;
		// Polls once a second for up to ten minutes; after the deadline the last connection error
		// is rethrown.
		while (true) {
			try {
				new Socket("127.0.0.1", 11222).close();
				break;
			} catch (IOException e) {
				if (System.currentTimeMillis() > deadline)
					throw e;
				Thread.sleep(1000);
			}
		}
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			DistributedDirectoryHotRod.main(new String[] { "127.0.0.1", "11222" });
		} finally {
			System.setOut(out);
		}
		String printed = buffer.toString();
		assertTrue(printed, printed.contains("NewCar size in MB: 160.0"));
		assertTrue(printed, Pattern.compile("should be car : \tCar \\[date=[^,]+, owner=alice, carId=ferrari1\\]"
				+ "car data size: 4194304\\d\n").matcher(printed).find());
		assertEquals("connections left open", 0, connections());
	}

	// established connections to the server's port, from the kernel's table (Java uses IPv6 sockets)
	private static int connections() throws IOException {
		int n = 0;
		// 0x2BD6 is 11222 and state 01 is ESTABLISHED; the pattern matches only lines whose remote
		// port is 11222.
		for (String line : Files.readAllLines(Paths.get("/proc/net/tcp6")))
			if (line.matches(".*:2BD6 01 .*"))
				n++;
		return n;
	}

}
