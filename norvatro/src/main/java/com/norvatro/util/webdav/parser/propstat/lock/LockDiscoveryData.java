/*
 * Carries the first active lock's timeout in seconds, with Integer.MAX_VALUE meaning Infinite, and
 * its token; unset fields stay 0 and null.
 */
package com.norvatro.util.webdav.parser.propstat.lock;

public class LockDiscoveryData {

    private int timeout;
    private String lockToken;

    public String getLockToken() {
        return lockToken;
    }

    public void setLockToken(String lockToken) {
        this.lockToken = lockToken;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
