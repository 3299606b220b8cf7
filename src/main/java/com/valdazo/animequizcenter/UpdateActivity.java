/*
 * Records a finished round. It reads the player's row once. It then writes the new total (stored
 * score plus Common.score), sets level to Common.question_level and appends that level to
 * "answered". The "answered" write fires LevelActivity's lasting listener, which redraws the list
 * underneath this activity. Common.userId, Common.score and Common.question_level must be set
 * before this activity starts.
 */
package com.valdazo.animequizcenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valdazo.animequizcenter.Common.Common;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Adds a finished round to the player's row in "scores", then goes back to the level list.
 */
public class UpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so that the anonymous listener can write to the same row it read.
        final DatabaseReference row = FirebaseDatabase.getInstance().getReference().child("scores").child(Common.userId);

        row.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Stored as strings like the row StartActivity creates; answered lists levels split by ",".
                int score = Integer.parseInt(snapshot.child("score").getValue(String.class)) + Common.score;
                // Null or empty when no level has been finished yet.
                String answered = snapshot.child("answered").getValue(String.class);
                // For example a stored "20" plus a round of 30 is written back as "50".
                row.child("score").setValue(String.valueOf(score));
                row.child("level").setValue(Common.question_level);
                // With a stored "2" and level "1" this writes "2,1"; with nothing stored it writes
                // just "1", with no leading comma.
                row.child("answered").setValue(TextUtils.isEmpty(answered) ? Common.question_level : answered + "," + Common.question_level);
                // Updated locally at once rather than waiting for the listener to deliver the new
                // string.
                Common.answered.add(Common.question_level);
                // Closing reveals the LevelActivity still underneath.
                finish();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
