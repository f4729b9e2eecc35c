package app.config;

/**
 * How AdConfigHolder.merge joins two JSON objects.
 */
public enum WAYS {
    /**
     * Every non-null value of the second object replaces the first object's value; nested objects
     * are merged the same way, and nulls in the second object leave the first object's value.
     */
    PREFER_SECOND_NON_NULL
}
