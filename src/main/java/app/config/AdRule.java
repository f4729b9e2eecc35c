/*
 * A plain holder filled from config; startPosition starts at -1 and interval at 0, so a rule the
 * config never fills keeps ads off.
 */
package app.config;

/**
 * Where native ads go in a feed: the first slot and the number of posts between slots. A
 * negative start position turns ads off.
 */
public class AdRule {
    public int startPosition = -1;
    public int interval;

    public int getStartPosition() {
        return startPosition;
    }

    public int getInterval() {
        return interval;
    }

    @Override
    public String toString() {
        return "AdRule{startPosition=" + startPosition + ", interval=" + interval + "}";
    }
}
