/*
 * Phases that setCancelFrom logs by name under "cancelfrom".
 */
package app.analytics;

public enum SessionPhase {
    uploading,
    pending,
    logout
}
