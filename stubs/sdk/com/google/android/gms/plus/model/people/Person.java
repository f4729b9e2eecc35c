// Stand-in for the Google+ people model (com.google.android.gms.plus), which no reachable registry serves.
// Written from the app's callers only.
package com.google.android.gms.plus.model.people;

/** A Google+ profile: the age range and gender the app reads. */
public interface Person {
    AgeRange getAgeRange();

    int getGender();

    /** Bounds of an age range; a bound that is not known is 0 or less. */
    interface AgeRange {
        int getMin();

        int getMax();
    }
}
