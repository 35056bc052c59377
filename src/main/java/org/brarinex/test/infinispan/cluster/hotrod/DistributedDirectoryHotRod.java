/*
 * Connects to a remote cache server through the Hot Rod client and builds a Car carrying about
 * forty million ints. It then times a get, an optional put and a second get under the key "car" by
 * printing timestamps around each call. The server host and port come from the first two
 * arguments, with built-in defaults otherwise. The cache manager is stopped in a finally block
 * whether or not the calls succeed.
 */
package org.brarinex.test.infinispan.cluster.hotrod;

import java.sql.Timestamp;
import java.util.Random;

import org.infinispan.Cache;
import org.infinispan.client.hotrod.RemoteCacheManager;
import org.infinispan.manager.CacheContainer;

public class DistributedDirectoryHotRod {
	
	public static void main(String[] args) {
		
		String serverIpAddress = "192.168.0.102";
		if (args.length >= 1  && args[0] != null) {
			serverIpAddress = args[0];
		}
		System.out.println(new StringBuilder().append("server ip address ").append(serverIpAddress).toString());
		
		int port = 11222;
		if (args.length >= 2) {
			if (args[1] != null) {
				// A non-numeric port throws NumberFormatException here, before any connection is
				// attempted.
				port = Integer.parseInt(args[1]);
			}
		}
		System.out.println(new StringBuilder().append("server port: ").append(port).toString());
		
		CacheContainer cacheContainer = new RemoteCacheManager(serverIpAddress, port);
		Cache<String, Car> cache = cacheContainer.getCache();
		
		Car newCar = new Car(new Timestamp(System.currentTimeMillis()), "alice", "ferrari1");
		
		// 41943040 is 40 * 1048576, and nextInt(10) adds 0 to 9, giving for example 41943043. A
		// cached car from an earlier run therefore matches this length only about one run in ten.
		int size = new Random().nextInt(10) + 41943040;
		int carData[] = new int[size];
		for (int i = 0; i < carData.length; i++) {
			carData[i] = i;
		}
		newCar.setCarData(carData);
		long estimate = new MemoryCounter().estimate(newCar);

		// Dividing by 1048576 (1024 * 1024) converts the estimate to MB. Multiplying by 1. forces
		// floating-point rather than integer division.
		System.out.println(new StringBuilder().append("NewCar size in MB: ").append(estimate * 1./1048576).toString());
		try {
			System.out.println(new StringBuilder().append("before get \t").append(new Timestamp(System.currentTimeMillis())).toString());
			Car carFromCache = cache.get("car");
			System.out.println(new StringBuilder().append("after get \t").append(new Timestamp(System.currentTimeMillis())).toString());

			// A missing entry, or one whose array length differs from this run's random size,
			// triggers a put. Equal lengths count as the same car even if the other fields differ.
			if (carFromCache == null || carFromCache.getCarDataLength() != newCar.getCarDataLength()) { 
				System.out.println(
						new StringBuilder().append("before put \t").append(new Timestamp(System.currentTimeMillis())).toString());
				cache.put("car", newCar);
				System.out.println(new StringBuilder().append("after put \t").append(new Timestamp(System.currentTimeMillis())).toString());
			}
			
			System.out.println(new StringBuilder().append("before get \t").append(new Timestamp(System.currentTimeMillis())).toString());
			// Reads the entry back so the printed timestamps show the cost of fetching the full
			// array after any put.
			Car car = cache.get("car");
			System.out.println(new StringBuilder().append("after get \t").append(new Timestamp(System.currentTimeMillis())).toString());
			
			System.out.println(new StringBuilder().append("should be car : \t").append(car).toString());
		} finally {
			cacheContainer.stop();
		}


	}

}
