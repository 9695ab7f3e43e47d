// Part of the Google Sign-In stand-in (play-services-auth): the account picker page. It lists the Google
// accounts of the device (and those the run names) and returns the one the user taps.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_MODE = "mode";
    public static final String MODE_SIGN_IN = "signin";
    public static final String MODE_CHOOSE = "choose";
    public static final String MODE_ONE_TAP = "onetap";
    public static final String EXTRA_SCOPES = "scopes";
    public static final String EXTRA_CLIENT_ID = "clientId";
    public static final String EXTRA_ACCOUNTS = "accounts";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID_TOKEN = "idToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(48, 48, 48, 48);
        TextView title = new TextView(this);
        title.setText("Choose an account");
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        root.addView(title);
        List<String> accounts = getIntent().getStringArrayListExtra(EXTRA_ACCOUNTS);
        if (accounts == null) {
            accounts = SignInStore.deviceAccounts(this);
        }
        if (accounts.isEmpty()) {
            TextView none = new TextView(this);
            none.setText("No Google account on this device");
            none.setTextColor(Color.DKGRAY);
            root.addView(none);
        }
        for (String email : accounts) {
            Button b = new Button(this);
            b.setText(email);
            b.setAllCaps(false);
            b.setOnClickListener(v -> pick(email));
            root.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        root.addView(cancel);
        setContentView(root);
    }

    /** Returns the picked account in the form the calling flow reads. */
    public void pick(String email) {
        Intent data = new Intent();
        String mode = getIntent().getStringExtra(EXTRA_MODE);
        if (MODE_CHOOSE.equals(mode)) {
            data.putExtra("authAccount", email);
            data.putExtra("accountType", "com.google");
        } else {
            data.putExtra(EXTRA_EMAIL, email);
            data.putExtra(EXTRA_CLIENT_ID, getIntent().getStringExtra(EXTRA_CLIENT_ID));
            ArrayList<String> scopes = getIntent().getStringArrayListExtra(EXTRA_SCOPES);
            if (scopes == null) {
                scopes = new ArrayList<>();
            }
            data.putStringArrayListExtra(EXTRA_SCOPES, scopes);
            // The account now counts as signed in to this app.
            GoogleSignInAccount account = SignInStore.newAccount(email, getIntent().getStringExtra(EXTRA_CLIENT_ID), scopes);
            data.putExtra(EXTRA_ID_TOKEN, account.getIdToken());
            SignInStore.saveLastAccount(this, account);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
