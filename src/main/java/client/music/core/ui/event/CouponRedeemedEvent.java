/*
 * Immutable event; position is fixed at construction and is not range-checked here.
 */
package client.music.core.ui.event;

/**
 * Asks the main screen to show the page at position.
 */
public class CouponRedeemedEvent {
    public final int position;

    public CouponRedeemedEvent(int position) {
        this.position = position;
    }
}
