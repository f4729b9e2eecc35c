package app.model;

public class BoostInfo {
}
