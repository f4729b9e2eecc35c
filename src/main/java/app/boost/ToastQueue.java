/*
 * Holds messages in a shared static list and shows them all at once in one long toast. Messages
 * are joined with ", " and no length limit, so ["a", "b"] shows "a, b". The list is cleared
 * afterwards, so each message is shown only once.
 */
package app.boost;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ToastQueue {
    public static final ToastQueue INSTANCE = new ToastQueue();
    public static final List<String> pendingMessages = new ArrayList();

    public final void showPendingMessages(Context context) {
        if (!pendingMessages.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            CollectionsKt.joinTo(pendingMessages, builder, ", ", "", "", -1, "...", null);
            Toast toast = Toast.makeText(context, builder.toString(), Toast.LENGTH_LONG);
            toast.show();
            pendingMessages.clear();
        }
    }
}
