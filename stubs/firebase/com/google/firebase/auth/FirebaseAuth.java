/*
 * Stand-in for Firebase Authentication, Google's sign-in service, which can't be had here. The app
 * only takes the instance; it signs nobody in.
 */
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }
}
