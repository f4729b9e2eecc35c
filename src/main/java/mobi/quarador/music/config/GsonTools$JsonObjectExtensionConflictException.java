/*
 * Checked exception that carries only a message and adds no state.
 */
package mobi.quarador.music.config;

public class GsonTools$JsonObjectExtensionConflictException extends Exception {
    public GsonTools$JsonObjectExtensionConflictException(String message) {
        super(message);
    }
}
