/*
 * Builds the property map of one analytics event. Most setters write one key into the underlying
 * HashMap and return this, so calls chain, e.g. new EventParams().setPostIdLong(5).setLock(true).
 * Some setters convert values, turning ids into decimal strings and enum constants into their
 * names. Others read global state at call time, such as SysApplication.instance, the current
 * activity or ErrorMessageFormatter.lastError. The compound setters for uploads, media, posts,
 * positions and errors call the simpler ones in turn, so they share the same last-write-wins keys.
 */
package app.analytics;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import app.boost.ErrorMessageFormatter;
import app.dalbevia.UploadData;
import app.feed.AttachmentType;
import app.model.FanFeed;
import app.model.FeedPostItem;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedPostConstraintRequest;

import java.util.HashMap;
import java.util.List;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.JalneNiaActivity;
import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.DalbeViaReplyActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.StarBoardActivity;
import mobi.quarador.music.standard.WebViewActivityNew;
import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONObject;

/**
 * Several setters share a key, and the last call wins: setType and setTypeCode write "type",
 * setContext and setContextFlag write "context", setOption and setScrollDirection write "option",
 * setStatus and setUploadStatus write "status", setDuration and setDurationMillis write
 * "duration", and both setPackageNumber overloads write "packageNumber". The stored value's type
 * then depends on which setter ran last.
 */
public class EventParams extends HashMap<String, Object> {
    public EventParams setType(String val) {
        super.put("type", val);
        return this;
    }

    public EventParams setTypeCode(int val) {
        super.put("type", val);
        return this;
    }

    public EventParams setFrom(String val) {
        super.put("from", val);
        return this;
    }

    public EventParams setItem(String val) {
        super.put("item", val);
        return this;
    }

    public EventParams setPage(String val) {
        super.put("page", val);
        return this;
    }

    public EventParams setStatus(String val) {
        super.put("status", val);
        return this;
    }

    public EventParams setOption(String val) {
        super.put("option", val);
        return this;
    }

    public EventParams setInstallFrom(String val) {
        super.put("installfrom", val);
        return this;
    }

    public EventParams setAction(String val) {
        super.put("action", val);
        return this;
    }

    public EventParams setContext(String val) {
        super.put("context", val);
        return this;
    }

    public EventParams setSource(String val) {
        super.put("source", val);
        return this;
    }

    public EventParams setDuration(String val) {
        super.put("duration", val);
        return this;
    }

    public EventParams setDurationMillis(long val) {
        super.put("duration", val);
        return this;
    }

    public EventParams setProductCode(String val) {
        super.put("productCode", val);
        return this;
    }

    public EventParams setRevenueType(String val) {
        super.put("revenueType", val);
        return this;
    }

    public EventParams setLocation(String val) {
        super.put("location", val);
        return this;
    }

    public EventParams setTapOption(String val) {
        super.put("tapOption", val);
        return this;
    }

    public EventParams setPostId(String val) {
        super.put("postid", val);
        return this;
    }

    // Returns this for chaining instead of the previous value
    @Override
    public Object put(String key, Object val) {
        super.put(key, val);
        return this;
    }

    public EventParams setTarget(long val) {
        // Stored as a decimal string, e.g. 42 becomes "42".
        super.put("target", String.valueOf(val));
        return this;
    }

    public EventParams setTo(String val) {
        super.put("to", val);
        return this;
    }

    public EventParams setState(int val) {
        super.put("state", val);
        return this;
    }

    public EventParams setErrorMessage(String val) {
        super.put("errormsg", val);
        return this;
    }

    public EventParams setPackageNumber(int val) {
        super.put("packageNumber", val);
        return this;
    }

    /** The package as its formatted period, e.g. "1 year". */
    public EventParams setPackageNumber(String val) {
        super.put("packageNumber", val);
        return this;
    }

    public EventParams setUrl(String val) {
        super.put("url", val);
        return this;
    }

    public EventParams setLanguage(String val) {
        super.put("language", val);
        return this;
    }

    /**
     * Like setTarget, this stores the id as its decimal string rather than a number.
     */
    public EventParams setUserId(long val) {
        super.put("userid", String.valueOf(val));
        return this;
    }

    /**
     * Writes an arbitrary key, so it can overwrite any key that a named setter uses.
     */
    public EventParams setProperty(String key, Object val) {
        super.put(key, val);
        return this;
    }

    public EventParams setReasons(List<String> val) {
        super.put("reason", val);
        return this;
    }

    public EventParams setUploadInfo(UploadData.UploadPostDetail uploadInfo) {
        // These defaults hold when the attachment type is none of the three handled: mediatype
        // "Unspecified", attachment false and lock false.
        String postType = "Unspecified";
        boolean hasAttachment = false;
        boolean isPrivate = false;
        if (uploadInfo.postType == AttachmentType.PHOTO) {
            postType = "image";
        } else if (uploadInfo.postType == AttachmentType.VIDEO) {
            postType = "video";
        } else if (uploadInfo.postType == AttachmentType.EMOJIS) {
            postType = "sticker";
        }
        // TextUtils.isEmpty treats null as empty, so a null deep link also leaves attachment
        // false.
        if (!TextUtils.isEmpty(uploadInfo.deepLink)) {
            hasAttachment = true;
        }
        // feedPermission must not be null, since a switch on a null String throws
        // NullPointerException. Any value other than "0", "1" or "2" writes no constraintType and
        // leaves lock false.
        switch (uploadInfo.feedPermission) {
            case "0": {
                setProperty("constraintType", FeedPostConstraintRequest.ConstraintTypeEnum.NONE.getValue());
                isPrivate = false;
                break;
            }
            case "1": {
                setProperty("constraintType", FeedPostConstraintRequest.ConstraintTypeEnum.SUBSCRIPTION.getValue());
                isPrivate = true;
                break;
            }
            case "2": {
                setProperty("constraintType", FeedPostConstraintRequest.ConstraintTypeEnum.CREDIT.getValue());
                isPrivate = true;
                break;
            }
        }
        // Written after the switch and finished by setLock, e.g. a VIDEO with permission "2" ends
        // with mediatype "video", the CREDIT constraint type and lock true.
        setProperty("mediatype", postType);
        setProperty("attachment", hasAttachment);
        return setLock(isPrivate);
    }

    public EventParams setRtt(long val) {
        super.put("rtt", val);
        return this;
    }

    public EventParams setFree(boolean val) {
        super.put("free", val);
        return this;
    }

    public EventParams setRead(boolean val) {
        super.put("read", val);
        return this;
    }

    public EventParams setSuccess(boolean val) {
        super.put("success", val);
        return this;
    }

    public EventParams setHint(boolean val) {
        super.put("hint", val);
        return this;
    }

    public EventParams setMediaDetails(UploadData.UploadPostDetail uploadInfo) {
        if (uploadInfo.postType == AttachmentType.VIDEO) {
            MediaMetadataRetriever meta = new MediaMetadataRetriever();
            meta.setDataSource(uploadInfo.mediaPath);
            // The retriever reports milliseconds, and integer division truncates to whole seconds,
            // e.g. 65432 ms becomes 65. A missing duration comes back as null, which
            // Long.parseLong rejects with NumberFormatException.
            long dur = Long.parseLong(meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            setType("video");
            setProperty("length", dur);
            // "context" is a boolean here, true when the upload has message text.
            return setContextFlag(!TextUtils.isEmpty(uploadInfo.message));
        } else {
            setType("image");
            return setContextFlag(!TextUtils.isEmpty(uploadInfo.message));

        }
    }

    public EventParams setTagCount(long val) {
        super.put("tagcounts", val);
        return this;
    }

    public EventParams setError(boolean val) {
        super.put("error", val);
        return this;
    }

    public EventParams setPostIdLong(long val) {
        // Goes through setPostId, so "postid" always holds a string.
        setPostId(String.valueOf(val));
        return this;
    }

    public EventParams setReceiver(long val) {
        // Compares against SysApplication.userId at call time: the signed-in user's own id gives
        // "self", and any other id, such as 17, gives "17".
        super.put("receiver", val == SysApplication.userId ? "self" : String.valueOf(val));
        return this;
    }

    public EventParams setPermission(boolean val) {
        super.put("permission", val);
        return this;
    }

    public EventParams setErrorCode(int val) {
        super.put("errorcode", val);
        return this;
    }

    public EventParams setStore() {
        // Reads ErrorMessageFormatter.lastError when called, so call this after the error being
        // reported has been recorded.
        super.put("store", ErrorMessageFormatter.lastError);
        return this;
    }

    public EventParams setStars() {
        // Reads the hearts value from the feed manager at call time and needs
        // SysApplication.instance to be set.
        super.put("stars", SysApplication.instance.getFeedManager().getHeartsValue());
        return this;
    }

    public EventParams withMembership() {
        super.put("subscriber", SysApplication.instance.isSuperFan());
        return this;
    }

    public EventParams setCancelFrom(SessionPhase val) {
        // Stores the constant's name, e.g. SessionPhase.logout gives "logout", so renaming a
        // constant changes the logged value.
        super.put("cancelfrom", val.toString());
        return this;
    }

    public EventParams setScrollDirection(ScrollDirection val) {
        // Writes under "option", the same key that setOption uses.
        super.put("option", val.toString());
        return this;
    }

    public EventParams setUploadStatus(UploadResult val) {
        super.put("status", val.toString());
        return this;
    }

    public EventParams setCampaign() {
        return setProperty("campaign", SysApplication.instance.getPromotionImageUrl());
    }

    public EventParams setAmount(int val) {
        super.put("amount", val);
        return this;
    }

    public EventParams setEnough(boolean val) {
        super.put("enough", val);
        return this;
    }

    public EventParams setCode(int val) {
        super.put("code", val);
        return this;
    }

    public EventParams setCommentId(long val) {
        super.put("commentid", String.valueOf(val));
        return this;
    }

    public EventParams setContextId(long val) {
        // Unlike setCommentId, this keeps the id as a long.
        super.put("contextid", val);
        return this;
    }

    public EventParams setContextFlag(boolean val) {
        super.put("context", val);
        return this;
    }

    public EventParams setMedia(FanFeed val) {
        // A null feed leaves the map unchanged.
        if (val != null) {
            setPostIdLong(val.id);
            // A feed type other than 1 or 3 still writes "type", as an empty string; e.g. type 2
            // gives "".
            String mediaType = "";
            int feedType = val.type;
            if (feedType == 1) {
                mediaType = "video";
            } else if (feedType == 3) {
                mediaType = "image";
            }
            setType(mediaType);
        }
        return this;
    }

    public EventParams setPageSource() {
        // Depends on the activity that is current at call time. An activity not listed below
        // writes no pageSrc and leaves any earlier value in place.
        Activity activity = SysApplication.instance.getCurrentActivity();
        if (activity instanceof MainActivity) {
            // currentPageName is static and must be non-null for this switch; a name with no
            // matching case writes nothing.
            switch (MainActivity.currentPageName) {
                case "Notzz":
                    super.put("pageSrc", "feed");
                    break;
                case "SocialMedia":
                    MainActivity main = (MainActivity) activity;
                    // SocialMedia counts as dalbevia only while the feed page is selected;
                    // otherwise pageSrc is not written.
                    if (main.isFeedPageSelected()) {
                        super.put("pageSrc", "dalbevia");
                    }
                    break;
                case "Image":
                    super.put("pageSrc", "music");
                    break;
                case "Action":
                    super.put("pageSrc", "activity");
                    break;
            }
        } else if (activity instanceof CommentActivity) {
            super.put("pageSrc", "comment");
        } else if (activity instanceof CommentReplyActivity) {
            super.put("pageSrc", "reply");
        } else if (activity instanceof DalbeViaCommentActivity) {
            super.put("pageSrc", "dalbeviaComment");
        } else if (activity instanceof DalbeViaReplyActivity) {
            super.put("pageSrc", "dalbeviaReply");
        } else if (activity instanceof StarBoardActivity) {
            // Only feed types 1 and 2 are mapped; any other type writes nothing.
            switch (((StarBoardActivity) activity).getFeedType()) {
                case 1:
                    super.put("pageSrc", "starBoard");
                    break;
                case 2:
                    super.put("pageSrc", "dalbeviaStarBoard");
                    break;
            }
        } else if (activity instanceof SettingsActivity) {
            super.put("pageSrc", "settings");
        } else if (activity instanceof JalneNiaActivity) {
            super.put("pageSrc", "jalnenia");
        } else if (activity instanceof WebViewActivityNew) {
            super.put("pageSrc", "help");
        }
        return this;
    }

    public EventParams setConstraintType(FeedPostItem feedPostItem) {
        super.put("constraintType", feedPostItem.getConstraintType());
        return this;
    }

    public EventParams setPosition(long feedId, boolean isPrivate, FanSlot slot) {
        // Writes postid, lock and position, e.g. feedId 9, private and FAN2 give "9", true and 2.
        setPostIdLong(feedId);
        setLock(isPrivate);
        setProperty("position", slot.value);
        return this;
    }

    public EventParams setErrorFromException(ApiException apiException, boolean camelCaseKeys) {
        try {
            String errorMessage;
            int errorCode;
            // Codes 990, 999 and 997 get fixed messages without reading the body; any other code
            // is parsed as a JSON error body.
            if (apiException.getCode() == 990) {
                errorMessage = "No Internet";
                errorCode = 990;
            } else if (apiException.getCode() == 999) {
                errorMessage = "Server Timeout";
                errorCode = 999;
            } else if (apiException.getCode() == 997) {
                errorMessage = "Unknown Error";
                errorCode = 997;
            } else {
                // A body that is not a JSON object makes the constructor throw, and the catch
                // below handles it before any key is written. optInt and optString give 0 and ""
                // for missing fields.
                JSONObject obj = new JSONObject(apiException.getResponseBody());
                errorCode = obj.optInt("code");
                errorMessage = obj.optString("message");
            }

            // camelCase writes errorCode and errorMsg. The other branch uses the same lowercase
            // keys as setErrorCode and setErrorMessage, so it can overwrite their values.
            if (camelCaseKeys) {
                setProperty("errorCode", errorCode);
                setProperty("errorMsg", errorMessage);
            } else {
                setProperty("errorcode", errorCode);
                super.put("errormsg", errorMessage);
            }
        } catch (Exception ex) {
            // A failure is only logged at debug level, and the map comes back without either error
            // key.
            timber.log.Timber.d(ex, "Property's setError() exception: ", new Object[0]);
        }
        return this;
    }

    public EventParams setPostDetails(FeedPostItem feedPostItem) {
        // A null item leaves the map unchanged.
        if (feedPostItem != null) {
            setPostIdLong(feedPostItem.getPostId());
            setLock(feedPostItem.isLocked());
            String postType = "";
            FeedPost.PostTypeEnum type = feedPostItem.getPostType();
            if (type != null) {
                // Maps by the enum's ordinal, so reordering FeedPost.PostTypeEnum changes the
                // logged type. A null or unmapped type writes "" under "type".
                switch (type.ordinal()) {
                    case 0:
                        postType = "image";
                        break;
                    case 1:
                        postType = "video";
                        break;
                    case 2:
                        postType = "live";
                        break;
                    case 3:
                        postType = "audio";
                        break;
                }
            }
            setType(postType);
            // Reads the item's constraint type last, after postid, lock and type.
            setConstraintType(feedPostItem);
        }
        return this;
    }

    public EventParams setLock(boolean val) {
        super.put("lock", val);
        return this;
    }
}
