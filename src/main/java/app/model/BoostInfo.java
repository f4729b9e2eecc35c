/*
 * Lets boost views read the entry list of either post kind through one getter.
 */
package app.model;

import java.util.List;

/**
 * A post that carries boost ("superstar") entries: an artist post (FeedPostItem) or a fan post
 * (FanFeed).
 */
public interface BoostInfo {
    List<SuperStarBean> getSuperStars();
}
