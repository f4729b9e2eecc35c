/*
 * Declares the contract shared by the local and server user-tagging sources. Its companion runs
 * one lookup on a background thread and puts a non-empty result into a ListView's TaggingAdapter.
 */
package mobi.quarador.music.standard.util.fan2fan.usertagging

import android.widget.ListView
import app.mention.TaggingAdapter
import mobi.quarador.music.standard.util.fan2fan.F2FBean
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

interface IUserTagging {

    fun fetchData(name: String, onUiTask: Boolean): List<F2FBean>

    fun clearResult()

    companion object {

        // byServer chooses UserTaggingServer or UserTaggingLocal, and onUiTask is always passed as
        // true. view.adapter must be a TaggingAdapter, or the cast throws.
        fun continueFetchData(queryText: String, byServer: Boolean, view: ListView) {
            doAsync {
                val dataItems = if (byServer) {
                    UserTaggingServer.fetchData(queryText, true)
                } else {
                    UserTaggingLocal.fetchData(queryText, true)
                }
                uiThread {
                    // An empty result leaves the adapter's earlier list on screen unchanged.
                    if (dataItems.isNotEmpty()) {
                        (view.adapter as TaggingAdapter).mF2FBeans = dataItems
                        (view.adapter as TaggingAdapter).notifyDataSetChanged()
                    }
                }
            }
        }
    }

}
