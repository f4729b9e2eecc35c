/*
 * Subscribers depend on ordinal(), so adding, removing or reordering constants shifts every later
 * value; adding one before refresh would make refresh report 2, which subscribers would read as
 * notifyDataSetChanged. forcePlayVideo is ordinal 7 and onNativeLoaded is 8.
 */
package app.events;

/**
 * Type carried by the bus events (LoginEvent, DataSetChangedEvent, DataSetRefreshEvent, TabEvent,
 * PermissionEvent, UserProfileEvent). Several subscribers switch on ordinal(), so the order is
 * fixed: refresh 1, notifyDataSetChanged 2, notifyItemChanged 3, scrollToTop 4,
 * createPostSuccess 5, popupBoostWindow 6, playlistHandleClick 13 to resetHeaderBadge 17,
 * loginSuccess 18, loginFail 19. The unused constants only hold their places.
 */
public enum EventType {
    unused0,
    refresh,
    notifyDataSetChanged,
    notifyItemChanged,
    scrollToTop,
    createPostSuccess,
    popupBoostWindow,
    forcePlayVideo,
    onNativeLoaded,
    unused9,
    unused10,
    unused11,
    unused12,
    playlistHandleClick,
    playlistDrawerOpen,
    showMusicSyncDot,
    askWriteExternalStorage,
    resetHeaderBadge,
    loginSuccess,
    loginFail
}
