/*
 * Checks the memory estimator's per-element sizing, its counting of shared objects once, and its
 * following of fields.
 */
package org.brarinex.test.infinispan.cluster.hotrod;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;

import org.junit.Test;

public class MemoryCounterTest {

	private final MemoryCounter counter = new MemoryCounter();

	@Test
	public void intArrayGrowsFourBytesAnElement() {
		// Both sizes are multiples of 8 (16 + 4000 and 16), so rounding does not blur the
		// difference.
		assertEquals(4000, counter.estimate(new int[1000]) - counter.estimate(new int[0]));
	}

	@Test
	public void objectReachedTwiceIsCountedOnce() {
		Car car = new Car(new Timestamp(0), "alice", "ferrari1");
		assertEquals(counter.estimate(new Object[] { car, null }), counter.estimate(new Object[] { car, car }));
	}

	@Test
	public void fieldsAreFollowed() {
		Car car = new Car(new Timestamp(0), "alice", "ferrari1");
		long withoutData = counter.estimate(car);
		int[] data = new int[1000];
		car.setCarData(data);
		// The sum holds because the field's reference slot was already counted while the field was
		// null.
		assertEquals(withoutData + counter.estimate(data), counter.estimate(car));
	}

}
