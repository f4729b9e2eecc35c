/*
 * Callback for progress updates and for UiEvent actions with named parameters.
 */
package app.listener.event;

import java.util.HashMap;

/**
 * Event listener
 */
public interface EventListener {
    void onProgress(int progress);
    void onEvent(UiEvent action, HashMap<String, Object> parameters);
}
