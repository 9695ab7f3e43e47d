// Stands in for the app's own cloud (cloud-api.example): the user's groups, the S3-style upload (upload
// request -> PUT of the bytes -> commit checked against their MD5) and the shared-file links (file info
// and download by file id). Files are kept for real in CloudStandinStore.folder("cloud", userid):
// <fileid>.bin and <fileid>.json; the user comes from the session cookie (wps_sid) of the account server.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.UUID;

public class AppCloudStandin implements LocalServer.Endpoints
{
    public static final String HOST = "cloud-api.example";
    private static final String SERVICE = "cloud";

    @Override
    public void register(LocalServer server)
    {
        server.on(HOST, "/api/v5/groups", this::groups);
        server.on(HOST, "/api/v5/files/upload/request", call -> uploadRequest(server, call));
        server.on("*", "/s3/put/*", this::put);
        server.on(HOST, "/api/v5/files/upload/commit", this::commit);
        server.on(HOST, "/api/v5/links/*", this::link);
        server.on("*", "/api/v5/links/*", this::link);
    }

    static JSONObject user(LocalServer.Call call)
    {
        String cookie = call.header("Cookie");
        String sid = null;
        if(cookie != null)
        {
            for(String part : cookie.split(";"))
            {
                if(part.trim().startsWith("wps_sid="))
                {
                    sid = part.trim().substring(8);
                }
            }
        }
        return CloudStandinStore.userOfSession(sid);
    }

    private static LocalServer.Reply no(String code) throws Exception
    {
        return LocalServer.Reply.json(new JSONObject().put("result", code));
    }

    private static long myCloudId(JSONObject user) throws Exception
    {
        return Long.parseLong(user.getString("userid")) * 10 + 1;
    }

    private LocalServer.Reply groups(LocalServer.Call call) throws Exception
    {
        JSONObject user = user(call);
        if(user == null)
        {
            return no("userNotLogin");
        }
        JSONObject group = new JSONObject().put("id", myCloudId(user)).put("name", "My Cloud").put("type", "special")
                .put("default", true).put("user_role", "creator")
                .put("creator", new JSONObject().put("id", Long.parseLong(user.getString("userid"))).put("name", user.optString("name")));
        return LocalServer.Reply.json(new JSONObject().put("result", "ok").put("groups", new JSONArray().put(group)));
    }

    private static File pending(String key)
    {
        File dir = new File(new File(CloudStandinStore.root(), SERVICE), "_pending");
        dir.mkdirs();
        return new File(dir, CloudStandinStore.safe(key));
    }

    private LocalServer.Reply uploadRequest(LocalServer server, LocalServer.Call call) throws Exception
    {
        JSONObject user = user(call);
        if(user == null)
        {
            return no("userNotLogin");
        }
        JSONObject body = call.json();
        if(body.optLong("groupid") != myCloudId(user))
        {
            return no("GroupNotExist");
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        return LocalServer.Reply.json(new JSONObject().put("result", "ok").put("key", key)
                .put("url", server.url() + "/s3/put/" + key).put("content_type", body.optString("mime", "application/octet-stream")));
    }

    private LocalServer.Reply put(LocalServer.Call call) throws Exception
    {
        if(!"PUT".equals(call.method))
        {
            return LocalServer.Reply.status(405, call.method);
        }
        String key = call.path.substring(call.path.lastIndexOf('/') + 1);
        Files.write(pending(key).toPath(), call.body);
        return LocalServer.Reply.status(200, "");
    }

    private LocalServer.Reply commit(LocalServer.Call call) throws Exception
    {
        JSONObject user = user(call);
        if(user == null)
        {
            return no("userNotLogin");
        }
        JSONObject body = call.json();
        File data = pending(body.optString("key"));
        if(!data.exists())
        {
            return no("InvalidKey");
        }
        byte[] bytes = Files.readAllBytes(data.toPath());
        if(bytes.length != body.optLong("size") || !md5(bytes).equalsIgnoreCase(body.optString("md5")))
        {
            return no("fileMd5NotMatch");
        }
        String userId = user.getString("userid");
        String fileId = body.optString("fileid", "");
        if(fileId.isEmpty())
        {
            fileId = userId + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        }
        File dir = CloudStandinStore.folder(SERVICE, userId);
        Files.move(data.toPath(), new File(dir, fileId + ".bin").toPath(), StandardCopyOption.REPLACE_EXISTING);
        JSONObject meta = new JSONObject().put("result", "ok").put("fileid", fileId).put("groupid", body.optLong("groupid"))
                .put("parentid", body.optLong("parentid")).put("name", body.optString("name")).put("fsize", bytes.length)
                .put("mtime", System.currentTimeMillis() / 1000).put("url", "https://" + HOST + "/s/" + fileId);
        Files.write(new File(dir, fileId + ".json").toPath(), meta.toString().getBytes(StandardCharsets.UTF_8));
        return LocalServer.Reply.json(meta);
    }

    /** /api/v5/links/<fileid>/info (name, size) and /api/v5/links/<fileid>/download (the bytes): open to anyone with the link. */
    private LocalServer.Reply link(LocalServer.Call call) throws Exception
    {
        String[] parts = call.path.split("/");
        if(parts.length < 6 || !parts[4].contains("-"))
        {
            return LocalServer.Reply.status(404, "no such link");
        }
        String fileId = parts[4];
        File dir = CloudStandinStore.folder(SERVICE, fileId.substring(0, fileId.indexOf('-')));
        File meta = new File(dir, CloudStandinStore.safe(fileId) + ".json");
        if(!meta.exists())
        {
            return no("fileNotExists");
        }
        if("download".equals(parts[5]))
        {
            return LocalServer.Reply.file(new File(dir, CloudStandinStore.safe(fileId) + ".bin"), "application/octet-stream");
        }
        return LocalServer.Reply.json(new String(Files.readAllBytes(meta.toPath()), StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        for(byte b : MessageDigest.getInstance("MD5").digest(bytes))
        {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
