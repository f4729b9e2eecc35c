package app.model;

public class SuperStarBean {
}
