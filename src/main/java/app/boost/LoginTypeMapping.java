package app.boost;

import app.api.LoginType2;

/** Ordinal lookup tables used when switching over LoginType2. */
public final class LoginTypeMapping {
    /**
     * Each table maps an ordinal of LoginType2 to a case number starting at 1. A type not listed
     * maps to 0.
     */
    public static final int[] socialAndPhoneTypes = new int[LoginType2.values().length];
    public static final int[] phoneTypes;
    public static final int[] allTypes;

    static {
        socialAndPhoneTypes[LoginType2.TYPE_FB.ordinal()] = 1;
        socialAndPhoneTypes[LoginType2.TYPE_GOOGLE.ordinal()] = 2;
        socialAndPhoneTypes[LoginType2.TYPE_PHONE.ordinal()] = 3;
        phoneTypes = new int[LoginType2.values().length];
        phoneTypes[LoginType2.TYPE_PHONE.ordinal()] = 1;
        phoneTypes[LoginType2.TYPE_SMS.ordinal()] = 2;
        allTypes = new int[LoginType2.values().length];
        allTypes[LoginType2.TYPE_FB.ordinal()] = 1;
        allTypes[LoginType2.TYPE_GOOGLE.ordinal()] = 2;
        allTypes[LoginType2.TYPE_PHONE.ordinal()] = 3;
        allTypes[LoginType2.TYPE_SMS.ordinal()] = 4;
    }
}
