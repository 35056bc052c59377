/*
 * Exercises a local cache from a default embedded manager. It puts one entry, checks size and
 * containment, removes the entry while printing the removed value, confirms the cache is empty,
 * and then stops the manager.
 */
package org.brarinex.test.infinispan.embedded;

import org.infinispan.Cache;
import org.infinispan.manager.DefaultCacheManager;

public class EmbeddedApp {

	public static void main(String[] args) throws Exception {
		
		// create embedded cache manager
		Cache<Object, Object> cache = new DefaultCacheManager().getCache();

		cache.put("key", "value");
		System.out.println("cache size (should be 1): " + cache.size());
		System.out.println("cache should contain key: " + cache.containsKey("key"));
		System.out.println("cache value should be value: " + cache.remove("key"));
		System.out.println("cache should be empty: " + cache.isEmpty());
		// The manager is reached through the cache because no reference to it was kept.
		cache.getCacheManager().stop();

	}

}
