package app.boost;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;

import org.joda.time.Period;

/**
 * This class holds the payment method settings.
 */
public final class PaymentSettings {

    public static final PaymentSettings instance = new PaymentSettings();
    /**
     * getPaymentMethods returns this same array, so writes by a caller change it for everyone.
     */
    public static final String[] paymentMethods = new String[]{"Google Play", "Stripe"};

    /**
     * Parts are joined with no separator or plural, e.g. one year and two months gives "1 year2
     * month". Empty or null input gives "". Input that parses to all zeros, or fails to parse, is
     * returned unchanged.
     */
    public final String formatPeriod(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            String string;
            Period period = Period.parse(str);
            Intrinsics.checkExpressionValueIsNotNull(period, "period");
            int years = period.getYears();
            int months = period.getMonths();
            int hours = period.getHours();
            int minutes = period.getMinutes();
            String str2 = "";
            if (years != 0) {
                str2 = years + " year";
            }
            if (months != 0) {
                string = str2 + months + " month";
                str2 = string;
            }
            if (hours != 0) {
                string = str2 + hours + " hour";
                str2 = string;
            }
            if (minutes != 0) {
                str2 = str2 + minutes + " minute";
            }
            return str2.length() == 0 ? str : str2;
        } catch (Exception e) {
            if (str != null) {
                return str;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Returns the payment method names.
     * @return payment methods as array
     */
    public final String[] getPaymentMethods() {
        return paymentMethods;
    }


    /**
     * Checks if the payment method is enabled in this build.
     * @param method payment method name
     * @return result of whether payment method is supported
     */
    public final boolean isPaymentMethodSupported(String method) {
        if (method == null) {
            Intrinsics.checkNotNullParameter(null, "method");
            throw null;
        }
        // Support is decided only by the list compiled into the build.
        String[] strArr = music.player.core.build.BuildConfig.PAYMENT_METHOD;
        Intrinsics.checkExpressionValueIsNotNull(strArr, "BuildConfig.PAYMENT_METHOD");
        return ArraysKt.contains(strArr, method);
    }


    /**
     * Save user's selection on payment type index to preferences
     * @param value position of user selection
     */
    public final void setPaymentTypeIndex(int value) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance);
        Intrinsics.checkExpressionValueIsNotNull(defaultSharedPreferences, "PreferenceManager.getDef\u2026ltSharedPreferences(this)");
        // commit writes synchronously before returning.
        defaultSharedPreferences.edit().putInt("PAYMENT_TYPE_INDEX", value).commit();
    }

    /**
     * Read user's selection on payment type index from preferences
     * @return position of user selection, or -1 if none was saved
     */
    public final int getPaymentTypeIndex() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance);
        Intrinsics.checkExpressionValueIsNotNull(defaultSharedPreferences, "PreferenceManager.getDef\u2026ltSharedPreferences(this)");
        // Returns -1 when nothing has been saved.
        return defaultSharedPreferences.getInt("PAYMENT_TYPE_INDEX", -1);
    }


    /**
     * Terminates the application
     */
    public final void exitApp() {
        // The activity is finished, then the process exits. The throw after exit runs only if exit
        // returns.
        MainActivity.instance.finish();
        System.exit(0);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}
