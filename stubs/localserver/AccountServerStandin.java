// Stands in for the app's account server (login-api.example): the third-party token exchange
// (/api/v3/oauth/mobile), email sign-in (/api/signin) and the browser OAuth sign-in
// (/api/v3/oauth/url, its page, authorize and token). Accounts and sessions are kept in
// CloudStandinStore; email accounts are those the run names (-Daccount.users=mail:password,...) or
// that a test adds.
package localserver;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServerStandin implements LocalServer.Endpoints
{
    public static final String HOST = "login-api.example";
    public static final String USERS_SETTING = "account.users";
    /** The scheme of the page that hands the sign-in back to the app (RegisterActivity). */
    public static final String CALLBACK = "pdflogin://oauth/callback";

    private static final Map<String, String> CODES = new ConcurrentHashMap<>();

    @Override
    public void register(LocalServer server)
    {
        for(String pair : System.getProperty(USERS_SETTING, "").split(","))
        {
            int colon = pair.indexOf(':');
            if(colon > 0)
            {
                CloudStandinStore.addAccount(pair.substring(0, colon).trim(), pair.substring(colon + 1));
            }
        }
        server.on(HOST, "/api/v3/oauth/mobile", this::exchange);
        server.on(HOST, "/api/signin", this::signIn);
        server.on(HOST, "/api/v3/oauth/url", call -> oauthUrl(server, call));
        // The page and its links are opened by a WebView, which reaches the loopback server directly.
        server.on("*", "/api/v3/oauth/page", this::oauthPage);
        server.on("*", "/api/v3/oauth/authorize", this::authorize);
        server.on(HOST, "/api/v3/oauth/token", this::token);
        server.on("*", "/api/v3/oauth/token", this::token);
    }

    /** The user id (decimal, fits an int) of a session id or access token, or null when there is no such session. */
    public static String userIdOfSession(String wpsSid)
    {
        JSONObject user = CloudStandinStore.userOfSession(wpsSid);
        return user == null ? null : user.optString("userid", null);
    }

    /** {token, name}: the token of a sign-in stand-in names the user; unknown users are created. */
    private LocalServer.Reply exchange(LocalServer.Call call) throws Exception
    {
        JSONObject body = call.json();
        JSONObject payload = CloudStandinStore.tokenPayload(body.optString("token", null));
        if(payload == null)
        {
            return LocalServer.Reply.json(new JSONObject().put("result", "InvalidToken"));
        }
        String iss = payload.optString("iss", "");
        String provider = iss.contains("google") ? "google" : iss;
        return LocalServer.Reply.json(signInThird(payload.getString("email"), payload.optString("name", body.optString("name")), provider));
    }

    static JSONObject signInThird(String email, String name, String provider) throws Exception
    {
        synchronized(CloudStandinStore.class)
        {
            JSONObject store = CloudStandinStore.load();
            JSONObject user = CloudStandinStore.findUser(store, "email", email);
            if(user == null)
            {
                user = CloudStandinStore.newUser(store, email, name, provider);
            }
            JSONObject answer = CloudStandinStore.openSession(store, user, provider);
            CloudStandinStore.save(store);
            return answer;
        }
    }

    /** {account, password}: "UserNotExist", "PasswordError" or the user. */
    private LocalServer.Reply signIn(LocalServer.Call call) throws Exception
    {
        JSONObject body = call.json();
        synchronized(CloudStandinStore.class)
        {
            JSONObject store = CloudStandinStore.load();
            JSONObject user = CloudStandinStore.findUser(store, "email", body.optString("account"));
            if(user == null || !user.has("password"))
            {
                return LocalServer.Reply.json(new JSONObject().put("result", "UserNotExist"));
            }
            if(!user.getString("password").equals(body.optString("password")))
            {
                return LocalServer.Reply.json(new JSONObject().put("result", "PasswordError"));
            }
            JSONObject answer = CloudStandinStore.openSession(store, user, "email");
            CloudStandinStore.save(store);
            return LocalServer.Reply.json(answer);
        }
    }

    private LocalServer.Reply oauthUrl(LocalServer server, LocalServer.Call call) throws Exception
    {
        String utype = call.param("utype");
        if(utype == null || utype.isEmpty())
        {
            return LocalServer.Reply.status(400, "utype");
        }
        String url = server.url() + "/api/v3/oauth/page?utype=" + enc(utype) + "&state=" + UUID.randomUUID();
        return LocalServer.Reply.json(new JSONObject().put("result", "ok").put("url", url));
    }

    /** The provider's sign-in page: one link per account the run names for it (-D<utype>.accounts). */
    private LocalServer.Reply oauthPage(LocalServer.Call call) throws Exception
    {
        String utype = call.param("utype");
        Set<String> accounts = new LinkedHashSet<>();
        for(String s : System.getProperty(utype + ".accounts", "").split(","))
        {
            if(!s.trim().isEmpty())
            {
                accounts.add(s.trim());
            }
        }
        StringBuilder html = new StringBuilder("<html><body><h3>Sign in with " + utype + "</h3>");
        for(String a : accounts)
        {
            html.append("<p><a href=\"/api/v3/oauth/authorize?utype=").append(enc(utype)).append("&state=")
                    .append(enc(call.param("state"))).append("&account=").append(enc(a)).append("\">")
                    .append(a).append("</a></p>");
        }
        html.append("<form action=\"/api/v3/oauth/authorize\"><input type=\"hidden\" name=\"utype\" value=\"")
                .append(utype).append("\"><input name=\"account\" type=\"email\"><input type=\"submit\" value=\"Sign in\"></form>");
        html.append("</body></html>");
        return LocalServer.Reply.bytes(html.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** The user agreed: a one-time code goes back to the app through the callback address. */
    private LocalServer.Reply authorize(LocalServer.Call call) throws Exception
    {
        String account = call.param("account");
        String utype = call.param("utype");
        if(account == null || account.isEmpty())
        {
            return LocalServer.Reply.status(400, "account");
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        CODES.put(code, utype + " " + account);
        return LocalServer.Reply.status(302, "").header("Location", CALLBACK + "?code=" + code + "&utype=" + enc(utype));
    }

    private LocalServer.Reply token(LocalServer.Call call) throws Exception
    {
        String grant = CODES.remove(String.valueOf(call.param("code")));
        if(grant == null)
        {
            return LocalServer.Reply.json(new JSONObject().put("result", "InvalidCode"));
        }
        int space = grant.indexOf(' ');
        return LocalServer.Reply.json(signInThird(grant.substring(space + 1), null, grant.substring(0, space)));
    }

    private static String enc(String s) throws Exception
    {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
