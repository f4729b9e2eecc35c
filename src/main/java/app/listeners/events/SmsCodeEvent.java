/*
 * Keeps the given list as is; the final field fixes the reference, not the list's contents.
 */
package app.listeners.events;

import java.util.List;

/**
 * Confirmation code digits read from a retrieved SMS.
 */
public class SmsCodeEvent {
    public final List<String> code;

    public SmsCodeEvent(List<String> code) {
        this.code = code;
    }
}
