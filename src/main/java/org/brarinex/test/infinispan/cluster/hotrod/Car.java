/*
 * Serializable value object holding a timestamp, an owner name, a car identifier and an optional
 * int array. The array is not set by the constructor, so it stays null until setCarData is called.
 * Reading code treats a null array as length zero.
 */
package org.brarinex.test.infinispan.cluster.hotrod;

import java.io.Serializable;
import java.sql.Timestamp;

public class Car implements Serializable {

	private static final long serialVersionUID = 1L;
	private Timestamp date;
	private String owner;
	private String carId;
	private int carData[];

	public Car(Timestamp date, String owner, String carId) {
		super();
		this.date = date;
		this.owner = owner;
		this.carId = carId;
	}

	public Timestamp getDate() {
		return date;
	}

	public void setDate(Timestamp date) {
		this.date = date;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public int[] getCarData() {
		return carData;
	}

	public void setCarData(int[] cd) {
		carData = cd;
	}

	/**
	 * Returning 0 for a null array lets toString and length comparisons work before any data is
	 * attached.
	 */
	public int getCarDataLength() {
		if (carData == null)
			return 0;
		else
			return carData.length;
	}

	@Override
	public String toString() {
		// Prints only the array's length, never its elements, so very large arrays stay out of the
		// output.
		return new StringBuilder().append("Car [date=").append(date)
				.append(", owner=").append(owner).append(", carId=")
				.append(carId).append("]").append("car data size: ")
				.append(getCarDataLength()).toString();
	}

}
