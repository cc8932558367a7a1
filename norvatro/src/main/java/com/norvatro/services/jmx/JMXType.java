package com.norvatro.services.jmx;

/**
 * Interface which should be implemented by a class in case it produce JMXBeans
 * which have to be unique in MBeanServer
 */
public interface JMXType {
    /**
     * Becomes the value of the "type" key, so it must be a legal ObjectName value.
     */
    String getType();
}
