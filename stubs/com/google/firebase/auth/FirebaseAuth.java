// Stand-in for Firebase Authentication, a sign-in service that is not served here: anonymous sign-in
// always succeeds with a new random uid, and the signed-in user is kept for the life of the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private FirebaseUser user;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }

    /** As the real service does, an anonymous user already signed in is returned again. */
    public Task<AuthResult> signInAnonymously() {
        if (user == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder uid = new StringBuilder();
            while (uid.length() < 28) {
                uid.append(CHARS.charAt(random.nextInt(CHARS.length())));
            }
            user = new FirebaseUser(uid.toString());
        }
        // Already completed here; the real sign-in finishes later, over the network.
        return Tasks.forResult(new AuthResult() {
        });
    }
}
