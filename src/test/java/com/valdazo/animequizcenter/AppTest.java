/*
 * Base for the Robolectric tests. Before each test it nulls the database singleton and the
 * signed-in user through reflection, so the next getInstance rereads database.json and no one is
 * signed in, and it empties the shared question and answered lists. Database listeners are posted
 * to the main looper, so tests call idle to run them. read, text and next are the helpers tests
 * use to check stored values, row labels and started activities.
 */
package com.valdazo.animequizcenter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valdazo.animequizcenter.Common.Common;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/** Each test starts signed out, with the database as database.json has it and no loaded questions. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void reset() throws Exception {
        // The instance field is static, so the target passed is null.
        clear(FirebaseDatabase.class, null, "instance");
        // The auth object is kept and only its user is cleared, so the next sign-in creates a new
        // uid.
        clear(FirebaseAuth.class, FirebaseAuth.getInstance(), "user");
        Common.question.clear();
        Common.answered.clear();
    }

    private static void clear(Class<?> type, Object target, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, null);
    }

    /**
     * Signs in and returns the uid; if a user is already signed in, that same uid is returned.
     */
    static String signIn() {
        FirebaseAuth.getInstance().signInAnonymously();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand the snapshot out; it stays null if
        // nothing is delivered.
        final DataSnapshot[] read = new DataSnapshot[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Runs the posted delivery before read returns.
        idle(0);
        return read[0];
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due; 0
        // runs only tasks already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The class name of the activity that was started next, or null. */
    static String next(Activity activity) {
        // Robolectric removes the intent it returns, so a second call gives the activity started
        // after it, or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
