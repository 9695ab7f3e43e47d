// Part of the Facebook Login stand-in (facebook-login): the sign-in page. It lists the Facebook accounts
// of the device (AccountManager type com.facebook.auth.login) and those the run names
// (-Dfacebook.accounts=a@example.com,...), and returns an access token for the one the user taps.
package com.facebook.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FacebookLoginActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String ACCOUNTS_PROPERTY = "facebook.accounts";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(48, 48, 48, 48);
        TextView title = new TextView(this);
        title.setText("Log in with Facebook");
        title.setTextColor(Color.rgb(24, 119, 242));
        title.setTextSize(20);
        root.addView(title);
        for (String email : accounts()) {
            Button b = new Button(this);
            b.setText(email);
            b.setAllCaps(false);
            b.setOnClickListener(v -> pick(email));
            root.addView(b);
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

    private List<String> accounts() {
        Set<String> names = new LinkedHashSet<>();
        for (Account a : AccountManager.get(this).getAccountsByType("com.facebook.auth.login")) {
            names.add(a.name);
        }
        for (String s : System.getProperty(ACCOUNTS_PROPERTY, "").split(",")) {
            if (!s.trim().isEmpty()) {
                names.add(s.trim());
            }
        }
        return new ArrayList<>(names);
    }

    /** Signs in as email: an unsigned token whose payload names the user (the account server reads it). */
    public void pick(String email) {
        try {
            String userId = String.valueOf(Math.abs((long) email.toLowerCase().hashCode()));
            String local = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
            JSONObject payload = new JSONObject();
            payload.put("iss", "facebook");
            payload.put("sub", userId);
            payload.put("email", email);
            payload.put("name", local.isEmpty() ? email : Character.toUpperCase(local.charAt(0)) + local.substring(1));
            Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
            String token = enc.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + enc.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + ".";
            ArrayList<String> perms = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
            Intent data = new Intent()
                    .putExtra(EXTRA_TOKEN, token)
                    .putExtra(EXTRA_USER_ID, userId)
                    .putStringArrayListExtra(EXTRA_PERMISSIONS, perms == null ? new ArrayList<>() : perms);
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
