/*
 * Config holder for the GoDeals offer; only active has a getter, while pricing, month and
 * voucherLink are read from the public fields.
 */
package app.config;

/**
 * The GoDeals subscription offer of the cloud config ("subscriptionGoDeals"); while it is active,
 * the subscribe entries open the GoDeals subscription screen.
 */
public class SubscriptionGoDeals {
    public boolean active;
    /** The offer's price text, its length in months and the voucher page it links to. */
    public String pricing;
    public int month;
    public String voucherLink;

    public boolean isActive() {
        return active;
    }
}
