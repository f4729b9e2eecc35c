package app.mention;

import android.widget.AbsListView;
import android.widget.ListView;

import paging.list.core.loader.ListLoader;
import paging.list.core.scroll.ListScrollHelper;

import mobi.quarador.music.standard.util.fan2fan.usertagging.IUserTagging;

/**
 * A list loader that keeps a reference to the search task that feeds it.
 */
public class MentionLoader extends ListLoader {
    public final TaggingSearchTask task;

    public MentionLoader(TaggingSearchTask task, ListScrollHelper scrollHelper) {
        super(scrollHelper);
        this.task = task;
    }

    /**
     * Near the end of the list the task's query is run again from the same source.
     */
    @Override
    public void onLoadMore(AbsListView view) {
        IUserTagging.Companion.continueFetchData(task.queryText, "fetchByServer".equals(task.mode), (ListView) view);
    }
}
