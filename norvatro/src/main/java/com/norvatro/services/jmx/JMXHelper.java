/*
 * Locates an MBeanServer, builds ObjectNames under a shared, settable domain, and registers beans
 * under them. findMBeanServer picks a driver, either by class name or the platform default.
 * register replaces any MBean already bound to the name. createObjectName encodes the domain and
 * each property value with jmxEncodeValue and adds a type key taken from a JMXType. The domain is
 * a static field, so setDomainName affects every name created afterwards but not names already
 * built.
 */
package com.norvatro.services.jmx;

import com.norvatro.util.KeyValuePair;

import java.util.ArrayList;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

public class JMXHelper {

    private static String domainName = "Workplace";

    /**
     * The named class is created by reflection, so it needs a public no-argument constructor and
     * must implement MBeanServerDriver, or the cast fails. A null name falls back to the platform
     * server.
     */
    public static MBeanServer findMBeanServer(String driverClassName) throws Exception, ClassNotFoundException, InstantiationException, IllegalAccessException {
        MBeanServer server = null;
        if (driverClassName != null) {

            MBeanServerDriver driver = (MBeanServerDriver) Class.forName(driverClassName).newInstance();
            server = driver.findMBeanServer();

        } else {
            server = new StandardMBeanServerDriver().findMBeanServer();
        }
        return server;
    }

    public static MBeanServer findMBeanServer() throws InstantiationException, IllegalAccessException, Exception {
        return findMBeanServer(null);
    }

    public static ObjectInstance register(MBeanServer server, Object obj, String oName) throws Throwable {
        if (server == null) {
            throw new IllegalArgumentException("MBeanServer is null");
        }

        ObjectName objName = new ObjectName(oName);
        // Unregistering first makes registration replace an existing bean instead of failing
        // because the name is already taken.
        if (server.isRegistered(objName)) {
            server.unregisterMBean(objName);
        }

        return server.registerMBean(obj, objName);
    }

    public static ObjectInstance register(Object obj, ObjectName objName) throws Throwable {
        // This overload always uses the default platform server.
        MBeanServer server = findMBeanServer();

        if (server.isRegistered(objName)) {
            server.unregisterMBean(objName);
        }

        return server.registerMBean(obj, objName);
    }

    /**
     * Commas become semicolons. ?, *, quote and backslash get a backslash prefix, and a newline
     * becomes backslash-n, as a quoted ObjectName value needs. Example: "a,b*c" gives "a;b\*c".
     * value must not be null.
     */
    public static String jmxEncodeValue(String value) {
        StringBuilder sb = new StringBuilder(value);
        // The length is read on each pass because inserts make the buffer longer.
        for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) == ',') {
                sb.setCharAt(i, ';');
            } else if (sb.charAt(i) == '?' || sb.charAt(i) == '*' || sb.charAt(i) == '"' || sb.charAt(i) == '\\') {
                sb.insert(i, '\\');
                // Skips the original character, now shifted to i+1, so it is not escaped a second
                // time.
                i++;
            } else if (sb.charAt(i) == '\n') {
                sb.insert(i, '\\');
                // Moves onto the newline, which is then overwritten with 'n', leaving a backslash
                // followed by n.
                i++;
                sb.setCharAt(i, 'n');
            }

        }
        return sb.toString();
    }

    public static String getDomainName() {
        return domainName;
    }

    public static void setDomainName(String domainName) {
        JMXHelper.domainName = domainName;
    }

    /**
     * Each key gets its position appended, so repeated keys stay distinct, and each value is
     * encoded and quoted. Example: domain "Workplace", type "Cache" and pair ("k","v") give
     * "Workplace:type=Cache,k0="v"". The type itself is not encoded.
     */
    public static ObjectName createObjectName(JMXType type, KeyValuePair<String, String>... properties) throws MalformedObjectNameException {
        StringBuilder sb = new StringBuilder(jmxEncodeValue(getDomainName()));
        sb.append(":");

        sb.append("type=").append(type.getType());
        for (int i = 0; i < properties.length; i++) {
            KeyValuePair<String, String> property = properties[i];
            sb.append(",").append(jmxEncodeValue(property.getKey())).append(i).append("=\"").append(jmxEncodeValue(property.getValue())).append("\"");
        }

        return new ObjectName(sb.toString());
    }


    public static ObjectName createObjectName(JMXType type, String... properties) throws MalformedObjectNameException {
        ArrayList<KeyValuePair<String, String>> kvps = new ArrayList<KeyValuePair<String, String>>();
        for (int i = 0; i < properties.length; i++) {
            String property = properties[i];
            // Keys are "depth" plus the position, and createObjectName appends the position again,
            // so values "x" and "y" give depth00="x",depth11="y".
            kvps.add(new KeyValuePair<String, String>("depth" + i, property));
        }

        return createObjectName(type, kvps.toArray(new KeyValuePair[kvps.size()]));
    }

    public static ObjectName createObjectName(JMXType type) throws MalformedObjectNameException {
        // An empty property array yields only the type key, for example Workplace:type=Cache.
        return createObjectName(type, new KeyValuePair[0]);
    }
}
