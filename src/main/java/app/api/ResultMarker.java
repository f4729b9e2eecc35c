package app.api;

import app.model.FanFeed;

import java.util.List;

/**
 * Receives one page of fan posts from DalbeViaRepository.loadPosts, or the error that ended it.
 */
public interface ResultMarker {
    void onSuccess(List<FanFeed> data);

    void onError(Object error);
}
