/*
 * Builds the workshop screen: a drawer and a bottom bar that move to other screens, plus two
 * horizontal lists filled from the database. onCreate first reads "workshop/hide". If that flag is
 * "true" the coming-soon panel replaces the loading panel, otherwise proceed() starts two
 * independent reads. The "workshop/glimps" read fills the image strip and the "workshop/workshop"
 * read fills the workshop list. The lists those reads fill are created further down onCreate,
 * after the first read is registered, so its callback relies on them being set by the time it
 * fires. Most navigation targets replace the whole task rather than stacking on top of this
 * screen.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.Objects;

public class WorkshopActivity extends AppCompatActivity {
    private RecyclerView workshopRecyclerView,glimpsRecyclerView;
    private ArrayList<ItemModel>workshopArrayList;
    /**
     * Parallel lists filled one entry per workshop; index i across all of them describes the same
     * workshop. There is no winning-amount list, because that value is fixed when models are
     * built.
     */
    private ArrayList<String> workshopItemName,workshopItemImage,workshopItemLoc,workshopItemTime,workshopItemDate,workshopItemMonth,workshopItemDescription,workshopItemFee,workshopItemMax,workshopItemMin,workshopItemType,workshopItemHIcon,workshopItemHName,workshopItemHPost,workshopItemLIcon,workshopItemRegister;
    private ArrayList<GlimpsModel> glimpsModelArrayList;
    /**
     * Raw image values read from "workshop/glimps", turned one-for-one into glimpsModelArrayList.
     */
    private ArrayList<String> glimpsString;
    private FirebaseDatabase mDatabase;
    private DrawerLayout drawer;
    private FirebaseAuth mAuth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_workshop);
        mAuth  = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mDatabase.getReference("workshop").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        RelativeLayout comingSoon = findViewById(R.id.comingSoonLayout);
                        // Only a value whose text is exactly "true" hides the content; a missing
                        // "hide" child makes requireNonNull throw a NullPointerException.
                        if (Objects.requireNonNull(dataSnapshot.child("hide").getValue()).toString().equals("true")){
                            comingSoon.setVisibility(View.VISIBLE);
                            RelativeLayout relativeLayout = findViewById(R.id.loadingLayout);
                            relativeLayout.setVisibility(View.GONE);
                        }else {
                            proceed();
                        }
                    }

                    // On a failed read, neither the coming-soon panel nor proceed() runs: the
                    // loading panel is hidden and the reason shown.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        findViewById(R.id.loadingLayout).setVisibility(View.GONE);
                        Snackbar.make(getWindow().getDecorView().getRootView(), databaseError.getMessage(), 2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
                    }
                });
            }
        }).start();
        CircularImageView circularImageView = findViewById(R.id.profile);
        // requireNonNull throws if nobody is signed in; the drawable placeholder shows until the
        // user's photo loads, and dontAnimate skips Glide's fade.
        Glide.with(this).load(Objects.requireNonNull(mAuth.getCurrentUser()).getPhotoUrl()).placeholder(R.drawable.profile_photo).dontAnimate().into(circularImageView);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_nav_view);
        navigationView.setCheckedItem(R.id.nav_home);
        bottomNavigationView.getMenu().findItem(R.id.bottom_workshop).setChecked(true);
        // The alpha range is 0 to 255, so 230 makes the drawer background about 90 percent opaque.
        navigationView.getBackground().setAlpha(230);
        workshopItemName = new ArrayList<>();
        workshopItemImage = new ArrayList<>();
        workshopItemLoc = new ArrayList<>();
        workshopItemTime = new ArrayList<>();
        workshopItemDate = new ArrayList<>();
        workshopItemMonth = new ArrayList<>();
        workshopItemDescription = new ArrayList<>();
        workshopItemFee = new ArrayList<>();
        workshopItemMax = new ArrayList<>();
        workshopItemMin = new ArrayList<>();
        workshopItemType = new ArrayList<>();
        workshopItemHIcon = new ArrayList<>();
        workshopItemHName = new ArrayList<>();
        workshopItemHPost = new ArrayList<>();
        workshopItemLIcon = new ArrayList<>();
        workshopItemRegister = new ArrayList<>();
        glimpsString = new ArrayList<>();
        workshopRecyclerView = findViewById(R.id.workshop_recycler_view);
        workshopArrayList = new ArrayList<>();
        // Both lists scroll sideways; the final false keeps the normal left-to-right order.
        workshopRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL,false));
        workshopRecyclerView.setItemAnimator(new DefaultItemAnimator());
        glimpsRecyclerView = findViewById(R.id.glimpsHorizontal);
        glimpsModelArrayList = new ArrayList<>();
        glimpsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL,false));
        glimpsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each drawer entry except exit starts its screen and then calls finishAffinity, so Back
        // cannot return here. Logout signs out before opening the login screen. Any id returns
        // true, including ones not listed, so the tapped entry is shown as selected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.nav_team:
                        startActivity(new Intent(WorkshopActivity.this,TeamActivity.class));
                        finishAffinity();
                        overridePendingTransition(0,0);
                        break;
                    case R.id.nav_gallery:
                        startActivity(new Intent(WorkshopActivity.this,GalleryActivity.class));
                        finishAffinity();
                        overridePendingTransition(0,0);
                        break;
                    case R.id.nav_sponsers:
                        startActivity(new Intent(WorkshopActivity.this,SponsersActivity.class));
                        finishAffinity();
                        overridePendingTransition(0,0);
                        break;
                    case R.id.nav_guest:
                        startActivity(new Intent(WorkshopActivity.this,GuestActivity.class));
                        finishAffinity();
                        overridePendingTransition(0,0);
                        break;
                    case R.id.nav_inquire:
                        startActivity(new Intent(WorkshopActivity.this,InquireActivity.class));
                        finishAffinity();
                        overridePendingTransition(0,0);
                        break;
                    case R.id.nav_logOut:
                        mAuth.signOut();
                        startActivity(new Intent(WorkshopActivity.this,LoginActivity.class));
                        finishAffinity();
                        overridePendingTransition(0,0);
                        break;
                    case R.id.nav_about_us:
                        startActivity(new Intent(WorkshopActivity.this,AboutUsActivity.class));
                        finishAffinity();
                        overridePendingTransition(0,0);
                        break;
                    case R.id.nav_contact_us:
                        startActivity(new Intent(WorkshopActivity.this,ContactUsActivity.class));
                        finishAffinity();
                        overridePendingTransition(0,0);
                        break;
                    case R.id.nav_exit:
                        finishAffinity();
                        overridePendingTransition(0,0);
                        break;
                }
                return true;
            }
        });
        // bottom_workshop has no case, so choosing the entry for this screen does nothing besides
        // keeping it selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.bottom_event:
                        startActivity(new Intent(WorkshopActivity.this,MainActivity.class));
                        finishAffinity();
                        overridePendingTransition(0,0);
                        break;
                    case R.id.bottom_ticket:
                        startActivity(new Intent(WorkshopActivity.this,TicketActivity.class));
                        finishAffinity();
                        overridePendingTransition(0,0);
                        break;
                    case R.id.bottom_news:
                        startActivity(new Intent(WorkshopActivity.this,SpecialActivity.class));
                        finishAffinity();
                        overridePendingTransition(0,0);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Starts the two reads independently; either may finish first, and each one only touches its
     * own list and RecyclerView.
     */
    private void proceed(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatabaseReference databaseReferenceGlimps = mDatabase.getReference().child("workshop/glimps");
                databaseReferenceGlimps.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Each glimps child contributes its "image" field; a missing field becomes
                        // the text "null".
                        for (DataSnapshot snapshot:dataSnapshot.getChildren()){
                            glimpsString.add(snapshot.child("image").getValue()+"");
                        }

                        for (int i = 0;i<glimpsString.size();i++){
                            GlimpsModel glimpsModel = new GlimpsModel(glimpsString.get(i));
                            glimpsModelArrayList.add(glimpsModel);
                        }

                        // A new adapter is built over the finished list instead of updating an
                        // existing one.
                        GlimpsRecyclerAdapter glimpsRecyclerAdapter = new GlimpsRecyclerAdapter(getApplicationContext(),glimpsModelArrayList);
                        glimpsRecyclerAdapter.notifyDataSetChanged();
                        glimpsRecyclerView.setAdapter(glimpsRecyclerAdapter);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Snackbar.make(getWindow().getDecorView().getRootView(), databaseError.getMessage(), 2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
                    }
                });
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatabaseReference databaseReferenceWorkshop = mDatabase.getReference().child("workshop/workshop");
                databaseReferenceWorkshop.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // count caps the loop: with five children it adds children one to three,
                        // count becomes 3, and the check stops the loop at the fourth.
                        int count = 0;
                        // only the first three workshops are listed here
                        for (DataSnapshot snapshot:dataSnapshot.getChildren()){
                            if (count==3){
                                break;
                            }
                            workshopItemName.add(snapshot.child("name").getValue()+"");
                            workshopItemLoc.add(snapshot.child("loc").getValue()+"");
                            workshopItemTime.add(snapshot.child("time").getValue()+"");
                            workshopItemDate.add(snapshot.child("date").getValue()+"");
                            workshopItemMonth.add(snapshot.child("month").getValue()+"");
                            workshopItemImage.add(snapshot.child("icon").getValue()+"");
                            workshopItemDescription.add(snapshot.child("description").getValue()+"");
                            workshopItemFee.add(snapshot.child("fee").getValue()+"");
                            workshopItemMax.add(snapshot.child("max").getValue()+"");
                            workshopItemMin.add(snapshot.child("min").getValue()+"");
                            workshopItemType.add(snapshot.child("type").getValue()+"");
                            workshopItemHIcon.add(snapshot.child("hicon").getValue()+"");
                            workshopItemHName.add(snapshot.child("hname").getValue()+"");
                            workshopItemHPost.add(snapshot.child("hpost").getValue()+"");
                            workshopItemLIcon.add(snapshot.child("licon").getValue()+"");
                            workshopItemRegister.add(snapshot.child("register").getValue()+"");
                            count++;
                        }
                        // Any list's size works as the bound, since every list gains one entry per
                        // accepted child.
                        for (int i=0;i<workshopItemImage.size();i++){
                            // The winning amount is always "0" here, because no "win" field is
                            // read for workshops.
                            ItemModel model = new ItemModel(workshopItemImage.get(i), workshopItemName.get(i),workshopItemLoc.get(i),workshopItemTime.get(i),workshopItemDate.get(i),workshopItemMonth.get(i),workshopItemDescription.get(i),workshopItemFee.get(i),workshopItemMax.get(i),workshopItemMin.get(i),workshopItemType.get(i),workshopItemHIcon.get(i),workshopItemHName.get(i),workshopItemHPost.get(i),workshopItemLIcon.get(i),"0",workshopItemRegister.get(i));
                            workshopArrayList.add(model);
                        }
                        // "workshop","workshop" matches the "workshop/workshop" path the items
                        // were read from.
                        CustomRecyclerAdapter customRecyclerAdapter = new CustomRecyclerAdapter(getApplicationContext(), workshopArrayList, workshopRecyclerView,"workshop","workshop",true);
                        customRecyclerAdapter.notifyDataSetChanged();
                        workshopRecyclerView.setAdapter(customRecyclerAdapter);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Snackbar.make(getWindow().getDecorView().getRootView(), databaseError.getMessage(), 2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the main screen and clears the task instead of returning to
        // whatever screen opened this one.
        startActivity(new Intent(this,MainActivity.class));
        finishAffinity();
        overridePendingTransition(0,0);
    }

    public void navigationClicked(View view) {
        // drawer is assigned in onCreate, so this click handler relies on onCreate having run
        // first.
        drawer.openDrawer(GravityCompat.START);
    }

    public void profileClicked(View view) {
        // Unlike the navigation entries this keeps the current screen, so Back from the profile
        // returns here.
        startActivity(new Intent(WorkshopActivity.this,profileActivity.class));
    }
}
