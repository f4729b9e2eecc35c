package app.boost;

import app.api.LoginMethod;

/** Ordinal lookup tables used when switching over LoginMethod. */
public final class LoginTypeMapping {
    /**
     * Each table maps an ordinal of LoginMethod to a case number starting at 1. A type not listed
     * maps to 0.
     */
    public static final int[] socialAndPhoneTypes = new int[LoginMethod.values().length];
    public static final int[] phoneTypes;
    public static final int[] allTypes;

    static {
        socialAndPhoneTypes[LoginMethod.TYPE_FB.ordinal()] = 1;
        socialAndPhoneTypes[LoginMethod.TYPE_GOOGLE.ordinal()] = 2;
        socialAndPhoneTypes[LoginMethod.TYPE_PHONE.ordinal()] = 3;
        phoneTypes = new int[LoginMethod.values().length];
        phoneTypes[LoginMethod.TYPE_PHONE.ordinal()] = 1;
        phoneTypes[LoginMethod.TYPE_SMS.ordinal()] = 2;
        allTypes = new int[LoginMethod.values().length];
        allTypes[LoginMethod.TYPE_FB.ordinal()] = 1;
        allTypes[LoginMethod.TYPE_GOOGLE.ordinal()] = 2;
        allTypes[LoginMethod.TYPE_PHONE.ordinal()] = 3;
        allTypes[LoginMethod.TYPE_SMS.ordinal()] = 4;
    }
}
