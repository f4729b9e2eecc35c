/*
 * Describes one pending feed-post upload: its id, progress, cancel and ready flags, its
 * UploadStatus, and the post content in UploadPostDetail. The two converter classes map
 * UploadStatus and AttachmentType to integer codes and back. On the way back they fall to FAIL or
 * NONE for any code they don't know. UploadViewModel matches records by id, changes status and
 * canCancel, and passes records to the database tasks.
 */
package app.dalbevia;

import app.feed.AttachmentType;

import java.io.Serializable;

public final class UploadData {
    /**
     * This is the key for matching. addOrReplace, removeItem and findById in UploadViewModel
     * compare only this field, so two records with the same id count as the same upload.
     */
    public int id;
    public int progress;
    public boolean canCancel = true;
    public boolean ready = true;
    /**
     * New records start in PROCESS. A record set to CANCEL is removed by
     * UploadViewModel.addOrReplace instead of being stored.
     */
    public UploadStatus status = UploadStatus.PROCESS;
    public UploadPostDetail detail = new UploadPostDetail();

    public final boolean isReady() {
        return ready;
    }

    public final void setStatus(UploadStatus status) {
        this.status = status;
    }

    public final void setDetail(UploadPostDetail detail) {
        this.detail = detail;
    }

    public enum UploadStatus {
        /**
         * Codes run 0 to 3 in declaration order. fromCode compares against these fields, so
         * changing one changes what an existing integer maps to; if FAIL's code changed, 2 would
         * no longer give FAIL.
         */
        PROCESS(0), SUCCESS(1), FAIL(2), CANCEL(3);

        public final int code;

        UploadStatus(int code) {
            this.code = code;
        }
    }

    public static final class UploadStatusConverter {
        /**
         * A null status throws NullPointerException, because its code field is read directly.
         */
        public final Integer toCode(UploadStatus status) {
            return status.code;
        }

        // Unknown codes are logged and treated as FAIL
        public final UploadStatus fromCode(int code) {
            // Codes are checked against each constant in turn, so 1 gives SUCCESS and 3 gives
            // CANCEL.
            if (code == UploadStatus.PROCESS.code) {
                return UploadStatus.PROCESS;
            } else if (code == UploadStatus.SUCCESS.code) {
                return UploadStatus.SUCCESS;
            } else if (code == UploadStatus.FAIL.code) {
                return UploadStatus.FAIL;
            } else if (code == UploadStatus.CANCEL.code) {
                return UploadStatus.CANCEL;
            } else {
                timber.log.Timber.d("FAIL", new Object[0]);
                return UploadStatus.FAIL;
            }
        }
    }

    public static final class PostTypeConverter {
        /**
         * A null type throws NullPointerException, as in the status converter.
         */
        public final Integer toCode(AttachmentType status) {
            return status.code;
        }

        // Unknown codes are logged and treated as NONE
        public final AttachmentType fromCode(int code) {
            // Only the codes of NONE, PHOTO, EMOJIS and VIDEO are recognised. Any AttachmentType
            // with a different code comes back as NONE after a round trip.
            if (code == AttachmentType.NONE.code) {
                return AttachmentType.NONE;
            } else if (code == AttachmentType.PHOTO.code) {
                return AttachmentType.PHOTO;
            } else if (code == AttachmentType.EMOJIS.code) {
                return AttachmentType.EMOJIS;
            } else if (code == AttachmentType.VIDEO.code) {
                return AttachmentType.VIDEO;
            } else {
                timber.log.Timber.d("FAIL", new Object[0]);
                return AttachmentType.NONE;
            }
        }
    }

    /**
     * Holds the post content carried with an upload. Every string defaults to empty rather than
     * null and postType defaults to NONE, so a fresh record's toString shows '' instead of null.
     */
    public static final class UploadPostDetail implements Serializable {
        public AttachmentType postType = AttachmentType.NONE;
        public String torbetroName = "";
        public String feedPermission = "";
        public String message = "";
        public String deepLink = "";
        public String dalbeViaRepostPrefixJsonArray = "";
        public String mediaPath = "";
        public int flags;

        public final void setPostType(AttachmentType postType) {
            this.postType = postType;
        }

        public final void setTorbetroName(String torbetroName) {
            this.torbetroName = torbetroName;
        }

        public final void setDeepLink(String deepLink) {
            this.deepLink = deepLink;
        }

        public final void setDalbeViaRepostPrefixJsonArray(String dalbeViaRepostPrefixJsonArray) {
            this.dalbeViaRepostPrefixJsonArray = dalbeViaRepostPrefixJsonArray;
        }

        public final void setFeedPermission(String feedPermission) {
            this.feedPermission = feedPermission;
        }

        public final void setMediaPath(String mediaPath) {
            this.mediaPath = mediaPath;
        }

        public final void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            // Prints every field except flags, with each string wrapped in single quotes.
            return "UploadPostDetail(postType=" + postType + ", torbetroName='" + torbetroName
                    + "', feedPermission='" + feedPermission + "', message='" + message
                    + "', deepLink='" + deepLink + "', dalbeViaRepostPrefixJsonArray='" + dalbeViaRepostPrefixJsonArray
                    + "', mediaPath='" + mediaPath + "')";
        }
    }

    @Override
    public String toString() {
        // Prints status under the label postCreateionStatus and progress under process. The ready
        // flag is left out.
        return "UploadData(id=" + id + ", postCreateionStatus=" + status + ", process=" + progress
                + ", uploadPostDetail=" + detail + ", canCancel=" + canCancel + ")";
    }
}
