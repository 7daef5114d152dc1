/*
 * Shows the details of one event picked from the list, taking every value from string extras set
 * by CustomRecyclerAdapter. onCreate fills the views and hides the register button when
 * registration isn't open. It also shows the prize section for the "event" category and works out
 * the team-size spread as max minus min. registerClicked uses that spread: a fixed-size team goes
 * to ConfirmDetailsActivity and closes this screen, while a range goes to MembersActivity on top
 * of it. numberClicked dials whatever text the host's post field shows.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

public class DescriptionActivity extends AppCompatActivity {

    /**
     * number holds max minus min as a string. onCreate sets it and registerClicked reads it, so
     * registerClicked relies on onCreate having run first.
     */
    private String max, min, number;
    /**
     * These are static, so they keep the last opened event's values across instances and other
     * classes can read them until the next onCreate overwrites them.
     */
    public static String name, loc, time, date;
    private String team, amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_description);

        Intent oldIntent = getIntent();

        name = oldIntent.getStringExtra("name");
        amount = oldIntent.getStringExtra("fee");
        team = oldIntent.getStringExtra("type");
        max = oldIntent.getStringExtra("max");
        min = oldIntent.getStringExtra("min");
        loc = oldIntent.getStringExtra("loc");
        time = oldIntent.getStringExtra("time");
        date = oldIntent.getStringExtra("date");
        String timeMonth = oldIntent.getStringExtra("month");
        String description = oldIntent.getStringExtra("description");

        String HICON = oldIntent.getStringExtra("hicon");
        String HNAME = oldIntent.getStringExtra("hname");
        String HPOST = oldIntent.getStringExtra("hpost");
        String LICON = oldIntent.getStringExtra("licon");
        String cat = oldIntent.getStringExtra("cat");
        String win = oldIntent.getStringExtra("win");
        String registerationStatus = oldIntent.getStringExtra("register");
        // Any status other than exactly "open", including a change of case, swaps the register
        // button for the full notice. A missing extra makes requireNonNull throw.
        if (!Objects.requireNonNull(registerationStatus).equals("open")){
            Button registerButton = findViewById(R.id.register);
            registerButton.setVisibility(View.GONE);
            TextView registerFullText = findViewById(R.id.registerFullText);
            registerFullText.setVisibility(View.VISIBLE);
        }

        // A null or any other category leaves the prize views as the layout defines them.
        if (cat != null) {
            if (cat.equals("event")) {
                LinearLayout winningLinearLayout = findViewById(R.id.winningPrice);
                winningLinearLayout.setVisibility(View.VISIBLE);

                ImageView winningLineImage = findViewById(R.id.winningLineImage);
                winningLineImage.setVisibility(View.VISIBLE);
            }
        }

        // difference between max and min team size; 0 means a fixed team size
        number = String.valueOf(Integer.parseInt(Objects.requireNonNull(max)) - Integer.parseInt(Objects.requireNonNull(min)));

        ImageView itemIcon = findViewById(R.id.itemIcon);
        ImageView profileImage = findViewById(R.id.profileImage);

        TextView itemDate = findViewById(R.id.date);
        TextView itemMonth = findViewById(R.id.month);
        TextView itemTime = findViewById(R.id.timeText);
        TextView itemName = findViewById(R.id.itemName);
        TextView itemLoc = findViewById(R.id.loc);
        TextView itemDescription = findViewById(R.id.description);
        TextView profileName = findViewById(R.id.profileName);
        TextView profilePost = findViewById(R.id.profilePost);
        TextView itemFee = findViewById(R.id.fee);
        TextView itemType = findViewById(R.id.person);
        TextView profileMin = findViewById(R.id.profileMin);
        TextView profileMax = findViewById(R.id.profileMax);
        TextView profileType = findViewById(R.id.profileType);
        TextView winningAmount = findViewById(R.id.winningAmount);


        // LICON fills itemIcon and HICON fills profileImage; temp_bg shows in each until its image
        // loads.
        Glide
                .with(getApplicationContext())
                .load(LICON)
                .placeholder(R.drawable.temp_bg)
                .into(itemIcon);

        Glide.with(getApplicationContext())
                .load(HICON)
                .placeholder(R.drawable.temp_bg)
                .into(profileImage);

        itemDate.setText(date);
        itemMonth.setText(timeMonth);
        itemTime.setText(time);
        itemName.setText(name);
        itemLoc.setText(loc);
        itemDescription.setText(description);
        profileName.setText(HNAME);
        profilePost.setText(HPOST);
        itemFee.setText(amount);
        itemType.setText(team);
        winningAmount.setText(win);

        // A team has a fixed size when max equals min. Then max 1 shows "Solo member" and max 3
        // shows "3 Members", and the max and type labels are cleared. Otherwise, for example min 2
        // and max 4, the labels read "2" and "-4members".
        if (Integer.parseInt(number) == 0) {
            if (Integer.parseInt(max) == 1)
                profileMin.setText("Solo member");
            else
                profileMin.setText(min + " Members");
            profileMax.setText("");
            profileType.setText("");
        } else {
            profileMin.setText(min);
            profileMax.setText(String.format("-%smembers", max));
        }

    }


    public void registerClicked(View view) {
        // With a zero spread the team size is known, so the confirm screen gets max as the member
        // count. This activity then finishes, and the back key won't return here.
        if (Integer.parseInt(Objects.requireNonNull(number)) == 0) {
            Intent intent = new Intent(this, ConfirmDetailsActivity.class);
            intent.putExtra("number", max);
            intent.putExtra("product", name);
            intent.putExtra("amount", amount);
            intent.putExtra("team", team);
            intent.putExtra("event", name);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } else {

            Intent intent = new Intent(this, MembersActivity.class);
            // The product key is the name lowercased with spaces and line breaks removed, so "Code
            // Quest" becomes "codequest". This screen stays open beneath MembersActivity.
            intent.putExtra("product", name.toLowerCase().replaceAll(" ", "").replace("\n", ""));
            intent.putExtra("amount", amount);
            intent.putExtra("team", team);
            intent.putExtra("min", min);
            intent.putExtra("max", max);
            startActivity(intent);
            overridePendingTransition(0, 0);

        }
    }

    public void numberClicked(View view) {
        TextView profilePost = findViewById(R.id.profilePost);
        try {

            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Dials the text of the host post label, which holds the "hpost" extra. Any exception,
            // such as no app handling ACTION_DIAL, is caught and reported in a two-second
            // snackbar.
            intent.setData(Uri.parse("tel:" + profilePost.getText()));
            startActivity(intent);

        } catch (Exception e) {

            Snackbar.make(getWindow().getDecorView().getRootView(), "Dialer didn't responded", 2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();

        }
    }
}
