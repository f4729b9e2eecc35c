/*
 * Mutable holder for a single token string, read and written through its public field.
 */
package app.api;

public class TokenHolder {
    public String token;
}
