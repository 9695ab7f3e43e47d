// Stand-in for the Microsoft account sign-in page of the OneDrive SDK: lists the accounts the run names
// (-Donedrive.accounts=a@example.com,...) and gives an unsigned token naming the account the user taps,
// which the OneDrive stand-in server reads.
package com.onedrive.sdk.authentication;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class MSALoginActivity extends Activity {
    public static final String ACCOUNTS_PROPERTY = "onedrive.accounts";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(48, 48, 48, 48);
        TextView title = new TextView(this);
        title.setText("Sign in to OneDrive");
        title.setTextColor(Color.rgb(0, 120, 212));
        title.setTextSize(20);
        root.addView(title);
        for (String s : System.getProperty(ACCOUNTS_PROPERTY, "").split(",")) {
            final String email = s.trim();
            if (email.isEmpty()) {
                continue;
            }
            Button b = new Button(this);
            b.setText(email);
            b.setAllCaps(false);
            b.setOnClickListener(v -> pick(email));
            root.addView(b);
        }
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finish());
        root.addView(cancel);
        setContentView(root);
    }

    public void pick(String email) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("iss", "microsoft");
            payload.put("email", email);
            Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
            MSAAuthenticator.lastToken = enc.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + enc.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + ".";
        } catch (Exception e) {
            MSAAuthenticator.lastToken = null;
        }
        finish();
    }
}
