/*
 * Holds parsed WebDAV properties as a map from the Property enum to untyped values, which callers
 * cast by key; addPropData merges another instance with putAll, so a key already present takes the
 * incoming value.
 */
package com.norvatro.util.webdav.parser.propstat;

import java.util.HashMap;

public class PropData {

    public static enum Property {

        DISPLAY_NAME,
        COLLECTION,
        WRITABLE,
        CONTENT_LENGTH,
        LAST_MODIFIED,
        LOCK_DISCOVERY
    }
    private HashMap<Property, Object> data = new HashMap<Property, Object>();

    /**
     * True even for a key stored with a null value, where getData also returns null.
     */
    public boolean hasData(Property p) {
        return this.data.containsKey(p);
    }

    protected HashMap<Property, Object> getData() {
        return data;
    }

    protected void addPropData(PropData propData) {

        data.putAll(propData.getData());
    }

    public void setData(Property p, Object value) {

        this.data.put(p, value);
    }

    public Object getData(Property p) {
        return this.data.get(p);
    }
}
