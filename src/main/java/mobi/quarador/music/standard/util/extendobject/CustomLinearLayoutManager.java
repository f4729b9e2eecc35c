/*
 * A vertical, non-reversed LinearLayoutManager whose vertical scrolling can be switched on or off
 * at runtime through a flag that starts out true.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    public boolean scrollEnabled;


    public CustomLinearLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
        scrollEnabled = true;
    }

    /**
     * Only stores the flag; it takes effect at the next scroll check and requests no relayout.
     */
    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    /**
     * This override returns the flag, so setScrollEnabled(false) gates whatever the superclass
     * checks through canScrollVertically().
     */
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled;
    }
}
