package app.model;

public class FeedPostItem {
}
