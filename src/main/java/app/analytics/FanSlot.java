/*
 * Five slot constants, each carrying the int that setPosition logs as position.
 */
package app.analytics;

public enum FanSlot {
    SELF(0),
    FAN1(1),
    FAN2(2),
    FAN3(3),
    MORE(4);

    public final int value;

    FanSlot(int value) {
        this.value = value;
    }
}
