/*
 * Builds the level list for the signed-in player. onCreate keeps a listener on the player's
 * "answered" string. Each delivery refills Common.answered and then calls getLevels. getLevels
 * reads "questions" once, keeps one question per distinct level in Common.questions and gives that
 * list to a new QuestionViewAdapter, so the adapter is always built after Common.answered is
 * current. Common.userId must be set before the activity is created.
 */
package com.valdazo.animequizcenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdazo.animequizcenter.Adapter.QuestionViewAdapter;
import com.valdazo.animequizcenter.Common.Common;
import com.valdazo.animequizcenter.Model.Question;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists one row per level found in "questions"; the levels in the player's stored "answered" are
 * finished, and the list is shown again whenever that value changes.
 */
public class LevelActivity extends AppCompatActivity {
    DatabaseReference db;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        db = FirebaseDatabase.getInstance().getReference();

        recyclerView = findViewById(R.id.levelRecyclerView_id);
        // A span count of 1 makes the grid a single column, one row per level.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        // addValueEventListener stays attached, so when UpdateActivity appends a level to
        // "answered" this runs again and the list is rebuilt with that level finished.
        db.child("scores").child(Common.userId).child("answered").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Cleared first so levels removed from the stored string do not linger from an
                // earlier delivery.
                Common.answered.clear();
                if (snapshot.exists()) {
                    // For example "2,1" becomes the entries "2" and "1"; an empty stored string
                    // gives a single empty entry.
                    Common.answered.addAll(Arrays.asList(snapshot.getValue(String.class).split(",")));
                }
                // Called only after Common.answered is refilled, so the new adapter sees the
                // current set of finished levels.
                getLevels();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    public void getLevels() {
        db.child("questions").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The first question of each level stands for it in the list.
                Common.questions.clear();
                List<String> levels = new ArrayList<>();
                for (DataSnapshot item : snapshot.getChildren()) {
                    Question question = item.getValue(Question.class);
                    // Later questions of a level already seen are skipped, so the rows follow the
                    // order in which the snapshot gives each level first.
                    if (!levels.contains(question.getLevel())) {
                        levels.add(question.getLevel());
                        Common.questions.add(question);
                    }
                }
                // A fresh adapter is set on every reload rather than the old one being notified.
                recyclerView.setAdapter(new QuestionViewAdapter(Common.questions, LevelActivity.this));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
