package app.client.core.ui.boost.macro;

import java.util.HashMap;

/**
 * Macro arguments of a message or analytics event: name to value.
 */
public class MacroMap extends HashMap<String, Object> {
}
