package com.norvatro.services.jmx;

import java.lang.reflect.Method;

import javax.management.MBeanServer;
import javax.naming.Context;
import javax.naming.InitialContext;

public class WebLogicMBeanServerDriver implements MBeanServerDriver {

    /**
     * Reflection lets this class compile and load without WebLogic classes. It works only where
     * that JNDI name resolves.
     */
    public MBeanServer findMBeanServer() throws Exception {
        Context ctx = new InitialContext();
        Object mBeanHome = ctx.lookup("weblogic.management.adminhome");
        Class mBeanHomeRT = Class.forName("weblogic.management.MBeanHome");
        Method getMBeanServerMT = mBeanHomeRT.getMethod("getMBeanServer");
        return (MBeanServer) getMBeanServerMT.invoke(mBeanHome);

    }

}
