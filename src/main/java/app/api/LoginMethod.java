/*
 * Declares the login methods the app tells apart; the constants carry no data.
 */
package app.api;

/**
 * Login methods; TYPE_NONE means no login type.
 */
public enum LoginMethod {
    TYPE_NONE,
    TYPE_FB,
    TYPE_GOOGLE,
    TYPE_PHONE,
    TYPE_SMS
}
