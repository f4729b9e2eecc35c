/*
 * Lists page kinds, with DALBEVIA variants of list, single, comment and reply pages.
 */
package app.base;

public enum PageType {
	FEED_LIST_PAGE,
	SINGLE_PAGE,
	COMMENT_PAGE,
	REPLY_PAGE,
	DALBEVIA_LIST_PAGE,
	DALBEVIA_SINGLE_PAGE,
	DALBEVIA_COMMENT_PAGE,
	DALBEVIA_REPLY_PAGE,
	STAR_PAGE,
	BROWSER,
	REDEEM,
	NONE
}
