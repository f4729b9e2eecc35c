/*
 * Callback contract exposing a confirmation flag and a dismiss hook.
 */
package app.dalbevia.adapter;

public interface ActionCallback {
    boolean isConfirmed();
    void onDismiss();
}
