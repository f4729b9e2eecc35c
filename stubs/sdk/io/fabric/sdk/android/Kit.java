// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no reachable registry serves. Written from the app's
// callers only.
package io.fabric.sdk.android;

/** A component that Fabric.with starts. */
public abstract class Kit {
}
