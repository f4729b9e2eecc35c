/*
 * Event carrying one flag, false unless the sender sets it.
 */
package app.core.base.main.event;

/**
 * Posted when the Hub switches between the fan feed page and a web page.
 */
public class FanFeedPageEvent {
    public boolean isDalbeViaPage;
}
