package app.mention;

import paging.list.core.loader.ListLoader;
import paging.list.core.scroll.ListScrollHelper;

/**
 * A list loader that keeps a reference to the search task that feeds it.
 */
public class MentionLoader extends ListLoader {
    public final TaggingSearchTask task;

    public MentionLoader(TaggingSearchTask task, ListScrollHelper scrollHelper) {
        super(scrollHelper);
        this.task = task;
    }
}
