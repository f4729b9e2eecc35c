/*
 * Holds one shared default constant, whose value is null.
 */
package app.payment;

public final class PaymentConstants {

    public static final String DEFAULT_VALUE = null;

}
