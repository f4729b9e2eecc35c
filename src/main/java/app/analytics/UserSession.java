/*
 * Holds the access and refresh tokens in a lazily created shared instance. Both start as null and
 * change only through the setters or direct writes to the public fields.
 */
package app.analytics;

public class UserSession {
    public static UserSession instance;

    public String accessToken;
    public String refreshToken;

    public UserSession() {
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
