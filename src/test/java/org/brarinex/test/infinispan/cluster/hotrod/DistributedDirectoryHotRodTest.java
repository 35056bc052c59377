package org.brarinex.test.infinispan.cluster.hotrod;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.util.regex.Pattern;

import org.junit.Test;

public class DistributedDirectoryHotRodTest {

	@Test
	public void storesAndReadsBackCar() throws Exception {
		// the build starts the server; wait until it answers
		long deadline = System.currentTimeMillis() + 600000;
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
	}

}
