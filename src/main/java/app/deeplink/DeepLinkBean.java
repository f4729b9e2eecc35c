/*
 * Holds the parts of a parsed deep link in public mutable fields: path segments, a keyboard flag,
 * a parameter map, the target page type and the raw link text. Every string starts as null, page
 * starts as PageType.NONE and parm starts as an empty map, so a bean that nothing has filled in
 * still prints and compares without null checks on the map or page.
 */
package app.deeplink;

import app.base.PageType;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkBean {
    public String prefix = null;
    public String forum = null;
    public String artistId = null;
    public String ui = null;
    public String elementPage = null;
    public String elementId = null;
    public String subPage = null;
    public String subElementId = null;

    public String threadPage = null;
    public String threadElementId = null;

    public boolean keyboard = false;

    /**
     * Extra key and value pairs from the link; a repeated key keeps only the last value put.
     */
    public Map<String, String> parm = new HashMap<>();

    public PageType page = PageType.NONE;

    public String rawLink = null;

    @Override
    public String toString() {
        // Prints every field except rawLink, with string fields in single quotes, so a null
        // segment appears as 'null'.
        return "DeepLinkBean{" +
                "prefix='" + prefix + '\'' +
                ", forum='" + forum + '\'' +
                ", artistId='" + artistId + '\'' +
                ", ui='" + ui + '\'' +
                ", elementPage='" + elementPage + '\'' +
                ", elementId='" + elementId + '\'' +
                ", subPage='" + subPage + '\'' +
                ", subElementId='" + subElementId + '\'' +
                ", threadPage='" + threadPage + '\'' +
                ", threadElementId='" + threadElementId + '\'' +
                ", keyboard=" + keyboard +
                ", parm=" + parm +
                ", page=" + page +
                '}';
    }
}
