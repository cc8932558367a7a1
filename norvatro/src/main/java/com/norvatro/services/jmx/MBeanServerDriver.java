package com.norvatro.services.jmx;

import javax.management.MBeanServer;

public interface MBeanServerDriver {
    /**
     * Implementations need a public no-arg constructor to be loaded by
     * JMXHelper.findMBeanServer(String).
     */
    MBeanServer findMBeanServer() throws Exception;
}
