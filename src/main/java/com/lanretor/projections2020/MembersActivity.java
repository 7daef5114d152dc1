/*
 * Reads the team-size bounds from the launching intent's string extras into a number picker. When
 * the user taps next, it forwards the chosen size, the product, amount and team extras, and the
 * event name held by DescriptionActivity. It then closes itself, so going back from the next
 * screen does not return here.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

/**
 * Lets the user pick a team size between the event's "min" and "max" extras, then opens
 * ConfirmDetailsActivity for that many people.
 */
public class MembersActivity extends AppCompatActivity {
    private NumberPicker teamSizePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_members);

        teamSizePicker = findViewById(R.id.teamSizePicker);
        // Both extras must be present and hold whole numbers: a missing one makes requireNonNull
        // throw, and a non-numeric one makes parseInt throw. For example, "1" and "4" offer the
        // choices 1 to 4.
        teamSizePicker.setMinValue(Integer.parseInt(Objects.requireNonNull(getIntent().getStringExtra("min"))));
        teamSizePicker.setMaxValue(Integer.parseInt(Objects.requireNonNull(getIntent().getStringExtra("max"))));
    }

    /**
     * Click handler for the next button; it reads the picker's value at the moment of the tap.
     */
    public void nextClicked(View view) {
        Intent intent = new Intent(this, ConfirmDetailsActivity.class);
        // The size travels as a string, so a pick of 3 becomes "3" for the next screen.
        intent.putExtra("number", String.valueOf(teamSizePicker.getValue()));
        intent.putExtra("product", getIntent().getStringExtra("product"));
        intent.putExtra("amount", getIntent().getStringExtra("amount"));
        intent.putExtra("team", getIntent().getStringExtra("team"));
        // The event name is read from DescriptionActivity's static field rather than from this
        // intent, so it reflects whichever event that class last stored.
        intent.putExtra("event", DescriptionActivity.name);
        startActivity(intent);
        finish();
        // Passing 0 for both animations makes the switch to the confirmation screen instant.
        overridePendingTransition(0, 0);
    }
}
