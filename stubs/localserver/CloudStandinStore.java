// Part of CLOUD's server stand-ins: the folder where the account server and the cloud stand-ins keep
// their data (setting cloud.standin.dir, else <tmp>/pdf-cloud-standin): the accounts with their
// sessions (accounts.json) and one folder of files per service and account.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.UUID;

public final class CloudStandinStore
{
    public static final String DIR_SETTING = "cloud.standin.dir";

    private CloudStandinStore()
    {
    }

    public static File root()
    {
        File dir = new File(System.getProperty(DIR_SETTING,
                new File(System.getProperty("java.io.tmpdir"), "pdf-cloud-standin").getPath()));
        dir.mkdirs();
        return dir;
    }

    /** The folder of one service ("gdrive", "dropbox", "onedrive", "cloud") for one account. */
    public static File folder(String service, String account)
    {
        File dir = new File(new File(root(), service), safe(account));
        dir.mkdirs();
        return dir;
    }

    public static String safe(String name)
    {
        return name == null ? "_" : name.toLowerCase().replaceAll("[^a-z0-9@._-]", "_");
    }

    private static File accountsFile()
    {
        return new File(root(), "accounts.json");
    }

    /** {"users":[{userid,email,name,password,provider,...}], "sessions":{sid: userid}} */
    public static synchronized JSONObject load()
    {
        try
        {
            File f = accountsFile();
            JSONObject o = f.exists() ? new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
            if(!o.has("users"))
            {
                o.put("users", new JSONArray());
            }
            if(!o.has("sessions"))
            {
                o.put("sessions", new JSONObject());
            }
            return o;
        }
        catch(Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void save(JSONObject o)
    {
        try
        {
            Files.write(accountsFile().toPath(), o.toString(1).getBytes(StandardCharsets.UTF_8));
        }
        catch(Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject findUser(JSONObject store, String key, String value)
    {
        JSONArray users = store.optJSONArray("users");
        for(int i = 0; i < users.length(); i++)
        {
            JSONObject u = users.optJSONObject(i);
            if(value != null && value.equalsIgnoreCase(u.optString(key, null)))
            {
                return u;
            }
        }
        return null;
    }

    /** Adds (or updates the password of) an email account of the account server. */
    public static synchronized JSONObject addAccount(String email, String password)
    {
        JSONObject store = load();
        JSONObject user = findUser(store, "email", email);
        try
        {
            if(user == null)
            {
                user = newUser(store, email, null, "email");
            }
            user.put("password", password);
            save(store);
            return user;
        }
        catch(Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject newUser(JSONObject store, String email, String name, String provider) throws Exception
    {
        JSONObject user = new JSONObject();
        user.put("userid", String.valueOf(100000 + store.getJSONArray("users").length() + 1));
        user.put("userkey", UUID.randomUUID().toString().replace("-", ""));
        user.put("email", email);
        String local = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        user.put("name", name != null && !name.isEmpty() ? name : local);
        user.put("provider", provider);
        store.getJSONArray("users").put(user);
        return user;
    }

    /** A new session of user: the answer the app saves ("result":"ok" and the user's fields). */
    static JSONObject openSession(JSONObject store, JSONObject user, String provider) throws Exception
    {
        String sid = UUID.randomUUID().toString().replace("-", "");
        store.getJSONObject("sessions").put(sid, user.getString("userid"));
        JSONObject answer = new JSONObject();
        answer.put("result", "ok");
        for(String k : new String[] {"userid", "userkey", "name", "email"})
        {
            answer.put(k, user.opt(k));
        }
        answer.put("avatar", "");
        answer.put("openid", user.getString("userkey"));
        answer.put("provider", provider);
        answer.put("sessionid", sid);
        answer.put("access_token", sid);
        return answer;
    }

    /** The user of a session id or access token, or null. */
    public static synchronized JSONObject userOfSession(String sid)
    {
        if(sid == null)
        {
            return null;
        }
        JSONObject store = load();
        String userId = store.optJSONObject("sessions").optString(sid, null);
        return userId == null ? null : findUser(store, "userid", userId);
    }

    /** The payload of an unsigned token that the sign-in stand-ins issue ("a.b."), or null. */
    public static JSONObject tokenPayload(String token)
    {
        if(token == null)
        {
            return null;
        }
        if(token.toLowerCase().startsWith("bearer "))
        {
            token = token.substring(7);
        }
        String[] parts = token.split("\\.");
        if(parts.length < 2)
        {
            return null;
        }
        try
        {
            JSONObject p = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            return p.has("email") ? p : null;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    public static byte[] read(File f) throws IOException
    {
        return Files.readAllBytes(f.toPath());
    }
}
