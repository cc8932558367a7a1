package com.norvatro.util.webdav.parser.response;

import com.norvatro.util.webdav.parser.propstat.PropData;

/**
 * One response of a multistatus document: its href and the properties of its accepted propstats.
 */
public class ResponseData {

    private String href;
    private final PropData propData = new PropData();

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    /**
     * Accepted propstats merge into this one instance.
     */
    public PropData getPropData() {
        return propData;
    }
}
