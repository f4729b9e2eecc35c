package app.api;

/**
 * Declares no methods; types use it only as a marker.
 */
public interface ResultMarker {
}
