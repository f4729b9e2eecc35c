package app.boost;

/**
 * Reports whether a login succeeded or failed.
 */
public interface LoginListener {

    public void onSuccess2();

    public void onFailure();

}
