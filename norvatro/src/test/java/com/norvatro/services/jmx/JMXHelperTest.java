/*
 * Checks JMXHelper: how object names are built and escaped, how each driver finds its MBean
 * server, that registering under a name in use replaces the bean, and that the cache count can be
 * read through JMX.
 */
package com.norvatro.services.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.norvatro.services.cache.CacheFactory;
import com.norvatro.services.cache.impl.LRUCacheImpl;
import com.norvatro.services.cache.impl.StatisticCacheImpl;
import com.norvatro.services.cache.mbeans.CacheJMXType;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.naming.InitialContext;

import org.junit.Test;

import weblogic.management.MBeanHome;

public class JMXHelperTest {

    @Test
    public void objectNameNumbersAndEncodesProperties() throws Exception {
        // Each path element becomes a quoted depth property after the type; the comma turns into a
        // semicolon and the star is escaped.
        assertEquals(new ObjectName("Workplace:type=Cache,depth00=\"caches\",depth11=\"a;b\\*\""),
                JMXHelper.createObjectName(new CacheJMXType(), "caches", "a,b*"));
        assertEquals(new ObjectName("Workplace:type=Cache"), JMXHelper.createObjectName(new CacheJMXType()));
        // Comma becomes semicolon, ? and * get a backslash, a backslash is doubled, a newline
        // becomes \n and a quote becomes \".
        assertEquals("a;b\\?c\\*d\\\\e\\nf\\\"", JMXHelper.jmxEncodeValue("a,b?c*d\\e\nf\""));
        // Even with characters that are special in object names, the name is no pattern, and
        // unquoting gives back the exact value.
        ObjectName odd = JMXHelper.createObjectName(new CacheJMXType(), "x*?", "k=v:w\"");
        assertFalse(odd.isPattern());
        assertEquals("k=v:w\"", ObjectName.unquote(odd.getKeyProperty("depth11")));
    }

    @Test
    public void driversFindTheirServer() throws Exception {
        MBeanServer platform = ManagementFactory.getPlatformMBeanServer();
        // The default lookup and the standard driver named by its class both return the platform
        // server.
        assertSame(platform, JMXHelper.findMBeanServer());
        assertSame(platform, JMXHelper.findMBeanServer("com.norvatro.services.jmx.StandardMBeanServerDriver"));
    }

    @Test(expected = ClassNotFoundException.class)
    public void unknownDriverIsRefused() throws Exception {
        // A driver class that cannot be loaded fails with ClassNotFoundException.
        JMXHelper.findMBeanServer("com.norvatro.services.jmx.NoSuchDriver");
    }

    @Test
    public void webLogicServerIsFoundThroughJndi() throws Exception {
        MBeanServer server = MBeanServerFactory.newMBeanServer();
        // The WebLogic driver finds its server through the MBeanHome bound at this JNDI name, so
        // the test binds a fresh server there.
        new InitialContext().rebind("weblogic.management.adminhome", new MBeanHome(server));

        assertSame(server, JMXHelper.findMBeanServer("com.norvatro.services.jmx.WebLogicMBeanServerDriver"));
    }

    private static StatisticCacheImpl<String, String> named(String name) {
        // The cache's Name attribute comes from the inner cache's name.
        return new StatisticCacheImpl<String, String>(new LRUCacheImpl<String, String>(name, 1));
    }

    @Test
    public void registerReplacesAnExistingName() throws Throwable {
        MBeanServer server = MBeanServerFactory.newMBeanServer();
        JMXHelper.register(server, named("first"), "Test:name=cache");
        // Registering under a name already in use replaces the bean, so second is read back.
        JMXHelper.register(server, named("second"), "Test:name=cache");
        assertEquals("second", server.getAttribute(new ObjectName("Test:name=cache"), "Name"));

        ObjectName name = new ObjectName("Test:name=platformcache");
        // Without a server argument, register uses the platform server, with the same replacement.
        JMXHelper.register(named("third"), name);
        JMXHelper.register(named("fourth"), name);
        assertEquals("fourth", ManagementFactory.getPlatformMBeanServer().getAttribute(name, "Name"));
    }

    @Test
    public void cacheCountIsReadThroughJmx() throws Exception {
        CacheFactory.createCache("counted");

        // The type-only name carries a CacheCount attribute that equals the factory's count.
        assertEquals(CacheFactory.getCacheCount(), ManagementFactory.getPlatformMBeanServer()
                .getAttribute(JMXHelper.createObjectName(new CacheJMXType()), "CacheCount"));
    }
}
