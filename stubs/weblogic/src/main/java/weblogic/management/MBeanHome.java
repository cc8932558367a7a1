/*
 * Stand-in for WebLogic's weblogic.management.MBeanHome, which this machine has no server for.
 * It holds only what WebLogicMBeanServerDriver calls: getMBeanServer().
 */
package weblogic.management;

import javax.management.MBeanServer;

public class MBeanHome {
    private final MBeanServer server;

    public MBeanHome(MBeanServer server) {
        this.server = server;
    }

    public MBeanServer getMBeanServer() {
        return server;
    }
}
