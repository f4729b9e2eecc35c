// Stand-in for the Google+ people API (com.google.android.gms.plus), which no reachable registry serves.
// Written from the app's callers only.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public interface People {
    /** The signed-in user's profile, or null when the client holds none. */
    Person getCurrentPerson(GoogleApiClient client);
}
