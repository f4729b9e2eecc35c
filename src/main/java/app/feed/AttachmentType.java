/*
 * Maps each attachment kind to a fixed integer code held in a public field.
 */
package app.feed;

public enum AttachmentType {
    NONE(0),
    PHOTO(1),
    EMOJIS(2),
    VIDEO(3);

    public int code;

    AttachmentType(int code) {
        this.code = code;
    }

}
