/*
 * A plain holder whose fields all start null. The times are kept as text, so callers parse them
 * and must handle a missing or malformed value; campaign has no getter and is read from the field
 * directly.
 */
package app.config;

/**
 * A time-limited promotion: its page, its image, and start and end as ISO-8601 date-times.
 */
public class Promotion {
    public String url;
    public String imageUrl;
    public String startTime;
    public String endTime;
    public String campaign;

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "Promotion{url='" + url + "', imageUrl='" + imageUrl + "', startTime='" + startTime + "', endTime='"
                + endTime + "'}";
    }
}
