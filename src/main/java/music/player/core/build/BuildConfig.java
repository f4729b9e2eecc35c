package music.player.core.build;

/**
 * Build-time constants of this build (the values a Gradle build would generate).
 */
public final class BuildConfig {
    /** The payment methods this build offers; PaymentSettings.isPaymentMethodSupported reads it. */
    public static final String[] PAYMENT_METHOD = new String[]{"Google Play", "Stripe"};

    private BuildConfig() {
    }
}
