// Stand-in for myTarget's CustomParams (com.my.target:mytarget-sdk, not served on Maven Central): targeting values sent
// with an ad request.
package com.my.target.common;

import java.util.HashMap;
import java.util.Map;

public class CustomParams {
    protected final Map<String, String> values = new HashMap<>();

    public void setLang(String lang) {
        values.put("lang", lang);
    }

    public String getLang() {
        return values.get("lang");
    }
}
