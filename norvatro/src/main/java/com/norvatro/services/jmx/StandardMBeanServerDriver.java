package com.norvatro.services.jmx;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

public class StandardMBeanServerDriver implements MBeanServerDriver {
    public MBeanServer findMBeanServer() throws Exception {
        // Returns the JVM-wide platform server, which is created on first use.
        return ManagementFactory.getPlatformMBeanServer();
    }
}
