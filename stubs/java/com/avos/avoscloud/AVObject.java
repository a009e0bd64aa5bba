// Stand-in for LeanCloud's AVObject (sign-in service): a row of named string fields.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

public class AVObject {
    protected final Map<String, String> fields = new HashMap<String, String>();

    public String getObjectId() {
        return fields.get("objectId");
    }

    public String getString(String key) {
        return fields.get(key);
    }
}
