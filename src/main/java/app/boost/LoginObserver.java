/*
 * A marker interface for login observers; it declares no methods.
 */
package app.boost;

public interface LoginObserver {
}
