/*
 * Lets the user pick answers by touching paired TextViews: male/female, veg/nonveg,
 * exercise/no_exercise and family/bachelor. Touching one side gives it white text on the
 * button_order drawable and turns its partner to green text on a white background, so one side of
 * each pair looks selected. husband, parents and kids have no partner and no listener that resets
 * them, so once touched they stay highlighted and several can be highlighted at once. No choice is
 * stored or sent anywhere; the selection exists only in the views' colors.
 */
package com.torvavel.mazboxuser.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torvavel.mazboxuser.R;

public class My_story extends AppCompatActivity {
    /**
     * Each field maps to one tappable option in the layout; pairs are linked only through their
     * listeners.
     */
    TextView female,male,veg,nonveg,exercise,no_exercise,family,bachelor,husband,parents,kids;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_story);
        // male is bound to R.id.freelancer and female to R.id.company, so the field names and the
        // layout ids differ; layout changes must follow the ids.
        male = (TextView)findViewById(R.id.freelancer);
        female = (TextView)findViewById(R.id.company);
        veg = (TextView)findViewById(R.id.veg);
        nonveg = (TextView)findViewById(R.id.non_veg);
        exercise = (TextView)findViewById(R.id.exercise);
        no_exercise = (TextView)findViewById(R.id.no_exercise);
        family = (TextView)findViewById(R.id.family);
        bachelor = (TextView)findViewById(R.id.bachelor);
        husband = (TextView)findViewById(R.id.husbnd);
        parents = (TextView)findViewById(R.id.parents);
        kids = (TextView)findViewById(R.id.kids);
        // onTouch runs for every MotionEvent of a gesture (down, move, up, cancel), so the colors
        // are reapplied several times per tap and even when a finger slides off; each call gives
        // the same result.
        male.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                female.setTextColor(My_story.this.getResources().getColor(R.color.green));
                male.setTextColor(My_story.this.getResources().getColor(R.color.white));
                female.setBackgroundColor(My_story.this.getResources().getColor(R.color.white));
                male.setBackground(My_story.this.getResources().getDrawable(R.drawable.button_order));
                // Returning false leaves the event unconsumed, so the view's own click handling
                // can still run after the colors change.
                return false;
            }
        });
        // Mirror of the male listener: the touched view gets the selected look and male gets the
        // unselected one.
        female.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                female.setTextColor(My_story.this.getResources().getColor(R.color.white));
                male.setTextColor(My_story.this.getResources().getColor(R.color.green));
                female.setBackground(My_story.this.getResources().getDrawable(R.drawable.button_order));
                male.setBackgroundColor(My_story.this.getResources().getColor(R.color.white));
                return false;
            }
        });
        // Same pattern for the diet pair: veg selected, nonveg reset to green on white.
        veg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                nonveg.setTextColor(My_story.this.getResources().getColor(R.color.green));
                veg.setTextColor(My_story.this.getResources().getColor(R.color.white));
                nonveg.setBackgroundColor(My_story.this.getResources().getColor(R.color.white));
                veg.setBackground(My_story.this.getResources().getDrawable(R.drawable.button_order));
                return false;
            }
        });
        // nonveg selected, veg reset.
        nonveg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                nonveg.setTextColor(My_story.this.getResources().getColor(R.color.white));
                veg.setTextColor(My_story.this.getResources().getColor(R.color.green));
                nonveg.setBackground(My_story.this.getResources().getDrawable(R.drawable.button_order));
                veg.setBackgroundColor(My_story.this.getResources().getColor(R.color.white));
                return false;
            }
        });
        // Exercise pair, same pattern: exercise selected, no_exercise reset.
        exercise.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                no_exercise.setTextColor(My_story.this.getResources().getColor(R.color.green));
                exercise.setTextColor(My_story.this.getResources().getColor(R.color.white));
                no_exercise.setBackgroundColor(My_story.this.getResources().getColor(R.color.white));
                exercise.setBackground(My_story.this.getResources().getDrawable(R.drawable.button_order));
                return false;
            }
        });
        // no_exercise selected, exercise reset.
        no_exercise.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                no_exercise.setTextColor(My_story.this.getResources().getColor(R.color.white));
                exercise.setTextColor(My_story.this.getResources().getColor(R.color.green));
                no_exercise.setBackground(My_story.this.getResources().getDrawable(R.drawable.button_order));
                exercise.setBackgroundColor(My_story.this.getResources().getColor(R.color.white));
                return false;
            }
        });

        // Household pair: family selected, bachelor reset.
        family.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bachelor.setTextColor(My_story.this.getResources().getColor(R.color.green));
                family.setTextColor(My_story.this.getResources().getColor(R.color.white));
                bachelor.setBackgroundColor(My_story.this.getResources().getColor(R.color.white));
                family.setBackground(My_story.this.getResources().getDrawable(R.drawable.button_order));
                return false;
            }
        });
        // bachelor selected, family reset.
        bachelor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bachelor.setTextColor(My_story.this.getResources().getColor(R.color.white));
                family.setTextColor(My_story.this.getResources().getColor(R.color.green));
                bachelor.setBackground(My_story.this.getResources().getDrawable(R.drawable.button_order));
                family.setBackgroundColor(My_story.this.getResources().getColor(R.color.white));
                return false;
            }
        });
        // Only sets the selected look; no listener restores husband, so a second touch changes
        // nothing.
        husband.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                husband.setTextColor(My_story.this.getResources().getColor(R.color.white));
                husband.setBackground(My_story.this.getResources().getDrawable(R.drawable.button_order));
                return false;
            }
        });
        // Same one-way highlight as husband; touching parents does not affect husband or kids.
        parents.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                parents.setTextColor(My_story.this.getResources().getColor(R.color.white));
                parents.setBackground(My_story.this.getResources().getDrawable(R.drawable.button_order));
                return false;
            }
        });
        // One-way highlight like husband and parents.
        kids.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                kids.setTextColor(My_story.this.getResources().getColor(R.color.white));
                kids.setBackground(My_story.this.getResources().getDrawable(R.drawable.button_order));

                // Unconsumed like the other listeners.
                return false;
            }
        });
    }
}
