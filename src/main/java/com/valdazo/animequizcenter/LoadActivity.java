/*
 * Prepares one round: it zeroes Common.score, reads only the questions whose "level" child equals
 * Common.question_level, and appends them to Common.question. When the read arrives it opens
 * PlayActivity and closes itself. PlayActivity therefore starts with its questions already loaded.
 */
package com.valdazo.animequizcenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valdazo.animequizcenter.Common.Common;
import com.valdazo.animequizcenter.Model.Question;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Reads the questions of Common.question_level into Common.question, starts the round's points at 0
 * and opens PlayActivity.
 */
public class LoadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset before the asynchronous read, so the score is already 0 when PlayActivity starts.
        Common.score = 0;

        FirebaseDatabase.getInstance().getReference().child("questions").orderByChild("level")
                .equalTo(Common.question_level).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Appends without clearing Common.question; RoundTest shows that OverActivity's
                // retry empties the list before it reopens this activity.
                for (DataSnapshot item : snapshot.getChildren()) {
                    Common.question.add(item.getValue(Question.class));
                }
                // PlayActivity is started only inside the callback, after the questions are in
                // Common.question; finish keeps this loader out of the back stack.
                startActivity(new Intent(LoadActivity.this, PlayActivity.class));
                finish();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
