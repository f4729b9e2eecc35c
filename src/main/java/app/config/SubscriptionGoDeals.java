package app.config;

/**
 * The GoDeals subscription offer of the cloud config ("subscriptionGoDeals"); while it is active,
 * the subscribe entries open the GoDeals subscription screen.
 */
public class SubscriptionGoDeals {
    public boolean active;

    public boolean isActive() {
        return active;
    }
}
