/*
 * Single-method interface, so a lambda can implement it.
 */
package app.logging;

/**
 * Callback with no arguments, run once an operation completes.
 */
public interface CompletionListener {
    void onComplete();
}
