/*
 * Reacts to PubNub connection events and incoming messages. Unexpected disconnects and timeouts
 * trigger a reconnect, but only while the network is available; other statuses are just logged.
 * Each message must be a JSON object holding a message object with a string type. The type selects
 * one action: refresh the action tab, reload the user profile, check for a forum update, or
 * refetch one feed post that is already loaded. Any malformed piece ends handling with a warning
 * and no action.
 */
package d.a.a.pushsync;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.client.core.feature.event.UserProfileUpdateEvent;

import app.api.ErrorIgnoringCallback;
import app.api.ServiceManager;
import app.boost.ActionTabNames;
import app.boost.UserAccount;
import app.config.ForumConfigManager;
import app.deeplink.DeepLinkBean;

import java.util.List;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

public final class PubNubListener extends com.pubnub.api.callbacks.SubscribeCallback
{
	@Override
	public void status(com.pubnub.api.PubNub pubNub, com.pubnub.api.models.consumer.PNStatus status)
	{
		// Exceptions, including any from reconnect, are logged here rather than thrown back to the
		// caller.
		try {
			if (status.getCategory() == com.pubnub.api.enums.PNStatusCategory.PNUnexpectedDisconnectCategory) {
				timber.log.Timber.w("PubNub: PNUnexpectedDisconnectCategory ==> reconnect()");
				// Without network the reconnect is skipped; nothing in this method retries it
				// later.
				if (SysApplication.instance.isNetworkAvailable()) {
					pubNub.reconnect();
				}
			} else if (status.getCategory() == com.pubnub.api.enums.PNStatusCategory.PNTimeoutCategory) {
				timber.log.Timber.w("PubNub: PNTimeoutCategory ==> reconnect()");
				if (SysApplication.instance.isNetworkAvailable()) {
					pubNub.reconnect();
				}
			} else {
				timber.log.Timber.i("PubNub: status:" + status);
			}
		} catch (Exception e) {
			timber.log.Timber.d(e, "PubNub: getActionCallback() status() Exception: ");
		}
	}

	@Override
	public void message(com.pubnub.api.PubNub pubNub, com.pubnub.api.models.consumer.pubsub.PNMessageResult messageResult)
	{
		if (messageResult == null) {
			timber.log.Timber.w("PubNubAction: PNMessageResult == null");
			return;
		}

		timber.log.Timber.v("PubNubAction: message: " + messageResult.getMessage());

		// Expected shape: {"message": {"type": "system:...", "meta": {...}}}. Each level is
		// checked to be present and of the right kind before use.
		JsonElement element = messageResult.getMessage();
		if (null == element || !element.isJsonObject()) {
			timber.log.Timber.w("PubNubAction: pnMessageResult format error");
			return;
		}

		JsonElement messageElement = element.getAsJsonObject().get("message");
		if (null == messageElement || !messageElement.isJsonObject()) {
			timber.log.Timber.w("PubNubAction: messageJson format error");
			return;
		}

		JsonObject messageJson = messageElement.getAsJsonObject();
		JsonElement typeElement = messageJson.get("type");
		if (null == typeElement || !typeElement.getAsJsonPrimitive().isString()) {
			timber.log.Timber.w("PubNubAction: type format error");
			return;
		}

		String type = typeElement .getAsString();
		switch (type) {
			case "system:activity-notify":
				timber.log.Timber.d("PubNubAction: doActionPageLoadMore");
				JsonElement metaElement = messageJson.get("meta");
				if (null == metaElement || !metaElement.isJsonObject()) {
					timber.log.Timber.w("PubNubAction: meta format error");
					return;
				}

				// Only an action of exactly UPDATE is handled. It notifies the first
				// ActionFragment among the main activity's page fragments and does nothing if
				// there is none.
				JsonElement actionElement = metaElement.getAsJsonObject().get("action");
				if (null != actionElement && actionElement.getAsJsonPrimitive().isString()
						&& "UPDATE".equals(actionElement.getAsString())) {
					timber.log.Timber.d("PubNubAction: ActionFragment UPDATE");
					List<Fragment> fragments = MainActivity.pageFragments;
					if (fragments != null && fragments.size() > 0) {
						for (Fragment fragment : fragments) {
							if (fragment instanceof ActionFragment) {
								((ActionFragment)fragment).notifyPubnubUpdate();
								return;
							}
						}
					}
					return;
				} else {
					timber.log.Timber.w("PubNubAction: unknown action");
					return;
				}
			case "system:user-profile-notify":
				timber.log.Timber.d("PubNubAction: syncUserProfile");
				// Guests are skipped. After the account reloads, a UserProfileUpdateEvent is
				// posted on the default EventBus so subscribers can refresh; load errors are
				// ignored.
				if (SysApplication.isLoggedIn) {
					UserAccount.instance.loadAccount(new ErrorIgnoringCallback() {
						@Override
						public void onSuccess(Object object)
						{
							org.greenrobot.eventbus.EventBus.getDefault().post(new UserProfileUpdateEvent());
						}
					});
				}
				return;
			case "system:forum-config-notify":
				// A loaded forum wrapper is required because its updatedAt is passed, with the
				// short package name, to the update check. Without a wrapper nothing is checked.
				if (ForumConfigManager.instance.getForumWrapper() != null) {
					OfficialDownloadConfigService.companion
							.checkForumUpdate(SysApplication.shortPackName,
									ForumConfigManager.instance.getForumWrapper().getUpdatedAt());
				}
				return;
			case "system:single-feed-post-notify":
				// The deeplink in meta must parse to a feed UI with a non-empty element id. For
				// example, a link parsed as ui feed with elementId 42 leads to refetching post 42.
				JsonElement metaElement2 = messageJson.get("meta");
				if (null == metaElement2 || !metaElement2.isJsonObject()) {
					timber.log.Timber.w("PubNubAction: meta format error");
					return;
				}

				JsonElement deeplinkElement = metaElement2.getAsJsonObject().get("deeplink");
				if (null == deeplinkElement || !deeplinkElement.getAsJsonPrimitive().isString()) {
					timber.log.Timber.w("PubNubAction: deep link format error");
					return;
				}

				String deeplink = deeplinkElement.getAsString();
				DeepLinkBean deepLinkBean = ActionTabNames.parseDeepLink(deeplink);
				if (deepLinkBean == null || !"feed".equals(deepLinkBean.ui)) {
					timber.log.Timber.w("PubNubAction: deep link no feed");
					return;
				}

				String id = deepLinkBean.elementId;
				if (TextUtils.isEmpty(id)) {
					timber.log.Timber.w("PubNubAction: post id is empty");
					return;
				}

				long postId = Long.valueOf(id);
				// Only posts the manager already holds are refetched, so notices for unseen posts
				// are dropped. FeedPostCallback then passes the fetched post to updatePost.
				if (null == SysApplication.instance.getDalbeViaManager().findPostById(postId)) {
					timber.log.Timber.w("PubNubAction: oldFeedPost is empty");
					return;
				}

				ServiceManager.getInstance().getFeedPost(postId, new FeedPostCallback(this));
				return;
			default:
				timber.log.Timber.w("PubNubAction: unknown type");
				return;
		}
	}

	@Override
	public void presence(com.pubnub.api.PubNub pubNub, com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult presence)
	{
		// Presence events are only logged, by channel name.
		if (presence != null)
			timber.log.Timber.d("PubNubAction: presence:" + presence.getChannel());
	}
}
