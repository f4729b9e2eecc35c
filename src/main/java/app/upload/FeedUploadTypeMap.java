package app.upload;

import app.feed.AttachmentType;

public final class FeedUploadTypeMap {
	// switch case number for each attachment type, indexed by ordinal
	public static final int[] switchCases = new int[AttachmentType.values().length];

	static {
		// Types not listed keep 0, which matches no case; the table is sized from the enum, so new
		// types fit without resizing.
		switchCases[AttachmentType.EMOJIS.ordinal()] = 1;
		switchCases[AttachmentType.PHOTO.ordinal()] = 2;
		switchCases[AttachmentType.VIDEO.ordinal()] = 3;
	}
}
