/*
 * Starts an embedded cache manager from an XML resource stored beside this class, looks up the
 * cache named custom-cache, and then stops the manager.
 */
package org.brarinex.test.infinispan.embedded;

import java.io.InputStream;

import org.infinispan.config.Configuration;
import org.infinispan.manager.DefaultCacheManager;
import org.infinispan.manager.EmbeddedCacheManager;

public class EmbeddedApp2 {

	public static void main(String[] args) throws Exception {
		
		// The resource name is resolved relative to this class's package.
		InputStream xmlInputStream = EmbeddedApp2.class.getResourceAsStream("infinispanEmbedded2.xml");
		EmbeddedCacheManager manager = new DefaultCacheManager(xmlInputStream, true);
		// The stream can be closed here because the manager constructor has already read the
		// configuration from it.
		xmlInputStream.close();
		
		Configuration configuration = new Configuration();
		configuration.setEvictionStrategy("LRU");
		configuration.setEvictionMaxEntries(10);
		
		manager.getCache("custom-cache");
		manager.stop();
		
		
	}

}
