/*
 * Shows a splash screen for three seconds, filling a progress bar from a timer, then opens
 * LevelActivity. Meanwhile check() looks for the signed-in user's key under "scores" in the
 * Firebase Realtime Database and, if no row exists, creates one with an empty answered, score "0"
 * and level "0" and stores the uid in Common.userId. The handler field carries the delayed launch
 * so the back key can remove it; the timer is rebuilt in onResume and cancelled in onPause.
 */
package com.valdazo.animequizcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valdazo.animequizcenter.Common.Common;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class StartActivity extends AppCompatActivity {
    ProgressBar progressBar;

    FirebaseAuth mAuth;
    FirebaseUser user;
    private DatabaseReference db;

    //counter
    CountDownTimer mCountDown;
    /**
     * A 20 s timer with 1 s ticks; the launch after 3 s normally closes the screen first, so the
     * bar gets only a few steps.
     */
    static final long TIMEOUT = 20000;
    static final long INTERVAL = 1000;
    /**
     * Progress given to the bar, raised by one per tick and not reset in onResume.
     */
    int progressValue = 0;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        progressBar = findViewById(R.id.startProgressBar_id);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.customprogressbar));
        progressBar.setProgress(0);
        progressValue = 0;
        // Score rows live under the "scores" node, each keyed by a user uid.
        db = FirebaseDatabase.getInstance().getReference().child("scores");

        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();

        // The database read started here is asynchronous and may finish after this screen has
        // closed.
        check();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mCountDown is set in onResume, which runs before this runnable fires three
                // seconds later.
                startActivity(new Intent(StartActivity.this, LevelActivity.class));
                mCountDown.cancel();
                finish();
            }
        }, 3000);

    }


    public void createTablePointForThisUser() {
        // Every value is written as a string, score and level included; ranksActivity reads score
        // back as a String and parses it.
        DatabaseReference scoreTable = db.child(user.getUid());
        scoreTable.child("answered").setValue("");
        scoreTable.child("score").setValue("0");
        scoreTable.child("level").setValue("0");
    }

    public void doesThisUserAlreadyExist() {
        // Ordering by key and filtering on the uid gives a result holding either this user's row
        // or nothing.
        final Query request = db.orderByKey().equalTo(user.getUid());

        // Read once, so no listener stays attached after this screen is gone.
        request.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Only a missing row leads to creation, so an existing score is not overwritten;
                // Common.userId is set only in this case.
                if (!dataSnapshot.exists()) {
                    //there are no this player rows in db
                    Common.userId = user.getUid();
                    createTablePointForThisUser();

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(StartActivity.this, "Can't Create Your Table Score", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void check() {
        // Without a signed-in user there is no uid to key the row, so only a message is shown.
        if (user != null) {
            doesThisUserAlreadyExist();
        } else {
            Toast.makeText(this, "Can't Create Your Table Score", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCountDown = new CountDownTimer(TIMEOUT, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {

                progressBar.setProgress(progressValue);

                progressValue++;
            }

            @Override
            public void onFinish() {
                mCountDown.cancel();
                progressValue = 0;

            }
        };
        mCountDown.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume starts a new timer, so this one must not keep ticking beside it.
        mCountDown.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCountDown.cancel();
            // The pending 3 s launch is dropped too, so leaving here opens no level list.
            handler.removeCallbacksAndMessages(null);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
