// Part of the Google Sign-In stand-in (play-services-auth): the device's Google accounts, the last
// signed-in account (kept in prefs) and the ID tokens the stand-in issues.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class SignInStore {
    /** Names extra Google accounts for a run: -Dgoogle.accounts=a@example.com,b@example.com */
    public static final String ACCOUNTS_PROPERTY = "google.accounts";
    private static final String PREFS = "gms_signin_stub";

    private SignInStore() {
    }

    /** The Google accounts a user can pick: the device's accounts of type com.google, then those the run names. */
    public static List<String> deviceAccounts(Context context) {
        Set<String> names = new LinkedHashSet<>();
        for (Account a : AccountManager.get(context).getAccountsByType("com.google")) {
            names.add(a.name);
        }
        String extra = System.getProperty(ACCOUNTS_PROPERTY, "");
        for (String s : extra.split(",")) {
            if (!s.trim().isEmpty()) {
                names.add(s.trim());
            }
        }
        return new ArrayList<>(names);
    }

    public static String idOf(String email) {
        return String.valueOf(100000000000000000L + Math.abs((long) email.toLowerCase().hashCode()) * 1000L);
    }

    public static String nameOf(String email) {
        String local = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        return local.isEmpty() ? email : Character.toUpperCase(local.charAt(0)) + local.substring(1);
    }

    /** An unsigned JWT whose payload names the account: the account server stand-in reads it. */
    public static String issueIdToken(String email, String audience) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("iss", "https://accounts.google.com");
            payload.put("aud", audience == null ? "" : audience);
            payload.put("sub", idOf(email));
            payload.put("email", email);
            payload.put("name", nameOf(email));
            payload.put("iat", System.currentTimeMillis() / 1000);
            Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
            return enc.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + enc.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + ".";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static GoogleSignInAccount newAccount(String email, String audience, List<String> scopes) {
        return new GoogleSignInAccount(idOf(email), email, nameOf(email), issueIdToken(email, audience), null, scopes);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveLastAccount(Context context, GoogleSignInAccount account) {
        try {
            JSONObject o = new JSONObject();
            o.put("email", account.getEmail());
            o.put("idToken", account.getIdToken());
            o.put("scopes", new JSONArray(account.getScopeUris()));
            prefs(context).edit().putString("last", o.toString())
                    .putBoolean("authorized:" + account.getEmail(), true).apply();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static GoogleSignInAccount lastAccount(Context context) {
        String json = prefs(context).getString("last", null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            String email = o.getString("email");
            List<String> scopes = new ArrayList<>();
            JSONArray a = o.getJSONArray("scopes");
            for (int i = 0; i < a.length(); i++) {
                scopes.add(a.getString(i));
            }
            return new GoogleSignInAccount(idOf(email), email, nameOf(email), o.optString("idToken", null), null, scopes);
        } catch (Exception e) {
            return null;
        }
    }

    public static void clearLastAccount(Context context) {
        prefs(context).edit().remove("last").apply();
    }

    /** Accounts that signed in to this app before (One Tap's "authorized accounts"). */
    public static List<String> authorizedAccounts(Context context) {
        List<String> list = new ArrayList<>();
        for (String email : deviceAccounts(context)) {
            if (prefs(context).getBoolean("authorized:" + email, false)) {
                list.add(email);
            }
        }
        return list;
    }
}
