/*
 * Holds no state and loads nothing: onCreate only inflates the layout and wires one click handler.
 */
package com.torvavel.mazboxuser.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.torvavel.mazboxuser.R;

/**
 * Settings reached from the account screen; its entry opens My_story.
 */
public class Settings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.my_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No flags are set and finish() is not called, so going back from My_story returns
                // to this screen.
                startActivity(new Intent(Settings.this, My_story.class));
            }
        });
    }
}
