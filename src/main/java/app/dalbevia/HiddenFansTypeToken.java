/*
 * Captures the type Set<? extends Long> so Gson can rebuild saved id sets.
 */
package app.dalbevia;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

public final class HiddenFansTypeToken extends TypeToken<Set<? extends Long>> {}
