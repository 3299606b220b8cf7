/*
 * Signs the player in anonymously with Firebase when needed and then opens StartActivity.
 * moveToHome receives the tapped view, locks it with a loading label and branches on the user read
 * in onCreate: a known user goes straight on, otherwise login starts anonymous sign-in. Both paths
 * re-enable the button once the next screen is launched or sign-in fails.
 */
package com.valdazo.animequizcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valdazo.animequizcenter.Common.Common;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class MainActivity extends AppCompatActivity {
    private FirebaseAuth mAuth;
    FirebaseUser user;
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        button = findViewById(R.id.btn);
        mAuth = FirebaseAuth.getInstance();
        // Read once here; moveToHome and login both branch on this stored value rather than asking
        // Firebase again.
        user = mAuth.getCurrentUser();

    }


    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void moveToHome(View v) {
        // The cast assumes only a Button is passed in; disabling it blocks repeated taps until the
        // next screen opens or sign-in finishes.
        Button btn = (Button) v;
        btn.setEnabled(false);
        btn.setText("Loading!");

        if (user != null) {
            // Stores the uid in the static Common field, which StartActivity also writes.
            Common.userId = user.getUid();

            startActivity(new Intent(this, StartActivity.class));
            // startActivity returns at once, so the button is restored right away and shows its
            // normal label if the player comes back.
            btn.setEnabled(true);
            btn.setText("Start");
        } else {
            login();
        }
    }

    public void login() {
        if (user == null) {
            // Passing the activity as the first argument ties the listener to its lifecycle, so
            // the callback is dropped if the activity stops first.
            mAuth.signInAnonymously().addOnCompleteListener(MainActivity.this, new OnCompleteListener<AuthResult>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        startActivity(new Intent(MainActivity.this, StartActivity.class));
                        button.setEnabled(true);
                        button.setText("Start!");
                    } else {
                        // On failure the button is re-enabled with a retry label, so another tap
                        // runs moveToHome and login again.
                        Toast.makeText(MainActivity.this, "Authentication failed.",
                                Toast.LENGTH_SHORT).show();
                        button.setEnabled(true);
                        button.setText("Try Again!");
                    }
                }
            });
        }
    }
}
