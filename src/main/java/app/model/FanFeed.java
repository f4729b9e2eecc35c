package app.model;

public class FanFeed {
}
