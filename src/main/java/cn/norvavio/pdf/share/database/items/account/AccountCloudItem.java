package cn.norvavio.pdf.share.database.items.account;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonParseException;

import cn.norvavio.pdf.share.util.JsonUtils;

/**
 * A cloud storage account the user signed in to (its name, its kind, e.g. 1002 for Google Drive,
 * and the account itself as JSON).
 */
public class AccountCloudItem {
    private Long id;
    private String account;
    private int type;
    private String cloudJson;

    public AccountCloudItem() {
    }

    public AccountCloudItem(Long id, String account, int type, String cloudJson) {
        this.id = id;
        this.account = account;
        this.type = type;
        this.cloudJson = cloudJson;
    }

    /** The signed-in Google account as JSON ("" for none). */
    public static String toJson(GoogleSignInAccount account) {
        return account == null ? "" : JsonUtils.toJson(account);
    }

    /** The Google account stored as JSON; null when the text is not one. */
    public static GoogleSignInAccount toAccount(String json) {
        try {
            return JsonUtils.fromJson(json, GoogleSignInAccount.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCloudJson() {
        return cloudJson;
    }

    public void setCloudJson(String cloudJson) {
        this.cloudJson = cloudJson;
    }
}
