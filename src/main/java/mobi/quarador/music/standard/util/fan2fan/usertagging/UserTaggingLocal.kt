/*
 * Searches in memory for users to tag, using a list of comments and replies plus a list of super
 * stars. Both lists are held in one shared object. updateData sets both lists and remembers the
 * base item list. appendData rebuilds the item list from that base and a new batch. fetchData
 * matches each display name word by prefix, drops repeated user ids, and sorts the result by nick
 * name. Calls can arrive from the background thread started in IUserTagging.continueFetchData.
 */
package mobi.quarador.music.standard.util.fan2fan.usertagging

import app.model.SuperStarBean
import io.swagger.client.dalbevia.model.DalbeViaComment
import io.swagger.client.dalbevia.model.DalbeViaReply
import io.swagger.client.feed.model.FeedComment
import io.swagger.client.feed.model.FeedReply
import java.security.InvalidParameterException
import java.util.Locale
import java.util.regex.Pattern
import mobi.quarador.music.standard.util.fan2fan.F2FBean
import timber.log.Timber

object UserTaggingLocal : IUserTagging {

    private val TAG = UserTaggingLocal::class.java.simpleName

    var itemList: List<Any> = ArrayList()
    var superList: List<SuperStarBean> = ArrayList()
    /**
     * oriItemList keeps the item list from the last updateData, so appendData always builds on
     * that list.
     */
    var oriItemList: List<Any> = ArrayList()

    /**
     * Example: name "jo" and rowName "Mary Jones" give the words "mary" and "jones", and "^jo"
     * finds "jones", so the result is true. Pattern.quote makes regex characters in name match
     * literally. An empty name gives "^", which matches any word. A null or empty rowName, or any
     * thrown exception, gives false.
     */
    private fun findNameInLocal(name: String, rowName: String?): Boolean {
        return try {
            if (rowName.isNullOrEmpty()) {
                return false
            }
            val pattern = Pattern.compile("^" + Pattern.quote(name.lowercase(Locale.getDefault())))
            val names = rowName.lowercase(Locale.getDefault()).split(" ")
            return !names.isNullOrEmpty() && names.any { pattern.matcher(it).find() }
        } catch (e: Exception) {
            Timber.e("findNameInLocal - e: $e")
            false
        }
    }

    /**
     * Works in two passes: it first keeps the items whose author or user name matches, then maps
     * each kept item to an F2FBean. A missing author or user fails the !! and throws out of
     * fetchData.
     */
    private fun getLocalItemUsers(name: String): List<F2FBean> {
        val result = mutableListOf<F2FBean>()
        val copyItemList = mutableListOf<Any>()
        itemList.forEach {
            // Types other than the four listed get a null name and never match, so only those four
            // types reach the second pass.
            val rowName = when (it) {
                is FeedComment -> (it as FeedComment).author!!.displayName
                is DalbeViaComment -> (it as DalbeViaComment).user!!.displayName
                is FeedReply -> (it as FeedReply).author!!.displayName
                is DalbeViaReply -> (it as DalbeViaReply).user!!.displayName
                else -> null
            }
            if (findNameInLocal(name, rowName)) {
                copyItemList.add(it)
            }
        }

        copyItemList.forEach {
            val f2FBean = F2FBean().apply {
                when (it) {
                    is FeedComment -> {
                        user_id = (it as FeedComment).author!!.userId
                        // Every bean built here has account_type 0.
                        account_type = 0
                        nick_name = (it as FeedComment).author!!.displayName
                        user_icon = (it as FeedComment).author!!.portraitUrl
                    }
                    is DalbeViaComment -> {
                        user_id = (it as DalbeViaComment).user!!.memberAppProfileId
                        account_type = 0
                        nick_name = (it as DalbeViaComment).user!!.displayName
                        user_icon = (it as DalbeViaComment).user!!.userIcon
                    }
                    is FeedReply -> {
                        user_id = (it as FeedReply).author!!.userId
                        account_type = 0
                        nick_name = (it as FeedReply).author!!.displayName
                        user_icon = (it as FeedReply).author!!.portraitUrl
                    }
                    is DalbeViaReply -> {
                        user_id = (it as DalbeViaReply).user!!.memberAppProfileId
                        account_type = 0
                        nick_name = (it as DalbeViaReply).user!!.displayName
                        user_icon = (it as DalbeViaReply).user!!.userIcon
                    }
                    else -> throw InvalidParameterException()
                }
            }

            result.add(f2FBean)
        }
        Timber.d("getLocalItemUsers - len: ${result.size} ,dataItems: $result")

        return result
    }

    /**
     * Uses the same prefix match on displayName. Only beans from this list set isSuperFan.
     */
    private fun getLocalSuperUsers(name: String): List<F2FBean> {
        val result = mutableListOf<F2FBean>()

        val copyList = mutableListOf<SuperStarBean>()
        superList.forEach {
            if (findNameInLocal(name, it.displayName)) {
                copyList.add(it)
            }
        }
        copyList.forEach {
            val f2FBean = F2FBean().apply {
                user_id = it.userId
                account_type = 0
                nick_name = it.displayName
                user_icon = it.userIcon
                isSuperFan = it.superFan
            }

            result.add(f2FBean)
        }

        Timber.d("len: ${result.size} ,dataSuper: $result")

        return result
    }

    fun updateData(itemList: List<Any>, superList: List<SuperStarBean>) {
        this.itemList = itemList
        this.superList = superList
        oriItemList = itemList
        clearResult()
    }

    fun appendData(itemList: List<Any>) {
        // Example: with base [a, b], appending [c] gives [a, b, c]; appending [d] after that gives
        // [a, b, d], because each append starts again from oriItemList.
        this.itemList = oriItemList + itemList
        clearResult()
    }

    /**
     * There is no cached result in this object, so this body does nothing.
     */
    override fun clearResult() {
    }

    override fun fetchData(name: String, onUiTask: Boolean): List<F2FBean> {
        // An empty query returns every super star, sorted, and no comment or reply authors.
        return if (name.isEmpty()) {
            getLocalSuperUsers(name).sortedBy { it.nick_name }
        } else {
            // Item users come before super users. If user id 7 appears in both lists, the bean
            // built from the comment is kept, so isSuperFan is not set from superList for that
            // user.
            val f2fList = getLocalItemUsers(name) + getLocalSuperUsers(name)
            val codeList = HashSet<Long>()
            val resultF2FBeans = ArrayList<F2FBean>()

            // Keeps only the first entry per user id
            f2fList.forEach {
                if (codeList.add(it.user_id)) {
                    resultF2FBeans.add(it)
                }
            }

            // sortedBy is stable, and a null nick_name sorts before any non-null one.
            return resultF2FBeans.sortedBy { it.nick_name }
        }
    }

}
