/*
 * Looks up the star users of one post whose names match the typed text and returns them as F2FBean
 * rows. fetchData takes the post from the first item in UserTaggingLocal.oriItemList. Fan-feed
 * comments and replies go to dalbeViaService.getSuperstarList. Feed comments and replies, and the
 * fallback post from superList, go to forumService.getStarUsersByName. The callback converts
 * either answer and counts down a latch that fetchData waits on for up to 15 seconds, then the
 * result is sorted by nick name. An empty name, a missing post id, an error or a timeout before
 * the answer all give an empty list.
 */
package mobi.quarador.music.standard.util.fan2fan.usertagging

import app.api.ApiCallback
import app.api.ServiceManager
import io.swagger.client.dalbevia.model.DalbeViaComment
import io.swagger.client.dalbevia.model.DalbeViaReply
import io.swagger.client.dalbevia.model.DalbeViaSuperstarList
import io.swagger.client.feed.model.FeedComment
import io.swagger.client.feed.model.FeedGetStarUsersByPostIdResponse
import io.swagger.client.feed.model.FeedReply
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import mobi.quarador.music.standard.util.fan2fan.F2FBean
import timber.log.Timber

/**
 * Finds taggable users on the server: the star users of the post whose comments and replies
 * UserTaggingLocal holds, matched by display name. Artist posts ask the feed service, fan posts
 * the fan feed's superstar list. It waits for the answer, so it must run off the main thread.
 */
object UserTaggingServer : IUserTagging {

    /**
     * Most users asked for in one request; each request starts at offset 0, so only the first page
     * is fetched.
     */
    private const val LIMIT = 20
    private const val TIMEOUT_SECONDS = 15L

    /**
     * Nothing is cached between calls, so there is nothing to clear.
     */
    override fun clearResult() {
    }

    override fun fetchData(name: String, onUiTask: Boolean): List<F2FBean> {
        // Returns before any request is made.
        if (name.isEmpty()) {
            return emptyList()
        }
        // Written on the callback's thread and read after await; the latch's countDown and await
        // order the write before the read.
        var result: List<F2FBean> = emptyList()
        val done = CountDownLatch(1)
        val callback = object : ApiCallback {
            override fun onSuccess(o: Any?) {
                result = toBeans(o)
                done.countDown()
            }

            override fun onError(o: Any?) {
                Timber.e("UserTaggingServer.fetchData - onError: $o")
                done.countDown()
            }
        }
        // The post is the one the loaded items belong to; with no items, the star list's post
        // is taken as an artist post.
        when (val item = UserTaggingLocal.oriItemList.firstOrNull()) {
            is DalbeViaComment -> fetchFanPostUsers(item.postId, name, callback)
            is DalbeViaReply -> fetchFanPostUsers(item.postId, name, callback)
            is FeedComment -> fetchPostUsers(item.postId, name, callback)
            is FeedReply -> fetchPostUsers(item.postId, name, callback)
            else -> fetchPostUsers(UserTaggingLocal.superList.firstOrNull()?.postId, name, callback)
        } ?: return emptyList()
        // The wait ends at countDown or after 15 seconds. An interrupt also ends it, and result is
        // returned as it stands.
        try {
            done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            Timber.d("UserTaggingServer.fetchData - interrupted")
        }
        Timber.d("UserTaggingServer.fetchData - len: ${result.size}")
        return result.sortedBy { it.nick_name }
    }

    /**
     * Returning Unit? lets the when expression yield null when no request was made, which makes
     * fetchData return early without waiting.
     */
    private fun fetchPostUsers(postId: Long?, name: String, callback: ApiCallback): Unit? {
        if (postId == null || postId <= 0) return null
        ServiceManager.getInstance().forumService.getStarUsersByName(postId, name, 0, LIMIT, callback)
        return Unit
    }

    private fun fetchFanPostUsers(postId: Long?, name: String, callback: ApiCallback): Unit? {
        if (postId == null || postId <= 0) return null
        ServiceManager.getInstance().dalbeViaService.getSuperstarList(listOf(postId), LIMIT, name, callback)
        return Unit
    }

    /**
     * The answer's type picks the mapping. The feed service answers with a data list; the fan feed
     * answers with a list of superstar lists, which is flattened. Any other value gives an empty
     * list.
     */
    private fun toBeans(response: Any?): List<F2FBean> {
        val beans = mutableListOf<F2FBean>()
        if (response is FeedGetStarUsersByPostIdResponse) {
            response.data?.forEach {
                beans.add(F2FBean().apply {
                    // A missing id becomes -1, and isSuperFan is true only when the server sent
                    // true, so null counts as false.
                    user_id = it.userId ?: -1
                    account_type = 0
                    nick_name = it.displayName
                    user_icon = it.portraitUrl
                    isSuperFan = it.superFan == true
                })
            }
        } else if (response is List<*>) {
            response.filterIsInstance<DalbeViaSuperstarList>().forEach { list ->
                list.superstarList?.forEach {
                    beans.add(F2FBean().apply {
                        user_id = it.memberAppProfileId ?: -1
                        account_type = 0
                        nick_name = it.nickName
                        user_icon = it.userIcon
                        isSuperFan = it.superfan == true
                    })
                }
            }
        }
        return beans
    }
}
