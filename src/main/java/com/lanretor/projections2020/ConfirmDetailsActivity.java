/*
 * Collects the details of a team leader and up to seven members before a payment step. onCreate
 * reads the team size, product, amount and pricing mode from the launching Intent and binds the 56
 * input fields. It then hides the member cards beyond the team size, prefills the leader from the
 * signed-in user's record in Firebase Realtime Database, and turns the amount text into the figure
 * to pay. confirmClicked checks each visible person in order, stopping at the first bad field,
 * copies the accepted values into public static strings and calls startPayment. startPayment hands
 * the leader's name and e-mail, the product and the final amount to PaymentActivity; member values
 * travel only through the static fields. The number extra controls both which cards onCreate hides
 * and how many people confirmClicked checks, so those two paths must read it the same way.
 */
package com.lanretor.projections2020;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

/**
 * A single screen holds every field for one registration. Instance fields hold the views and
 * Intent data for this screen. The static fields hold the last confirmed values, which outlive
 * this activity and are shared with the rest of the app.
 */
public class ConfirmDetailsActivity extends AppCompatActivity {
    /**
     * Seven inputs per person (name, e-mail, phone, enrolment id, college, department, year) for
     * the leader and members 1 to 7, which makes 56 views in total. All of them are bound in
     * onCreate whether or not their card is later hidden, so confirmClicked can read any of them
     * without a null check.
     */
    private EditText leaderNameEditText,
            leaderEmailIdEditText,
            leaderPhoneNoEditText,
            leaderEnrIdEditText,
            leaderCollegeEditText,
            leaderDepartmentEditText,
            leaderYearEditText,
            member1NameEditText,
            member1EmailIdEditText,
            member1PhoneNoEditText,
            member1EnrIdEditText,
            member1CollegeEditText,
            member1DepartmentEditText,
            member1YearEditText,
            member2NameEditText,
            member2EmailIdEditText,
            member2PhoneNoEditText,
            member2EnrIdEditText,
            member2CollegeEditText,
            member2DepartmentEditText,
            member2YearEditText,
            member3NameEditText,
            member3EmailIdEditText,
            member3PhoneNoEditText,
            member3EnrIdEditText,
            member3CollegeEditText,
            member3DepartmentEditText,
            member3YearEditText,
            member4NameEditText,
            member4EmailIdEditText,
            member4PhoneNoEditText,
            member4EnrIdEditText,
            member4CollegeEditText,
            member4DepartmentEditText,
            member4YearEditText,
            member5NameEditText,
            member5EmailIdEditText,
            member5PhoneNoEditText,
            member5EnrIdEditText,
            member5CollegeEditText,
            member5DepartmentEditText,
            member5YearEditText,
            member6NameEditText,
            member6EmailIdEditText,
            member6PhoneNoEditText,
            member6EnrIdEditText,
            member6CollegeEditText,
            member6DepartmentEditText,
            member6YearEditText,
            member7NameEditText,
            member7EmailIdEditText,
            member7PhoneNoEditText,
            member7EnrIdEditText,
            member7CollegeEditText,
            member7DepartmentEditText,
            member7YearEditText;
    /**
     * number is the team size as a decimal string, counting the leader. productInfo is passed on
     * unchanged to PaymentActivity. Both come from Intent extras and are null if the caller left
     * them out.
     */
    private String productInfo, number;
    /**
     * Starts as the raw "amount" extra and is rewritten in onCreate, first cut to the text before
     * its last space and then, for per-person pricing, multiplied by the team size. startPayment
     * sends whatever value it ends up holding.
     */
    private String amount;
    /**
     * Used to find the signed-in user whose e-mail names the profile record to prefill.
     */
    private FirebaseAuth mAuth;
    /**
     * Realtime Database instance; the leader's profile is read from the "users/..." path built in
     * onCreate.
     */
    private FirebaseDatabase mDatabase;
    /**
     * Confirmed values, written only in confirmClicked just before startPayment. Names, colleges
     * and departments are stored upper-cased; e-mail, phone, id and year are stored as typed. A
     * confirm for a team of N writes only the leader and members 1 to N-1. Slots for larger teams
     * keep whatever they held before, which is "" at process start or values from an earlier
     * confirm in the same process.
     */
    public static String leaderName = "", leaderEmailId = "", leaderPhoneNo = "", leaderEnrId = "", leaderCollege = "", leaderDepartment = "", leaderYear = "",
            member1Name = "", member1EmailId = "", member1PhoneNo = "", member1EnrId = "", member1College = "", member1Department = "", member1Year = "",
            member2Name = "", member2EmailId = "", member2PhoneNo = "", member2EnrId = "", member2College = "", member2Department = "", member2Year = "",
            member3Name = "", member3EmailId = "", member3PhoneNo = "", member3EnrId = "", member3College = "", member3Department = "", member3Year = "",
            member4Name = "", member4EmailId = "", member4PhoneNo = "", member4EnrId = "", member4College = "", member4Department = "", member4Year = "",
            member5Name = "", member5EmailId = "", member5PhoneNo = "", member5EnrId = "", member5College = "", member5Department = "", member5Year = "",
            member6Name = "", member6EmailId = "", member6PhoneNo = "", member6EnrId = "", member6College = "", member6Department = "", member6Year = "",
            member7Name = "", member7EmailId = "", member7PhoneNo = "", member7EnrId = "", member7College = "", member7Department = "", member7Year = "";

    /**
     * Builds the screen from the Intent data, starts the profile prefill, hides unused member
     * cards and computes the payable amount. The amount work runs only after the hiding step.
     * Apart from the hiding, which sits in a try block, any failure here ends onCreate with an
     * exception.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set on the window before setContentView, so the layout is
        // inflated into a window without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_confirm_details);
        Intent intent = getIntent();
        // Extras read here are "number" (team size), "product", "amount" and "team" (pricing
        // mode). Any of them can be null if the caller omitted it, and later steps call
        // requireNonNull or string methods on number, amount and status.
        number = intent.getStringExtra("number");
        productInfo = intent.getStringExtra("product");
        amount = intent.getStringExtra("amount");
        // status is only used to test for per-person pricing below; it is not kept in a field.
        String status = intent.getStringExtra("team");
        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance();
        // The leader heading, the event title and one heading per member. Member headings are
        // hidden together with their cards so that no empty section title is left on screen.
        TextView leader = findViewById(R.id.leader),
                eventName = findViewById(R.id.eventName),
                member1 = findViewById(R.id.member1),
                member2 = findViewById(R.id.member2),
                member3 = findViewById(R.id.member3),
                member4 = findViewById(R.id.member4),
                member5 = findViewById(R.id.member5),
                member6 = findViewById(R.id.member6),
                member7 = findViewById(R.id.member7);
        // One card per member slot; these wrap the member input groups and are the views hidden
        // according to the team size.
        CardView member1Card = findViewById(R.id.member1Card),
                member2Card = findViewById(R.id.member2Card),
                member3Card = findViewById(R.id.member3Card),
                member4Card = findViewById(R.id.member4Card),
                member5Card = findViewById(R.id.member5Card),
                member6Card = findViewById(R.id.member6Card),
                member7Card = findViewById(R.id.member7Card);
        // The Java field names and the layout ids differ for some inputs: EnrId fields bind to
        // IdNo ids, College fields to CollegeName ids and Department fields to DepartmentName ids.
        // A renamed id breaks only the matching line.
        leaderNameEditText = findViewById(R.id.leaderNameEditText);
        leaderEmailIdEditText = findViewById(R.id.leaderEmailIdEditText);
        leaderPhoneNoEditText = findViewById(R.id.leaderPhoneNoEditText);
        leaderEnrIdEditText = findViewById(R.id.leaderIdNoEditText);
        leaderCollegeEditText = findViewById(R.id.leaderCollegeNameEditText);
        leaderDepartmentEditText = findViewById(R.id.leaderDepartmentNameEditText);
        leaderYearEditText = findViewById(R.id.leaderYearEditText);
        member1NameEditText = findViewById(R.id.member1NameEditText);
        member1EmailIdEditText = findViewById(R.id.member1EmailIdEditText);
        member1PhoneNoEditText = findViewById(R.id.member1PhoneNoEditText);
        member1EnrIdEditText = findViewById(R.id.member1IdNoEditText);
        member1CollegeEditText = findViewById(R.id.member1CollegeNameEditText);
        member1DepartmentEditText = findViewById(R.id.member1DepartmentNameEditText);
        member1YearEditText = findViewById(R.id.member1YearEditText);
        member2NameEditText = findViewById(R.id.member2NameEditText);
        member2EmailIdEditText = findViewById(R.id.member2EmailIdEditText);
        member2PhoneNoEditText = findViewById(R.id.member2PhoneNoEditText);
        member2EnrIdEditText = findViewById(R.id.member2IdNoEditText);
        member2CollegeEditText = findViewById(R.id.member2CollegeNameEditText);
        member2DepartmentEditText = findViewById(R.id.member2DepartmentNameEditText);
        member2YearEditText = findViewById(R.id.member2YearEditText);
        member3NameEditText = findViewById(R.id.member3NameEditText);
        member3EmailIdEditText = findViewById(R.id.member3EmailIdEditText);
        member3PhoneNoEditText = findViewById(R.id.member3PhoneNoEditText);
        member3EnrIdEditText = findViewById(R.id.member3IdNoEditText);
        member3CollegeEditText = findViewById(R.id.member3CollegeNameEditText);
        member3DepartmentEditText = findViewById(R.id.member3DepartmentNameEditText);
        member3YearEditText = findViewById(R.id.member3YearEditText);
        member4NameEditText = findViewById(R.id.member4NameEditText);
        member4EmailIdEditText = findViewById(R.id.member4EmailIdEditText);
        member4PhoneNoEditText = findViewById(R.id.member4PhoneNoEditText);
        member4EnrIdEditText = findViewById(R.id.member4IdNoEditText);
        member4CollegeEditText = findViewById(R.id.member4CollegeNameEditText);
        member4DepartmentEditText = findViewById(R.id.member4DepartmentNameEditText);
        member4YearEditText = findViewById(R.id.member4YearEditText);
        member5NameEditText = findViewById(R.id.member5NameEditText);
        member5EmailIdEditText = findViewById(R.id.member5EmailIdEditText);
        member5PhoneNoEditText = findViewById(R.id.member5PhoneNoEditText);
        member5EnrIdEditText = findViewById(R.id.member5IdNoEditText);
        member5CollegeEditText = findViewById(R.id.member5CollegeNameEditText);
        member5DepartmentEditText = findViewById(R.id.member5DepartmentNameEditText);
        member5YearEditText = findViewById(R.id.member5YearEditText);
        member6NameEditText = findViewById(R.id.member6NameEditText);
        member6EmailIdEditText = findViewById(R.id.member6EmailIdEditText);
        member6PhoneNoEditText = findViewById(R.id.member6PhoneNoEditText);
        member6EnrIdEditText = findViewById(R.id.member6IdNoEditText);
        member6CollegeEditText = findViewById(R.id.member6CollegeNameEditText);
        member6DepartmentEditText = findViewById(R.id.member6DepartmentNameEditText);
        member6YearEditText = findViewById(R.id.member6YearEditText);
        member7NameEditText = findViewById(R.id.member7NameEditText);
        member7EmailIdEditText = findViewById(R.id.member7EmailIdEditText);
        member7PhoneNoEditText = findViewById(R.id.member7PhoneNoEditText);
        member7EnrIdEditText = findViewById(R.id.member7IdNoEditText);
        member7CollegeEditText = findViewById(R.id.member7CollegeNameEditText);
        member7DepartmentEditText = findViewById(R.id.member7DepartmentNameEditText);
        member7YearEditText = findViewById(R.id.member7YearEditText);
        // Prefill the leader's details from the signed-in user's profile,
        // stored under the e-mail's local part with dots replaced by underscores
        new Thread(new Runnable(){
            // The background thread only issues the request; addListenerForSingleValueEvent itself
            // returns at once and Firebase delivers the callbacks on the main thread, where the
            // setText calls below are allowed.
            @Override
            public void run() {
                mDatabase.getReference("users/" + Objects.requireNonNull(Objects.requireNonNull(mAuth.getCurrentUser()).getEmail()).replace(".","_").substring(0,Objects.requireNonNull(mAuth.getCurrentUser().getEmail()).lastIndexOf("@"))).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // String concatenation turns a missing child into the text "null", so a
                        // record without "lastname" shows as "Jo null". This line is set first and
                        // needs neither child to exist.
                        leaderNameEditText.setText(dataSnapshot.child("firstname").getValue() + " " + dataSnapshot.child("lastname").getValue());
                        // Each of these four reads uses requireNonNull, so a missing "institute",
                        // "department", "email" or "mobile" child throws inside the callback. The
                        // fields after it in this order are then left unset. Enrolment id and year
                        // are never prefilled and must be typed by the user.
                        leaderCollegeEditText.setText(Objects.requireNonNull(dataSnapshot.child("institute").getValue()).toString());
                        leaderDepartmentEditText.setText(Objects.requireNonNull(dataSnapshot.child("department").getValue()).toString());
                        leaderEmailIdEditText.setText(Objects.requireNonNull(dataSnapshot.child("email").getValue()).toString());
                        leaderPhoneNoEditText.setText(Objects.requireNonNull(dataSnapshot.child("mobile").getValue()).toString());
                    }

                    // On a cancelled read nothing is prefilled, and the leader fields stay empty
                    // for the user to fill in.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        }).start();
        // The event title is shown exactly as passed in the "event" extra; a missing extra leaves
        // the TextView with null text.
        eventName.setText(getIntent().getStringExtra("event"));
        // Hide the member sections beyond the team size
        try{
            // Each level hides one more slot, from member 7 down. For number "3", the tests <8,
            // <7, <6, <5 and <4 all pass, so members 7, 6, 5, 4 and 3 are hidden; <3 fails, so
            // members 1 and 2 stay visible. For "1", every member is hidden and the leader heading
            // becomes "Details:". For "8" or more, nothing is hidden. A null or non-numeric number
            // throws here, the catch shows the message, and all seven cards stay visible.
            if (Integer.parseInt(Objects.requireNonNull(number))<8) {
                member7Card.setVisibility(View.GONE);
                member7.setVisibility(View.GONE);
                if (Integer.parseInt(number)<7){
                    member6Card.setVisibility(View.GONE);
                    member6.setVisibility(View.GONE);
                    if (Integer.parseInt(number)<6){
                        member5Card.setVisibility(View.GONE);
                        member5.setVisibility(View.GONE);
                        if (Integer.parseInt(number)<5){
                            member4Card.setVisibility(View.GONE);
                            member4.setVisibility(View.GONE);
                            if (Integer.parseInt(number)<4){
                                member3Card.setVisibility(View.GONE);
                                member3.setVisibility(View.GONE);
                                if (Integer.parseInt(number)<3){
                                    member2Card.setVisibility(View.GONE);
                                    member2.setVisibility(View.GONE);
                                    if (Integer.parseInt(number)<2){
                                        member1Card.setVisibility(View.GONE);
                                        member1.setVisibility(View.GONE);
                                        // With no members left, the leader section is the only
                                        // one, so its heading is replaced with a generic title.
                                        leader.setText("Details:");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            // Snackbar.make takes a custom duration in milliseconds here, so the message shows for
            // 2000 ms. It is attached to the window's root view, with a teal background tint and
            // white text.
            Snackbar.make(getWindow().getDecorView().getRootView(), e.getLocalizedMessage(), 2000)
                    .setBackgroundTint(Color.parseColor("#00B9C6"))
                    .setTextColor(Color.WHITE)
                    .show();
        }
        // Keep only the part of the amount before its last space
        amount = amount.substring(0,amount.lastIndexOf(" ")).trim();
        amount = amount.trim();
        // Per-person fees are multiplied by the team size
        if (Objects.requireNonNull(status).equalsIgnoreCase("per Person")) {
            // For amount "300" and number "4", the product is 1200 and amount becomes "1200". The
            // multiplication is plain int arithmetic, so a result past Integer.MAX_VALUE wraps
            // around without an error.
            try {
                amount = "" + (Integer.parseInt(amount)*Integer.parseInt(number));
                amount = amount.trim();
            } catch (Exception e) {
                // If either value fails to parse, amount keeps its un-multiplied text and only a
                // debug log entry records the exception message, amount and number.
                Log.d("TESTT", e.getMessage() + "\n" + amount +"\n" + number);
            }
        }
    }

    /**
     * The View parameter lets the layout bind this method as a click handler. People are checked
     * in order: leader, then member k only while number > k. Within a person the order is name,
     * e-mail, phone, enrolment id, college. The first failing field gets an error marker and the
     * method returns without storing anything. Only when every checked field passes are values
     * copied into the static fields and startPayment called. Department and year are never
     * checked, so they may be empty.
     */
    public void confirmClicked(View view) {
        // The keyboard is hidden using the token of the clicked view, so any field error set below
        // is not covered by the keyboard.
        InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // An empty name fails; a name of only spaces is not empty and passes.
        if (leaderNameEditText.getText().toString().isEmpty()){
            leaderNameEditText.setError("Field Empty");
        }else if (leaderEmailIdEditText.getText().toString().isEmpty() ||
                !leaderEmailIdEditText.getText().toString().toLowerCase().contains("@")||
                !leaderEmailIdEditText.getText().toString().contains(".")) {
            leaderEmailIdEditText.setError("Enter valid E-mail");
        } else if (leaderPhoneNoEditText.getText().toString().isEmpty() ||
                leaderPhoneNoEditText.getText().toString().length()!=10) {
            leaderPhoneNoEditText.setError("Enter valid mobile no.");
        }  else if (leaderEnrIdEditText.getText().toString().isEmpty()){
            leaderEnrIdEditText.setError("Field empty");
        } else if (leaderCollegeEditText.getText().toString().isEmpty()){
            leaderCollegeEditText.setError("Field empty");
        } else if (Integer.parseInt(number) > 1){
            // Member 1 gets the same five checks as the leader, in the same order and with the
            // same messages.
            if (member1NameEditText.getText().toString().isEmpty()){
                member1NameEditText.setError("Field Empty");
            }else if (member1EmailIdEditText.getText().toString().isEmpty() ||
                    !member1EmailIdEditText.getText().toString().toLowerCase().contains("@")||
                    !member1EmailIdEditText.getText().toString().contains(".")) {
                member1EmailIdEditText.setError("Enter valid E-mail");
            } else if (member1PhoneNoEditText.getText().toString().isEmpty() ||
                    member1PhoneNoEditText.getText().toString().length()!=10) {
                member1PhoneNoEditText.setError("Enter valid mobile no.");
            }  else if (member1EnrIdEditText.getText().toString().isEmpty()){
                member1EnrIdEditText.setError("Field empty");
            } else if (member1CollegeEditText.getText().toString().isEmpty()){
                member1CollegeEditText.setError("Field empty");
            } else if (Integer.parseInt(number) > 2){
                if (member2NameEditText.getText().toString().isEmpty()){
                    member2NameEditText.setError("Field Empty");
                }else if (member2EmailIdEditText.getText().toString().isEmpty() ||
                        !member2EmailIdEditText.getText().toString().toLowerCase().contains("@")||
                        !member2EmailIdEditText.getText().toString().contains(".")) {
                    member2EmailIdEditText.setError("Enter valid E-mail");
                } else if (member2PhoneNoEditText.getText().toString().isEmpty() ||
                        member2PhoneNoEditText.getText().toString().length()!=10) {
                    member2PhoneNoEditText.setError("Enter valid mobile no.");
                }  else if (member2EnrIdEditText.getText().toString().isEmpty()){
                    member2EnrIdEditText.setError("Field empty");
                } else if (member2CollegeEditText.getText().toString().isEmpty()){
                    member2CollegeEditText.setError("Field empty");
                } else if (Integer.parseInt(number) > 3){
                    if (member3NameEditText.getText().toString().isEmpty()){
                        member3NameEditText.setError("Field Empty");
                    }else if (member3EmailIdEditText.getText().toString().isEmpty() ||
                            !member3EmailIdEditText.getText().toString().toLowerCase().contains("@")||
                            !member3EmailIdEditText.getText().toString().contains(".")) {
                        member3EmailIdEditText.setError("Enter valid E-mail");
                    } else if (member3PhoneNoEditText.getText().toString().isEmpty() ||
                            member3PhoneNoEditText.getText().toString().length()!=10) {
                        member3PhoneNoEditText.setError("Enter valid mobile no.");
                    }  else if (member3EnrIdEditText.getText().toString().isEmpty()){
                        member3EnrIdEditText.setError("Field empty");
                    } else if (member3CollegeEditText.getText().toString().isEmpty()){
                        member3CollegeEditText.setError("Field empty");
                    } else if (Integer.parseInt(number) > 4){
                        if (member4NameEditText.getText().toString().isEmpty()){
                            member4NameEditText.setError("Field Empty");
                        }else if (member4EmailIdEditText.getText().toString().isEmpty() ||
                                !member4EmailIdEditText.getText().toString().toLowerCase().contains("@")||
                                !member4EmailIdEditText.getText().toString().contains(".")) {
                            member4EmailIdEditText.setError("Enter valid E-mail");
                        } else if (member4PhoneNoEditText.getText().toString().isEmpty() ||
                                member4PhoneNoEditText.getText().toString().length()!=10) {
                            member4PhoneNoEditText.setError("Enter valid mobile no.");
                        }  else if (member4EnrIdEditText.getText().toString().isEmpty()){
                            member4EnrIdEditText.setError("Field empty");
                        } else if (member4CollegeEditText.getText().toString().isEmpty()){
                            member4CollegeEditText.setError("Field empty");
                        } else if (Integer.parseInt(number) > 5){
                            if (member5NameEditText.getText().toString().isEmpty()){
                                member5NameEditText.setError("Field Empty");
                            }else if (member5EmailIdEditText.getText().toString().isEmpty() ||
                                    !member5EmailIdEditText.getText().toString().toLowerCase().contains("@")||
                                    !member5EmailIdEditText.getText().toString().contains(".")) {
                                member5EmailIdEditText.setError("Enter valid E-mail");
                            } else if (member5PhoneNoEditText.getText().toString().isEmpty() ||
                                    member5PhoneNoEditText.getText().toString().length()!=10) {
                                member5PhoneNoEditText.setError("Enter valid mobile no.");
                            }  else if (member5EnrIdEditText.getText().toString().isEmpty()){
                                member5EnrIdEditText.setError("Field empty");
                            } else if (member5CollegeEditText.getText().toString().isEmpty()){
                                member5CollegeEditText.setError("Field empty");
                            } else if (Integer.parseInt(number) > 6){
                                if (member6NameEditText.getText().toString().isEmpty()){
                                    member6NameEditText.setError("Field Empty");
                                }else if (member6EmailIdEditText.getText().toString().isEmpty() ||
                                        !member6EmailIdEditText.getText().toString().toLowerCase().contains("@")||
                                        !member6EmailIdEditText.getText().toString().contains(".")) {
                                    member6EmailIdEditText.setError("Enter valid E-mail");
                                } else if (member6PhoneNoEditText.getText().toString().isEmpty() ||
                                        member6PhoneNoEditText.getText().toString().length()!=10) {
                                    member6PhoneNoEditText.setError("Enter valid mobile no.");
                                }  else if (member6EnrIdEditText.getText().toString().isEmpty()){
                                    member6EnrIdEditText.setError("Field empty");
                                } else if (member6CollegeEditText.getText().toString().isEmpty()){
                                    member6CollegeEditText.setError("Field empty");
                                } else if (Integer.parseInt(number) > 7){
                                    if (member7NameEditText.getText().toString().isEmpty()){
                                        member7NameEditText.setError("Field Empty");
                                    }else if (member7EmailIdEditText.getText().toString().isEmpty() ||
                                            !member7EmailIdEditText.getText().toString().toLowerCase().contains("@")||
                                            !member7EmailIdEditText.getText().toString().contains(".")) {
                                        member7EmailIdEditText.setError("Enter valid E-mail");
                                    } else if (member7PhoneNoEditText.getText().toString().isEmpty() ||
                                            member7PhoneNoEditText.getText().toString().length()!=10) {
                                        member7PhoneNoEditText.setError("Enter valid mobile no.");
                                    }  else if (member7EnrIdEditText.getText().toString().isEmpty()){
                                        member7EnrIdEditText.setError("Field empty");
                                    } else if (member7CollegeEditText.getText().toString().isEmpty()){
                                        member7CollegeEditText.setError("Field empty");
                                    } else {
                                        // The deepest success path stores the leader and all seven
                                        // members. Text fields are upper-cased only for name,
                                        // college and department, so "Jo Doe" is stored as "JO
                                        // DOE".
                                        leaderName = leaderNameEditText.getText().toString().toUpperCase();
                                        leaderEmailId = leaderEmailIdEditText.getText().toString();
                                        leaderPhoneNo = leaderPhoneNoEditText.getText().toString();
                                        leaderEnrId = leaderEnrIdEditText.getText().toString();
                                        leaderCollege = leaderCollegeEditText.getText().toString().toUpperCase();
                                        leaderDepartment = leaderDepartmentEditText.getText().toString().toUpperCase();
                                        leaderYear = leaderYearEditText.getText().toString();
                                        member1Name = member1NameEditText.getText().toString().toUpperCase();
                                        member1EmailId = member1EmailIdEditText.getText().toString();
                                        member1PhoneNo = member1PhoneNoEditText.getText().toString();
                                        member1EnrId = member1EnrIdEditText.getText().toString();
                                        member1College = member1CollegeEditText.getText().toString().toUpperCase();
                                        member1Department = member1DepartmentEditText.getText().toString().toUpperCase();
                                        member1Year = member1YearEditText.getText().toString();
                                        member2Name = member2NameEditText.getText().toString().toUpperCase();
                                        member2EmailId = member2EmailIdEditText.getText().toString();
                                        member2PhoneNo = member2PhoneNoEditText.getText().toString();
                                        member2EnrId = member2EnrIdEditText.getText().toString();
                                        member2College = member2CollegeEditText.getText().toString().toUpperCase();
                                        member2Department = member2DepartmentEditText.getText().toString().toUpperCase();
                                        member2Year = member2YearEditText.getText().toString();
                                        member3Name = member3NameEditText.getText().toString().toUpperCase();
                                        member3EmailId = member3EmailIdEditText.getText().toString();
                                        member3PhoneNo = member3PhoneNoEditText.getText().toString();
                                        member3EnrId = member3EnrIdEditText.getText().toString();
                                        member3College = member3CollegeEditText.getText().toString().toUpperCase();
                                        member3Department = member3DepartmentEditText.getText().toString().toUpperCase();
                                        member3Year = member3YearEditText.getText().toString();
                                        member4Name = member4NameEditText.getText().toString().toUpperCase();
                                        member4EmailId = member4EmailIdEditText.getText().toString();
                                        member4PhoneNo = member4PhoneNoEditText.getText().toString();
                                        member4EnrId = member4EnrIdEditText.getText().toString();
                                        member4College = member4CollegeEditText.getText().toString().toUpperCase();
                                        member4Department = member4DepartmentEditText.getText().toString().toUpperCase();
                                        member4Year = member4YearEditText.getText().toString();
                                        member5Name = member5NameEditText.getText().toString().toUpperCase();
                                        member5EmailId = member5EmailIdEditText.getText().toString();
                                        member5PhoneNo = member5PhoneNoEditText.getText().toString();
                                        member5EnrId = member5EnrIdEditText.getText().toString();
                                        member5College = member5CollegeEditText.getText().toString().toUpperCase();
                                        member5Department = member5DepartmentEditText.getText().toString().toUpperCase();
                                        member5Year = member5YearEditText.getText().toString();
                                        member6Name = member6NameEditText.getText().toString().toUpperCase();
                                        member6EmailId = member6EmailIdEditText.getText().toString();
                                        member6PhoneNo = member6PhoneNoEditText.getText().toString();
                                        member6EnrId = member6EnrIdEditText.getText().toString();
                                        member6College = member6CollegeEditText.getText().toString().toUpperCase();
                                        member6Department = member6DepartmentEditText.getText().toString().toUpperCase();
                                        member6Year = member6YearEditText.getText().toString();
                                        member7Name = member7NameEditText.getText().toString().toUpperCase();
                                        member7EmailId = member7EmailIdEditText.getText().toString();
                                        member7PhoneNo = member7PhoneNoEditText.getText().toString();
                                        member7EnrId = member7EnrIdEditText.getText().toString();
                                        member7College = member7CollegeEditText.getText().toString().toUpperCase();
                                        member7Department = member7DepartmentEditText.getText().toString().toUpperCase();
                                        member7Year = member7YearEditText.getText().toString();
                                        // startPayment is reached only after every stored field
                                        // has been written, because it reads leaderName at once.
                                        startPayment();
                                    }
                                } else {
                                    // Reached when number is exactly 7 and members 1 to 6 passed;
                                    // stores the leader and six members, and member 7's static
                                    // values keep their previous contents.
                                    leaderName = leaderNameEditText.getText().toString().toUpperCase();
                                    leaderEmailId = leaderEmailIdEditText.getText().toString();
                                    leaderPhoneNo = leaderPhoneNoEditText.getText().toString();
                                    leaderEnrId = leaderEnrIdEditText.getText().toString();
                                    leaderCollege = leaderCollegeEditText.getText().toString().toUpperCase();
                                    leaderDepartment = leaderDepartmentEditText.getText().toString().toUpperCase();
                                    leaderYear = leaderYearEditText.getText().toString();
                                    member1Name = member1NameEditText.getText().toString().toUpperCase();
                                    member1EmailId = member1EmailIdEditText.getText().toString();
                                    member1PhoneNo = member1PhoneNoEditText.getText().toString();
                                    member1EnrId = member1EnrIdEditText.getText().toString();
                                    member1College = member1CollegeEditText.getText().toString().toUpperCase();
                                    member1Department = member1DepartmentEditText.getText().toString().toUpperCase();
                                    member1Year = member1YearEditText.getText().toString();
                                    member2Name = member2NameEditText.getText().toString().toUpperCase();
                                    member2EmailId = member2EmailIdEditText.getText().toString();
                                    member2PhoneNo = member2PhoneNoEditText.getText().toString();
                                    member2EnrId = member2EnrIdEditText.getText().toString();
                                    member2College = member2CollegeEditText.getText().toString().toUpperCase();
                                    member2Department = member2DepartmentEditText.getText().toString().toUpperCase();
                                    member2Year = member2YearEditText.getText().toString();
                                    member3Name = member3NameEditText.getText().toString().toUpperCase();
                                    member3EmailId = member3EmailIdEditText.getText().toString();
                                    member3PhoneNo = member3PhoneNoEditText.getText().toString();
                                    member3EnrId = member3EnrIdEditText.getText().toString();
                                    member3College = member3CollegeEditText.getText().toString().toUpperCase();
                                    member3Department = member3DepartmentEditText.getText().toString().toUpperCase();
                                    member3Year = member3YearEditText.getText().toString();
                                    member4Name = member4NameEditText.getText().toString().toUpperCase();
                                    member4EmailId = member4EmailIdEditText.getText().toString();
                                    member4PhoneNo = member4PhoneNoEditText.getText().toString();
                                    member4EnrId = member4EnrIdEditText.getText().toString();
                                    member4College = member4CollegeEditText.getText().toString().toUpperCase();
                                    member4Department = member4DepartmentEditText.getText().toString().toUpperCase();
                                    member4Year = member4YearEditText.getText().toString();
                                    member5Name = member5NameEditText.getText().toString().toUpperCase();
                                    member5EmailId = member5EmailIdEditText.getText().toString();
                                    member5PhoneNo = member5PhoneNoEditText.getText().toString();
                                    member5EnrId = member5EnrIdEditText.getText().toString();
                                    member5College = member5CollegeEditText.getText().toString().toUpperCase();
                                    member5Department = member5DepartmentEditText.getText().toString().toUpperCase();
                                    member5Year = member5YearEditText.getText().toString();
                                    member6Name = member6NameEditText.getText().toString().toUpperCase();
                                    member6EmailId = member6EmailIdEditText.getText().toString();
                                    member6PhoneNo = member6PhoneNoEditText.getText().toString();
                                    member6EnrId = member6EnrIdEditText.getText().toString();
                                    member6College = member6CollegeEditText.getText().toString().toUpperCase();
                                    member6Department = member6DepartmentEditText.getText().toString().toUpperCase();
                                    member6Year = member6YearEditText.getText().toString();
                                    startPayment();
                                }
                            } else {
                                // Reached when number is exactly 6; stores the leader and members
                                // 1 to 5.
                                leaderName = leaderNameEditText.getText().toString().toUpperCase();
                                leaderEmailId = leaderEmailIdEditText.getText().toString();
                                leaderPhoneNo = leaderPhoneNoEditText.getText().toString();
                                leaderEnrId = leaderEnrIdEditText.getText().toString();
                                leaderCollege = leaderCollegeEditText.getText().toString().toUpperCase();
                                leaderDepartment = leaderDepartmentEditText.getText().toString().toUpperCase();
                                leaderYear = leaderYearEditText.getText().toString();
                                member1Name = member1NameEditText.getText().toString().toUpperCase();
                                member1EmailId = member1EmailIdEditText.getText().toString();
                                member1PhoneNo = member1PhoneNoEditText.getText().toString();
                                member1EnrId = member1EnrIdEditText.getText().toString();
                                member1College = member1CollegeEditText.getText().toString().toUpperCase();
                                member1Department = member1DepartmentEditText.getText().toString().toUpperCase();
                                member1Year = member1YearEditText.getText().toString();
                                member2Name = member2NameEditText.getText().toString().toUpperCase();
                                member2EmailId = member2EmailIdEditText.getText().toString();
                                member2PhoneNo = member2PhoneNoEditText.getText().toString();
                                member2EnrId = member2EnrIdEditText.getText().toString();
                                member2College = member2CollegeEditText.getText().toString().toUpperCase();
                                member2Department = member2DepartmentEditText.getText().toString().toUpperCase();
                                member2Year = member2YearEditText.getText().toString();
                                member3Name = member3NameEditText.getText().toString().toUpperCase();
                                member3EmailId = member3EmailIdEditText.getText().toString();
                                member3PhoneNo = member3PhoneNoEditText.getText().toString();
                                member3EnrId = member3EnrIdEditText.getText().toString();
                                member3College = member3CollegeEditText.getText().toString().toUpperCase();
                                member3Department = member3DepartmentEditText.getText().toString().toUpperCase();
                                member3Year = member3YearEditText.getText().toString();
                                member4Name = member4NameEditText.getText().toString().toUpperCase();
                                member4EmailId = member4EmailIdEditText.getText().toString();
                                member4PhoneNo = member4PhoneNoEditText.getText().toString();
                                member4EnrId = member4EnrIdEditText.getText().toString();
                                member4College = member4CollegeEditText.getText().toString().toUpperCase();
                                member4Department = member4DepartmentEditText.getText().toString().toUpperCase();
                                member4Year = member4YearEditText.getText().toString();
                                member5Name = member5NameEditText.getText().toString().toUpperCase();
                                member5EmailId = member5EmailIdEditText.getText().toString();
                                member5PhoneNo = member5PhoneNoEditText.getText().toString();
                                member5EnrId = member5EnrIdEditText.getText().toString();
                                member5College = member5CollegeEditText.getText().toString().toUpperCase();
                                member5Department = member5DepartmentEditText.getText().toString().toUpperCase();
                                member5Year = member5YearEditText.getText().toString();
                                startPayment();
                            }
                        } else {
                            // Reached when number is exactly 5; stores the leader and members 1 to
                            // 4.
                            leaderName = leaderNameEditText.getText().toString().toUpperCase();
                            leaderEmailId = leaderEmailIdEditText.getText().toString();
                            leaderPhoneNo = leaderPhoneNoEditText.getText().toString();
                            leaderEnrId = leaderEnrIdEditText.getText().toString();
                            leaderCollege = leaderCollegeEditText.getText().toString().toUpperCase();
                            leaderDepartment = leaderDepartmentEditText.getText().toString().toUpperCase();
                            leaderYear = leaderYearEditText.getText().toString();
                            member1Name = member1NameEditText.getText().toString().toUpperCase();
                            member1EmailId = member1EmailIdEditText.getText().toString();
                            member1PhoneNo = member1PhoneNoEditText.getText().toString();
                            member1EnrId = member1EnrIdEditText.getText().toString();
                            member1College = member1CollegeEditText.getText().toString().toUpperCase();
                            member1Department = member1DepartmentEditText.getText().toString().toUpperCase();
                            member1Year = member1YearEditText.getText().toString();
                            member2Name = member2NameEditText.getText().toString().toUpperCase();
                            member2EmailId = member2EmailIdEditText.getText().toString();
                            member2PhoneNo = member2PhoneNoEditText.getText().toString();
                            member2EnrId = member2EnrIdEditText.getText().toString();
                            member2College = member2CollegeEditText.getText().toString().toUpperCase();
                            member2Department = member2DepartmentEditText.getText().toString().toUpperCase();
                            member2Year = member2YearEditText.getText().toString();
                            member3Name = member3NameEditText.getText().toString().toUpperCase();
                            member3EmailId = member3EmailIdEditText.getText().toString();
                            member3PhoneNo = member3PhoneNoEditText.getText().toString();
                            member3EnrId = member3EnrIdEditText.getText().toString();
                            member3College = member3CollegeEditText.getText().toString().toUpperCase();
                            member3Department = member3DepartmentEditText.getText().toString().toUpperCase();
                            member3Year = member3YearEditText.getText().toString();
                            member4Name = member4NameEditText.getText().toString().toUpperCase();
                            member4EmailId = member4EmailIdEditText.getText().toString();
                            member4PhoneNo = member4PhoneNoEditText.getText().toString();
                            member4EnrId = member4EnrIdEditText.getText().toString();
                            member4College = member4CollegeEditText.getText().toString().toUpperCase();
                            member4Department = member4DepartmentEditText.getText().toString().toUpperCase();
                            member4Year = member4YearEditText.getText().toString();
                            startPayment();
                        }
                    } else {
                        // Reached when number is exactly 4; stores the leader and members 1 to 3.
                        leaderName = leaderNameEditText.getText().toString().toUpperCase();
                        leaderEmailId = leaderEmailIdEditText.getText().toString();
                        leaderPhoneNo = leaderPhoneNoEditText.getText().toString();
                        leaderEnrId = leaderEnrIdEditText.getText().toString();
                        leaderCollege = leaderCollegeEditText.getText().toString().toUpperCase();
                        leaderDepartment = leaderDepartmentEditText.getText().toString().toUpperCase();
                        leaderYear = leaderYearEditText.getText().toString();
                        member1Name = member1NameEditText.getText().toString().toUpperCase();
                        member1EmailId = member1EmailIdEditText.getText().toString();
                        member1PhoneNo = member1PhoneNoEditText.getText().toString();
                        member1EnrId = member1EnrIdEditText.getText().toString();
                        member1College = member1CollegeEditText.getText().toString().toUpperCase();
                        member1Department = member1DepartmentEditText.getText().toString().toUpperCase();
                        member1Year = member1YearEditText.getText().toString();
                        member2Name = member2NameEditText.getText().toString().toUpperCase();
                        member2EmailId = member2EmailIdEditText.getText().toString();
                        member2PhoneNo = member2PhoneNoEditText.getText().toString();
                        member2EnrId = member2EnrIdEditText.getText().toString();
                        member2College = member2CollegeEditText.getText().toString().toUpperCase();
                        member2Department = member2DepartmentEditText.getText().toString().toUpperCase();
                        member2Year = member2YearEditText.getText().toString();
                        member3Name = member3NameEditText.getText().toString().toUpperCase();
                        member3EmailId = member3EmailIdEditText.getText().toString();
                        member3PhoneNo = member3PhoneNoEditText.getText().toString();
                        member3EnrId = member3EnrIdEditText.getText().toString();
                        member3College = member3CollegeEditText.getText().toString().toUpperCase();
                        member3Department = member3DepartmentEditText.getText().toString().toUpperCase();
                        member3Year = member3YearEditText.getText().toString();
                        startPayment();
                    }
                } else {
                    // Reached when number is exactly 3, as in the trace for "3": leader, member 1
                    // and member 2 pass their checks, 3 > 3 fails, and these three people are
                    // stored.
                    leaderName = leaderNameEditText.getText().toString().toUpperCase();
                    leaderEmailId = leaderEmailIdEditText.getText().toString();
                    leaderPhoneNo = leaderPhoneNoEditText.getText().toString();
                    leaderEnrId = leaderEnrIdEditText.getText().toString();
                    leaderCollege = leaderCollegeEditText.getText().toString().toUpperCase();
                    leaderDepartment = leaderDepartmentEditText.getText().toString().toUpperCase();
                    leaderYear = leaderYearEditText.getText().toString();
                    member1Name = member1NameEditText.getText().toString().toUpperCase();
                    member1EmailId = member1EmailIdEditText.getText().toString();
                    member1PhoneNo = member1PhoneNoEditText.getText().toString();
                    member1EnrId = member1EnrIdEditText.getText().toString();
                    member1College = member1CollegeEditText.getText().toString().toUpperCase();
                    member1Department = member1DepartmentEditText.getText().toString().toUpperCase();
                    member1Year = member1YearEditText.getText().toString();
                    member2Name = member2NameEditText.getText().toString().toUpperCase();
                    member2EmailId = member2EmailIdEditText.getText().toString();
                    member2PhoneNo = member2PhoneNoEditText.getText().toString();
                    member2EnrId = member2EnrIdEditText.getText().toString();
                    member2College = member2CollegeEditText.getText().toString().toUpperCase();
                    member2Department = member2DepartmentEditText.getText().toString().toUpperCase();
                    member2Year = member2YearEditText.getText().toString();
                    startPayment();
                }
            } else {
                // Reached when number is exactly 2; stores the leader and member 1.
                leaderName = leaderNameEditText.getText().toString().toUpperCase();
                leaderEmailId = leaderEmailIdEditText.getText().toString();
                leaderPhoneNo = leaderPhoneNoEditText.getText().toString();
                leaderEnrId = leaderEnrIdEditText.getText().toString();
                leaderCollege = leaderCollegeEditText.getText().toString().toUpperCase();
                leaderDepartment = leaderDepartmentEditText.getText().toString().toUpperCase();
                leaderYear = leaderYearEditText.getText().toString();
                member1Name = member1NameEditText.getText().toString().toUpperCase();
                member1EmailId = member1EmailIdEditText.getText().toString();
                member1PhoneNo = member1PhoneNoEditText.getText().toString();
                member1EnrId = member1EnrIdEditText.getText().toString();
                member1College = member1CollegeEditText.getText().toString().toUpperCase();
                member1Department = member1DepartmentEditText.getText().toString().toUpperCase();
                member1Year = member1YearEditText.getText().toString();
                startPayment();
            }
        } else {
            // Reached when the team size is 1 or less and the leader passed every check; only the
            // leader's values are stored, and every member slot keeps its previous contents.
            leaderName = leaderNameEditText.getText().toString().toUpperCase();
            leaderEmailId = leaderEmailIdEditText.getText().toString();
            leaderPhoneNo = leaderPhoneNoEditText.getText().toString();
            leaderEnrId = leaderEnrIdEditText.getText().toString();
            leaderCollege = leaderCollegeEditText.getText().toString().toUpperCase();
            leaderDepartment = leaderDepartmentEditText.getText().toString().toUpperCase();
            leaderYear = leaderYearEditText.getText().toString();
            startPayment();
        }
    }

    /**
     * Opens PaymentActivity with the leader's name and e-mail, the product and the final amount.
     * Member details are not put into the Intent; other code can read them only through the static
     * fields. This activity is not finished, so going back from the payment screen returns here
     * with the fields still filled.
     */
    public void startPayment() {
        Intent intent = new Intent(this, PaymentActivity.class);
        // All spaces are removed from the upper-cased name, so "JO DOE" is sent as "JODOE". Other
        // whitespace, such as tabs, is left in place.
        intent.putExtra("name", leaderName.replace(" ", ""));
        intent.putExtra("email", leaderEmailId);
        intent.putExtra("product", productInfo);
        // This is the value computed in onCreate: the text before the last space, multiplied by
        // the team size for per-person pricing when both parse.
        intent.putExtra("amount", amount);
        startActivity(intent);
        // A zero enter and exit animation makes the switch to the payment screen instant.
        overridePendingTransition(0, 0);
    }
}
