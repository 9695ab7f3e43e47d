// Stands in for the OneDrive REST service (api.onedrive.com/v1.0) for the OneDrive client stand-in: an
// item's content PUT under a folder (with @name.conflictBehavior fail/replace), a folder's children (with
// their download addresses) and an item's content. Files of each account (named by the bearer token) are
// kept for real in CloudStandinStore.folder("onedrive", account): <id>.bin and <id>.json.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class OneDriveStandin implements LocalServer.Endpoints
{
    public static final String HOST = "api.onedrive.com";
    private static final String SERVICE = "onedrive";

    @Override
    public void register(LocalServer server)
    {
        server.on(HOST, "/v1.0/drive/items/*", call -> items(server, call));
        server.on("*", "/onedrive/content/*", this::content);
    }

    private LocalServer.Reply items(LocalServer server, LocalServer.Call call) throws Exception
    {
        String account = GoogleDriveStandin.account(call);
        if(account == null)
        {
            return LocalServer.Reply.status(401, "{\"error\":{\"code\":\"unauthenticated\"}}");
        }
        // /v1.0/drive/items/{parent}/children[/{name}/content]
        String[] p = call.path.split("/");
        String parent = p[4];
        File dir = CloudStandinStore.folder(SERVICE, account);
        if(p.length == 6 && "children".equals(p[5]) && "GET".equals(call.method))
        {
            JSONArray value = new JSONArray();
            File[] metas = dir.listFiles((d, n) -> n.endsWith(".json"));
            if(metas != null)
            {
                for(File m : metas)
                {
                    JSONObject item = new JSONObject(new String(Files.readAllBytes(m.toPath()), StandardCharsets.UTF_8));
                    if(parent.equals(item.optJSONObject("parentReference").optString("id")))
                    {
                        item.put("@content.downloadUrl", server.url() + "/onedrive/content/"
                                + CloudStandinStore.safe(account) + "/" + item.getString("id"));
                        value.put(item);
                    }
                }
            }
            return LocalServer.Reply.json(new JSONObject().put("value", value));
        }
        if(p.length == 8 && "children".equals(p[5]) && "content".equals(p[7]) && "PUT".equals(call.method))
        {
            String name = URLDecoder.decode(p[6], "UTF-8");
            synchronized(OneDriveStandin.class)
            {
                File[] metas = dir.listFiles((d, n) -> n.endsWith(".json"));
                JSONObject existing = null;
                if(metas != null)
                {
                    for(File m : metas)
                    {
                        JSONObject item = new JSONObject(new String(Files.readAllBytes(m.toPath()), StandardCharsets.UTF_8));
                        if(name.equalsIgnoreCase(item.optString("name")) && parent.equals(item.getJSONObject("parentReference").optString("id")))
                        {
                            existing = item;
                        }
                    }
                }
                if(existing != null && "fail".equals(call.param("@name.conflictBehavior")))
                {
                    return LocalServer.Reply.status(409, "{\"error\":{\"code\":\"nameAlreadyExists\",\"message\":\"An item with the same name already exists\"}}");
                }
                String id = existing != null ? existing.getString("id") : UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                JSONObject item = new JSONObject().put("id", id).put("name", name).put("size", call.body.length)
                        .put("lastModifiedDateTime", f.format(new Date()))
                        .put("parentReference", new JSONObject().put("id", parent)).put("file", new JSONObject());
                Files.write(new File(dir, id + ".bin").toPath(), call.body);
                Files.write(new File(dir, id + ".json").toPath(), item.toString().getBytes(StandardCharsets.UTF_8));
                return LocalServer.Reply.status(201, item.toString()).header("Content-Type", "application/json");
            }
        }
        return LocalServer.Reply.status(400, "unsupported " + call.method + " " + call.path);
    }

    /** The download address handed out with each child: /onedrive/content/{account}/{id}. */
    private LocalServer.Reply content(LocalServer.Call call) throws Exception
    {
        String[] p = call.path.split("/");
        if(p.length != 5 || p[3].contains("..") || p[4].contains(".."))
        {
            return LocalServer.Reply.status(404, "");
        }
        File f = new File(new File(new File(CloudStandinStore.root(), SERVICE), p[3]), p[4] + ".bin");
        return f.exists() ? LocalServer.Reply.file(f, "application/octet-stream") : LocalServer.Reply.status(404, "");
    }
}
