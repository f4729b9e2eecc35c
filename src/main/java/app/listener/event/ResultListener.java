/*
 * Callback that receives a ResultType outcome with named result parameters.
 */
package app.listener.event;

import java.util.HashMap;

public interface ResultListener {
    void onResult(ResultType resultType, HashMap<String, Object> parameters);

}
