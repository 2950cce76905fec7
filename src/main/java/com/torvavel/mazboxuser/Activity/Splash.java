package com.torvavel.mazboxuser.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.Session_management;

/**
 * Launch screen that waits two seconds, then opens MainActivity for a logged-in session or Login
 * otherwise, and closes itself.
 */
public class Splash extends AppCompatActivity {
    private AlertDialog dialog;
    Session_management sessionManagement;

    /**
     * Not used by any code in this class.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_FIELS = 102;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        sessionManagement = new Session_management(Splash.this);
        // The wait runs on a plain thread, so go_next and startActivity are called off the main
        // thread. The thread is not stopped if the activity is left first; go_next then opens
        // nothing.
        Thread background = new Thread() {
            public void run() {

                try {
                    // Thread will sleep for 2 seconds
                    sleep(2 * 1000);
                    go_next();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // start thread
        background.start();



    }

    public void go_next() {
        if (isFinishing()) return;

        if (sessionManagement.isLoggedIn()) {

            Intent startmain = new Intent(this, MainActivity.class);
            startActivity(startmain);
        }

        else  {

        Intent startmain = new Intent(this, Login.class);
            startActivity(startmain);
        }
        // finish() removes the splash screen from the back stack, so pressing back from the next
        // screen does not return here.
        finish();
    }
}
