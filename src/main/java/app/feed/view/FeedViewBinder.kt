/*
 * Fills feed post rows with their author text, translation toggle, fan ranking, latest comments,
 * video thumbnail, main image, lock overlays and the current user's star count. A single shared
 * `instance` holds no state, so every bind reads from the passed item and from `SysApplication`,
 * and writes straight into the passed views. The translation path runs from `bindTranslate` to
 * `bindTranslateText` and then `bindArticleHeader`, and a tap on the translate view goes back
 * through `TranslateClickListener`, which flips `translationToggle` on the item and rebinds. The
 * image paths build Fresco requests whose listener classes resize the views and hide the progress
 * bars once loading ends.
 */
package app.feed.view

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

import app.analytics.CommonHelper
import app.analytics.EventParams
import app.model.FeedPostItem
import app.model.SuperStarBean
import app.boost.ActionTabNames
import app.boost.BlurPostprocessor
import app.boost.FeedTranslator
import app.boost.FeedUtils
import app.boost.ThemeColors
import app.mention.MentionManager
import app.official.config.OfficialImageHelper
import com.ablanco.zoomy.Zoomy
import network.remote.api.AdConfigHolder

import quarador.android.a883.R

import io.swagger.client.feed.model.FeedComment
import io.swagger.client.feed.model.FeedMessageContext
import io.swagger.client.feed.model.FeedPost
import io.swagger.client.feed.model.FeedStarUser

import com.nostra13.universalimageloader.core.ImageLoader

import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.util.extendobject.TypefaceTextView

import timber.log.Timber

/**
 * Binds various UI elements for the feed view.
 */
class FeedViewBinder {

    /**
     * The binder keeps no fields, so one shared instance can serve every row; the listener classes
     * below also call back through it.
     */
    companion object {
        @JvmField
        val instance: FeedViewBinder = FeedViewBinder()
    }

    /**
     * Binds translated or original text for a post item.
     */
    fun bindTranslateText(
        item: FeedPostItem,
        tvTranslate: TextView,
        progressBar: ProgressBar,
        tvArtistName: TextView,
        tvArtistMsg: TextView
    ) {
        val context: FeedMessageContext = item.context
        val isTranslated: Boolean = context.translationToggle
        // `translationToggle` picks which stored text is shown, so this method never fetches a
        // translation itself; `TranslateClickListener` loads it first and then sets the flag.
        val artistMsg: String = if (isTranslated) context.translatedMessage else context.message
        val macroArguments: Map<String, Any> = context.macroArguments
        // A locked post is passed on as an article, which makes `bindArticleHeader` add the
        // article suffix to the name used in the message.
        val isArticle: Boolean = item.isLocked()
        val isPinned: Boolean = item.pinned

        bindArticleHeader(artistMsg, macroArguments, isArticle, isPinned, tvArtistName, tvArtistMsg)

        // Resets the loading state that `setLoadingState(true, ...)` set during a pending
        // translation, so the bar never stays visible after a rebind.
        progressBar.visibility = View.GONE
        tvTranslate.visibility = View.VISIBLE

        // The label offers the opposite action: translated text gets the "original" label and
        // original text gets the "translation" label.
        val translateText: String = if (isTranslated) {
            SysApplication.getAppContext().getString(R.string.OriginalTap)
        } else {
            SysApplication.getAppContext().getString(R.string.TranslationTap)
        }
        tvTranslate.text = translateText
    }

    /**
     * Binds fan information (rank label, star count, icon) for a superstar.
     */
    fun bindFanView(
        fanIcon: ImageView,
        fanVip: ImageView,
        fanNumber: TextView,
        fanStar: ImageView,
        fanName: TextView,
        pos: Int,
        fanItem: SuperStarBean
    ) {
        val userId = fanItem.userId
        var userIcon: String? = fanItem.avatarUrl

        // For the current user, the locally held avatar replaces the avatar URL in the fan record.
        if (userId == SysApplication.userId) {
            userIcon = SysApplication.getInstance().myIcon
        }

        ImageLoader.getInstance().displayImage(userIcon, fanIcon, SysApplication.getInstance().avatarOptions)

        val feedConfig = CommonHelper.session.feed
        // When the session config hides other fans' superstar numbers, the count text and star
        // icon are left unset here, so they keep whatever the view already showed.
        if (!feedConfig.isHideOtherFansSuperstarNumberFlag) {
            fanNumber.text = ActionTabNames.formatStarCount(fanItem.superstarCount)
            fanStar.setImageResource(R.drawable.post_boost)
            ThemeColors.applyTintToImageView(fanStar, R.color.main_color)
        }

        val resources: Resources = SysApplication.getAppContext().resources
        // The rank label is looked up by name at runtime; `pos` is zero-based, so position 0 reads
        // the string `fan_1` and position 2 reads `fan_3`.
        val fanNamePosRes: String = "fan_${pos + 1}"
        fanName.setText(resources.getIdentifier(fanNamePosRes, "string", SysApplication.getInstance().appPackageName))

        val shouldHide: Boolean = FeedUtils.shouldHideUser(
            fanItem.superFan,
            userId
        )
        // The VIP mark is shown when `shouldHideUser` returns true and hidden otherwise.
        fanVip.visibility = if (shouldHide) View.VISIBLE else View.GONE
    }

    /**
     * Binds comments to the comment layout container.
     */
    fun bindComments(
        comments: MutableList<FeedComment>?,
        commentCount: Int,
        commentsLayout: LinearLayout,
        postCommentCount: TextView,
        context: Context
    ) {
        // A negative count is shown as "0"; for example -1 becomes "0" and 12 stays "12".
        postCommentCount.text = if (commentCount < 0) "0" else commentCount.toString()
        // The container is cleared first because it may be reused for another post, so rows from
        // the earlier bind would otherwise pile up.
        commentsLayout.removeAllViews()

        if (comments != null) {
            // A leading comment whose id is 0 is dropped before display
            if (comments.size > 0) {
                // This removes the entry from the caller's own list, so the caller's list is one
                // shorter after the call.
                if (comments[0].commentId != null && comments[0].commentId == 0L) {
                    comments.removeAt(0)
                }
            }

            // With size 5 the offsets 2, 1, 0 give indices 2, 3, 4; with size 1 offsets 2 and 1
            // are skipped and only index 0 is shown.
            val size: Int = comments.size
            // Shows at most the last three comments, oldest first
            for (offset in 2 downTo 0) {
                if (size <= offset) continue
                val commentIndex = size - (offset + 1)
                val comment: FeedComment = comments[commentIndex]
                // A comment with no author is skipped without adding a row, so fewer than three
                // rows can appear.
                val feedUser: FeedStarUser = comment.author ?: continue

                // Each row is inflated with no parent and then added to the container, in
                // oldest-to-newest order.
                val commentItem: View = LayoutInflater.from(context).inflate(R.layout.feed_item_comments, null)
                commentsLayout.addView(commentItem)

                val tvMsgArtist = commentItem.findViewById<TextView>(R.id.notzz_comment)
                val ivStickerTopRight = commentItem.findViewById<ImageView>(R.id.notzz_comment_torbetro)
                val userId = feedUser.userId
                val downloadManager = SysApplication.getInstance().downloadManager

                // Comments from users in the download manager's hidden list show only the name and
                // a fixed symbol in place of the text and sticker.
                if (downloadManager.hiddenFanIds.contains(userId)) {
                    ivStickerTopRight.visibility = View.GONE
                    val msg: String = "\ud83d\udeab"
                    tvMsgArtist.text = FeedUtils.buildHtmlMessage(feedUser.displayName, msg)
                    tvMsgArtist.visibility = View.VISIBLE
                } else {
                    val macroArguments: Map<String, Any>? = comment.context?.macroArguments
                    var sticker: String = ""

                    // Each macro argument value is expected to be a map with "type" and "value"
                    // keys; when several are stickers, the last one in iteration order wins.
                    macroArguments?.let { argsMap ->
                        argsMap.entries.forEach { entry ->
                            val rawMap = entry.value as Map<*, *>
                            if ("${rawMap["type"]}" == "STICKER") {
                                sticker = "${rawMap["value"]}"
                            }
                        }
                    }

                    // The name given to the message builders comes from `resolveDisplayName` using
                    // the author's artist value, id and display name.
                    val artistUserId = FeedUtils.resolveDisplayName(
                        feedUser.artist, userId, feedUser.displayName
                    )

                    // A sticker comment shows the sticker image and only the author name as text;
                    // other comments run the message through the mention macro builder.
                    if (AdConfigHolder.isStickerUrl(sticker)) {
                        ivStickerTopRight.visibility = View.VISIBLE
                        ImageLoader.getInstance().displayImage(
                            AdConfigHolder.toStickerUrl(sticker),
                            ivStickerTopRight,
                            SysApplication.getInstance().displayOptions
                        )
                        tvMsgArtist.text = FeedUtils.buildHtmlMessage(artistUserId, null)
                    } else {
                        ivStickerTopRight.visibility = View.GONE
                        // A comment without a context is rendered with an empty message.
                        val commentMessage: String? = if (comment.context != null) comment.context.message else ""
                        tvMsgArtist.text = MentionManager.getInstance().buildMacroMessage(
                            artistUserId, commentMessage, macroArguments, null
                        )
                    }
                }
            }
        }
    }

    /**
     * Displays a video thumbnail and related UI elements.
     */
    fun showVideoThumbnail(
        item: FeedPostItem,
        context: Context,
        thumbnailUrl: String,
        playerView: AspectRatioFrameLayout,
        thumbnailView: SimpleDraweeView,
        progressBar: ProgressBar,
        mainRootLayout: View,
        callback: Zoomy.Builder?
    ) {
        // Devices below Lollipop get their own blur drawable; if setting either drawable throws,
        // the overlay falls back to a solid blur color.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mainRootLayout.findViewById<View>(R.id.blur_video).setBackgroundResource(R.drawable.feed_blur_view_sdk19)
            } else {
                mainRootLayout.findViewById<View>(R.id.blur_video).setBackgroundResource(R.drawable.feed_blur_view)
            }
        } catch (ignored: Exception) {
            mainRootLayout.findViewById<View>(R.id.blur_video)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.color_blur_square))
        }

        // Defaults cover the subscription lock; a paid post overrides icon and text, and paid is
        // checked before locked.
        var lockResId: Int = R.drawable.sub_lock
        var lockText: String = context.getString(R.string.unlock)
        var showLockOverlay: Boolean = false

        if (item.isPaid()) {
            showLockOverlay = true
            lockResId = R.drawable.paid_lock
            val unit: Int = item.constraint.constraintUnit
            // The label is formatted with the post's constraint unit, for example a unit of 50 is
            // placed into the `StarUnlock` string as "50".
            lockText = String.format(context.getString(R.string.StarUnlock), unit.toString())
        } else if (item.isLocked()) {
            showLockOverlay = true
        }

        mainRootLayout.findViewById<ImageView>(R.id.blur_video_lock).setImageResource(lockResId)
        mainRootLayout.findViewById<TypefaceTextView>(R.id.blur_video_text).text = lockText
        mainRootLayout.findViewById<View>(R.id.blur_video).visibility =
            if (showLockOverlay) View.VISIBLE else View.GONE

        // Resizing is skipped when either video dimension is 0, which also keeps a 0 height out of
        // the ratio division.
        if (item.videoWidth != 0 && item.videoHeight != 0) {
            adjustThumbnailSize(thumbnailView, item.videoWidth, item.videoHeight)
        }

        // The player is shown only when the post has a video URL and autoplay is switched on.
        val shouldShowPlayer: Boolean = !ActionTabNames.isEmptyUrl(item.videoUrl) &&
            SysApplication.switchVideoPlayOnStart
        playerView.visibility = if (shouldShowPlayer) View.VISIBLE else View.GONE

        // The play icon is shown only when autoplay is off and the post is neither locked nor
        // paid.
        mainRootLayout.findViewById<View>(R.id.ivVideoPlay).visibility =
            if (SysApplication.switchVideoPlayOnStart || item.isLocked() || item.isPaid()) View.GONE else View.VISIBLE

        // With an empty thumbnail URL the thumbnail view and progress bar keep their earlier
        // visibility and no request is made.
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            Timber.v("showVideoThumbnail - url: $thumbnailUrl, id: ${item.postId}")
            thumbnailView.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            // The listener receives the progress bar, thumbnail view and zoom builder so it can
            // react when the load ends.
            val listener = VideoThumbnailListener(progressBar, thumbnailView, callback)
            try {
                // Progressive rendering lets a progressive JPEG show coarse passes while it
                // downloads; errors while building the request are only logged.
                val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(thumbnailUrl))
                    .setProgressiveRenderingEnabled(true)
                    .build()
                thumbnailView.controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setControllerListener(listener)
                    .setAutoPlayAnimations(true)
                    .build()
            } catch (e: Exception) {
                Timber.e("showVideoThumbnail Exception:$e")
            }
        }
    }

    /**
     * Binds the current user's avatar, badge and star count.
     */
    fun bindMyInfo(
        starCount: Int,
        imgMyAvatar: ImageView,
        imgMyBadge: ImageView,
        tvMyStarCount: TextView,
        btnMyStar: ImageView
    ) {
        val myIconUrl: String = SysApplication.getInstance().myIcon
        ImageLoader.getInstance().displayImage(myIconUrl, imgMyAvatar, SysApplication.getInstance().avatarOptions)
        // The badge shows only when the current user is a super fan.
        imgMyBadge.visibility = if (SysApplication.getInstance().isSuperFan()) View.VISIBLE else View.GONE
        // A negative star count is clamped to 0 before display, for example -3 is shown as 0 and
        // leaves the star unselected.
        bindStarCount(if (starCount < 0) 0 else starCount, tvMyStarCount, btnMyStar)
    }

    /**
     * Updates the star count and star icon state.
     */
    fun bindStarCount(count: Int, tvMyStarCount: TextView, ivStar: ImageView) {
        tvMyStarCount.text = ActionTabNames.formatStarCount(count)
        // The star icon is selected only when the count is positive.
        ivStar.isSelected = count > 0
    }

    /**
     * Resizes the thumbnail view when its size or aspect ratio doesn't match the media.
     */
    fun adjustThumbnailSize(thumbnailView: SimpleDraweeView, mediaWidth: Int, mediaHeight: Int) {
        // The view's own layout params are changed in place and set back at the end so the layout
        // pass picks them up.
        val params: ViewGroup.LayoutParams = thumbnailView.layoutParams
        val width: Int = params.width
        val height: Int = params.height

        // Returns early only when the view already has a positive size with the media's ratio; a
        // view of 360x200 for 1920x1080 media gives 1.8 against about 1.78, so it is resized.
        if (width.toFloat() / height == mediaWidth.toFloat() / mediaHeight && width > 0 && height > 0) {
            return
        }

        // Landscape media gets a fixed height of 200dp, while square or portrait media gets a
        // height equal to the screen width; width is left as it was.
        if (mediaWidth > mediaHeight) {
            params.height = SysApplication.getInstance().convertDpToPx(200)
        } else {
            params.height = SysApplication.getInstance().screenWidth

            // In the portrait case the sibling blur overlay is given the same params object, so
            // both views share one size.
            val parent: ViewParent? = thumbnailView.parent
            if (parent != null && parent is View) {
                val blurView: View? = parent.findViewById(R.id.blur_video)
                blurView?.layoutParams = params
            }
        }

        thumbnailView.layoutParams = params
    }

    /**
     * Sets the main feed image and handles lock overlays.
     */
    fun setMainImage(photoUrl: String, item: FeedPostItem, mainImageView: View, callback: Zoomy.Builder) {
        // An empty URL leaves the image view and lock overlay exactly as they were.
        if (TextUtils.isEmpty(photoUrl)) {
            return
        }

        // The listener resizes the container and hides its progress bar once an image arrives, and
        // shows the bar again on failure.
        val listener = ImageLoadListener(mainImageView, item, callback)
        try {
            val debugMessage: String = "photoURL: $photoUrl"
            Timber.d(debugMessage)

            val imageUri: Uri = Uri.parse(photoUrl)
            var resId: Int = R.drawable.sub_lock
            var lockText: String = SysApplication.getAppContext().getString(R.string.unlock)
            var isBlurNeeded: Boolean = false
            var showLock: Boolean = false

            // Paid wins over locked: a paid post gets the paid icon and formatted price text, a
            // locked post keeps the default icon and unlock text, and both get the overlay and
            // blur flag.
            if (item.isPaid()) {
                isBlurNeeded = true
                showLock = true
                resId = R.drawable.paid_lock
                val unit: Int = item.constraint.constraintUnit
                lockText = String.format(SysApplication.getAppContext().getString(R.string.StarUnlock), unit.toString())
            } else if (item.isLocked()) {
                isBlurNeeded = true
                showLock = true
            } else {
                isBlurNeeded = false
            }

            // The postprocessor receives the blur flag and the URL, and it runs on each decoded
            // frame before display.
            val postProcessor = BlurPostprocessor(isBlurNeeded, photoUrl)

            mainImageView.findViewById<ImageView>(R.id.feed_lock_layout_lock).setImageResource(resId)
            mainImageView.findViewById<TypefaceTextView>(R.id.feed_lock_layout_text).text = lockText
            mainImageView.findViewById<View>(R.id.feed_lock_layout).visibility =
                if (showLock) View.VISIBLE else View.GONE

            // Progressive rendering shows partial passes of the image while the postprocessor is
            // still applied.
            val request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setProgressiveRenderingEnabled(true)
                .setPostprocessor(postProcessor)
                .build()

            val controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
            // Passing the old controller lets Fresco reuse it for a recycled row instead of
            // building a fresh one; tap-to-retry lets the user reload after a failure.
            val controller = controllerBuilder
                .setOldController((mainImageView.findViewById<View>(R.id.notzz_image) as SimpleDraweeView).controller)
                .setControllerListener(listener)
                .setTapToRetryEnabled(true)
                .setAutoPlayAnimations(true)
                .build()

            (mainImageView.findViewById<View>(R.id.notzz_image) as SimpleDraweeView).controller = controller
        } catch (e: ClassCastException) {
            // Only a cast failure of the image view is caught here, and it is logged with no
            // change to the view.
            Timber.e("setMainImage ClassCastException e = $e")
        }
    }

    /**
     * Binds the translation text and its tap handler.
     */
    fun bindTranslate(
        item: FeedPostItem,
        tvTranslate: TextView,
        progressBar: ProgressBar,
        tvArtistName: TextView,
        tvArtistMsg: TextView
    ) {
        // The text is bound before the listener is attached, so the label matches the current
        // toggle state when the first tap comes.
        bindTranslateText(item, tvTranslate, progressBar, tvArtistName, tvArtistMsg)
        // The application's billing helper is used as the `FeedTranslator` that loads
        // translations.
        val feedTranslator = SysApplication.getInstance().billingHelper
        tvTranslate.setOnClickListener(
            TranslateClickListener(item, tvTranslate, progressBar, feedTranslator, tvArtistName, tvArtistMsg)
        )
    }

    /**
     * Sets the visual loading state for translation.
     */
    fun setLoadingState(isLoading: Boolean, tvTranslate: TextView, progressBar: ProgressBar) {
        // The translate label uses INVISIBLE rather than GONE while loading, so it keeps its space
        // and the row does not shift.
        if (isLoading) {
            progressBar.visibility = View.VISIBLE
            tvTranslate.visibility = View.INVISIBLE
        } else {
            progressBar.visibility = View.GONE
            tvTranslate.visibility = View.VISIBLE
        }
    }

    /**
     * Binds the author name and message of an article/post.
     */
    fun bindArticleHeader(
        artistMsg: String,
        macroArguments: Map<String, Any>,
        isArticle: Boolean,
        isPinned: Boolean,
        tvArtistName: TextView,
        tvArtistMsg: TextView
    ) {
        // The name view always gets the plain artist name; the article suffix below is added only
        // to the name used inside the message.
        var artistName: String = OfficialImageHelper.getArtistName(SysApplication.getAppContext())
        tvArtistName.text = artistName

        if (isArticle) {
            artistName = "$artistName ${SysApplication.getAppContext().getString(R.string.FeedSuperArticlePrefix)}"
        }

        val msgBuilder: StringBuilder = StringBuilder()
        // A pinned post gets a fixed symbol before its text.
        if (isPinned) {
            msgBuilder.append("\ud83d\udccc")
        }
        msgBuilder.append(if (TextUtils.isEmpty(artistMsg)) "" else artistMsg)

        // The macro builder combines the name, message and macro arguments into the displayed
        // text.
        val msg = MentionManager.getInstance().buildMacroMessage(
            artistName,
            msgBuilder.toString(),
            macroArguments,
            null
        )
        tvArtistMsg.text = msg
    }

    /**
     * Toggles a post message between its original and translated text.
     */
    class TranslateClickListener(
        private val item: FeedPostItem,
        private val tvTranslate: TextView,
        private val progressBar: ProgressBar,
        private val translator: FeedTranslator,
        private val tvNotzzName: TextView,
        private val tvArtistMsg: TextView
    ) : View.OnClickListener {

        /**
         * Each tap flips the item's shared `translationToggle` flag, so every later rebind of this
         * item shows the new state.
         */
        override fun onClick(view: View?) {
            val context: FeedMessageContext = item.context
            val eventParams: EventParams = EventParams()

            if (!context.translationToggle) {
                // A missing translation is fetched once; when one is cached, the tap switches to
                // it with no network call.
                if (context.translatedMessage == null) {
                    FeedViewBinder.instance.setLoadingState(true, tvTranslate, progressBar)

                    // The toggle is set only after a non-empty translation arrives; an empty
                    // result just clears the loading state and stays on the original.
                    translator.translateMessage(item, object : FeedTranslator.TranslateCallback {
                        override fun onSuccess() {
                            // The callbacks hold the same views, so if the row has been recycled
                            // by the time they run, they write into whatever post it now shows.
                            if (TextUtils.isEmpty(context.translatedMessage)) {
                                FeedViewBinder.instance.setLoadingState(false, tvTranslate, progressBar)
                            } else {
                                context.translationToggle = true
                                FeedViewBinder.instance.bindTranslateText(
                                    item, tvTranslate, progressBar, tvNotzzName, tvArtistMsg
                                )
                            }
                        }

                        // On error the toggle is still false, so rebinding restores the original
                        // text and the translate label.
                        override fun onError() {
                            FeedViewBinder.instance.bindTranslateText(
                                item, tvTranslate, progressBar, tvNotzzName, tvArtistMsg
                            )
                        }
                    })
                } else {
                    // A cached translation is shown at once by setting the flag and rebinding.
                    context.translationToggle = true
                    FeedViewBinder.instance.bindTranslateText(
                        item, tvTranslate, progressBar, tvNotzzName, tvArtistMsg
                    )
                }
                // The event is tagged "Translation" as soon as the fetch starts, before the result
                // is known.
                eventParams.setStatus("Translation")
            } else {
                // Turning the toggle off needs no fetch, since the original message is always held
                // on the context.
                context.translationToggle = false
                FeedViewBinder.instance.bindTranslateText(
                    item, tvTranslate, progressBar, tvNotzzName, tvArtistMsg
                )
                eventParams.setStatus("Original")
            }

            // The language is added only when the context has a non-empty locale.
            val language: String? = context.locale
            if (!TextUtils.isEmpty(language)) {
                eventParams.setLanguage(language)
            }
            // The event is logged on every tap, in both directions, with the post id.
            eventParams.setPostIdLong(item.postId)

            SysApplication.getInstance().analyticsClient.logEvent(
                "FeedPostTranslateTap", eventParams
            )
        }
    }

    /**
     * Listener for image load completion and failure.
     */
    class ImageLoadListener(
        private val mainImageView: View,
        private val item: FeedPostItem,
        private val callback: Zoomy.Builder
    ) : BaseControllerListener<Any?>() {

        /**
         * On failure the progress bar is made visible again and left showing.
         */
        override fun onFailure(id: String?, throwable: Throwable?) {
            super.onFailure(id, throwable)
            Timber.d("throwable = $throwable")
            mainImageView.findViewById<View>(R.id.notzz_image_progress_bar).visibility = View.VISIBLE
        }

        override fun onFinalImageSet(id: String?, imageInfo: Any?, anim: Animatable?) {
            // Without image info nothing below runs, including callback.register().
            val info: ImageInfo? = imageInfo as ImageInfo?
            super.onFinalImageSet(id, info, anim)
            Timber.v("onFinalImageSet")

            info?.let {
                val width: Int = it.width
                val height: Int = it.height
                // The view is resized only when the decoded image's height/width ratio differs
                // from the ratio `getMediaAspectRatio` reports for the item.
                if (width > 0 && height > 0 && FeedUtils.getMediaAspectRatio(item) != height.toFloat() / width.toFloat()) {
                    val params: ViewGroup.LayoutParams = mainImageView.layoutParams
                    params.width = SysApplication.getInstance().minScreenDimension
                    // The width is the smaller screen side and the height keeps the image ratio:
                    // for 1080 and an 800x600 image, height is 1080 * 600 / 800 = 810.
                    params.height = SysApplication.getInstance().minScreenDimension * height / width
                    mainImageView.layoutParams = params
                }

                // For a video post still in the PROCESSING state the progress bar stays visible
                // after the thumbnail loads.
                if (item.postType != FeedPost.PostTypeEnum.VIDEO || item.postStatus != FeedPost.PostStatusEnum.PROCESSING) {
                    mainImageView.findViewById<View>(R.id.notzz_image_progress_bar).visibility = View.GONE
                }

                // The zoom builder is registered only once, so reloading the image does not
                // register it again.
                if (!callback.isDone) {
                    callback.register()
                }
            }
        }
    }
}
