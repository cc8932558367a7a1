package com.norvatro.services.jmx;

import static org.junit.Assert.assertEquals;

import com.norvatro.services.cache.mbeans.CacheJMXType;

import javax.management.ObjectName;

import org.junit.Test;

public class JMXHelperTest {

    @Test
    public void objectNameNumbersAndEncodesProperties() throws Exception {
        assertEquals(new ObjectName("Workplace:type=Cache,depth00=caches,depth11=a;b\\*"),
                JMXHelper.createObjectName(new CacheJMXType(), "caches", "a,b*"));
    }
}
