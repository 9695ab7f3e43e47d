// Stands in for the Google Drive v3 REST service, for the served Drive client (google-api-services-drive)
// whose root URL is set to the loopback server: files of each Google account (the account named by the
// Bearer token of the Google Sign-In stand-in) are kept for real in CloudStandinStore.folder("gdrive",
// account): <id>.bin holds the bytes, <id>.json the metadata. Resumable and multipart upload, list,
// get (metadata or alt=media), update (name, starred, trashed, or the content through a resumable upload
// to /upload/drive/v3/files/<id>) and delete.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GoogleDriveStandin implements LocalServer.Endpoints
{
    private static final String SERVICE = "gdrive";

    /** Resumable sessions: upload id -> {account, metadata, bytes so far}. */
    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();

    private static final class Session
    {
        String account;
        /** The file whose content this upload replaces; null for a new file. */
        String fileId;
        JSONObject metadata;
        java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
    }

    @Override
    public void register(LocalServer server)
    {
        server.on("*", "/upload/drive/v3/files", call -> upload(server, call));
        server.on("*", "/upload/drive/v3/files/*", call -> upload(server, call));
        server.on("*", "/drive/v3/files", this::list);
        server.on("*", "/drive/v3/files/*", this::file);
        server.on("*", "/download/drive/v3/files/*", this::file);
    }

    static String account(LocalServer.Call call)
    {
        JSONObject payload = CloudStandinStore.tokenPayload(call.header("Authorization"));
        return payload == null ? null : payload.optString("email", null);
    }

    /** The request body; the Google client gzips what it sends. */
    static byte[] body(LocalServer.Call call) throws Exception
    {
        if(!"gzip".equalsIgnoreCase(call.header("Content-Encoding")))
        {
            return call.body;
        }
        try(java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(call.body)))
        {
            return in.readAllBytes();
        }
    }

    private static LocalServer.Reply unauthorized()
    {
        return LocalServer.Reply.status(401, "{\"error\":{\"code\":401,\"message\":\"Login Required\"}}");
    }

    private static LocalServer.Reply notFound(String id)
    {
        return LocalServer.Reply.status(404, "{\"error\":{\"code\":404,\"message\":\"File not found: " + id + "\"}}");
    }

    private LocalServer.Reply upload(LocalServer server, LocalServer.Call call) throws Exception
    {
        String uploadId = call.param("upload_id");
        if(uploadId != null)
        {
            return uploadChunk(call, uploadId);
        }
        String account = account(call);
        if(account == null)
        {
            return unauthorized();
        }
        String type = call.param("uploadType");
        if("resumable".equals(type))
        {
            Session s = new Session();
            s.account = account;
            s.fileId = call.path.startsWith("/upload/drive/v3/files/") ? call.path.substring(call.path.lastIndexOf('/') + 1) : null;
            if(s.fileId != null && !new File(CloudStandinStore.folder(SERVICE, account), s.fileId + ".json").exists())
            {
                return notFound(s.fileId);
            }
            byte[] meta = body(call);
            s.metadata = meta.length == 0 ? new JSONObject() : new JSONObject(new String(meta, StandardCharsets.UTF_8));
            String id = UUID.randomUUID().toString().replace("-", "");
            SESSIONS.put(id, s);
            return LocalServer.Reply.status(200, "").header("Location",
                    server.url() + call.path + "?uploadType=resumable&upload_id=" + id);
        }
        // multipart/related: the metadata part, then the media part
        String contentType = call.header("Content-Type");
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String raw = new String(body(call), StandardCharsets.ISO_8859_1);
        String[] parts = raw.split("--" + boundary);
        JSONObject metadata = new JSONObject(body(parts[1]));
        byte[] media = body(parts[2]).getBytes(StandardCharsets.ISO_8859_1);
        return LocalServer.Reply.json(create(account, metadata, media));
    }

    private static String body(String part)
    {
        int start = part.indexOf("\r\n\r\n");
        String b = part.substring(start + 4);
        return b.endsWith("\r\n") ? b.substring(0, b.length() - 2) : b;
    }

    private LocalServer.Reply uploadChunk(LocalServer.Call call, String uploadId) throws Exception
    {
        Session s = SESSIONS.get(uploadId);
        if(s == null)
        {
            return LocalServer.Reply.status(404, "no such upload");
        }
        s.data.write(body(call));
        long total = -1;
        String range = call.header("Content-Range");
        if(range != null && range.contains("/") && !range.endsWith("/*"))
        {
            total = Long.parseLong(range.substring(range.indexOf('/') + 1));
        }
        if(total < 0 || s.data.size() < total)
        {
            LocalServer.Reply r = LocalServer.Reply.status(308, "");
            return s.data.size() == 0 ? r : r.header("Range", "bytes=0-" + (s.data.size() - 1));
        }
        SESSIONS.remove(uploadId);
        return LocalServer.Reply.json(s.fileId == null ? create(s.account, s.metadata, s.data.toByteArray())
                : replace(s.account, s.fileId, s.data.toByteArray()));
    }

    /** Replaces the content of account's file id, keeping its id and name; returns its metadata. */
    private static synchronized JSONObject replace(String account, String id, byte[] media) throws Exception
    {
        File dir = CloudStandinStore.folder(SERVICE, account);
        File metaFile = new File(dir, id + ".json");
        JSONObject meta = new JSONObject(new String(Files.readAllBytes(metaFile.toPath()), StandardCharsets.UTF_8));
        Files.write(new File(dir, id + ".bin").toPath(), media);
        touch(meta, media.length);
        Files.write(metaFile.toPath(), meta.toString().getBytes(StandardCharsets.UTF_8));
        return meta;
    }

    /** Stores a new file of account; returns its metadata. */
    public static synchronized JSONObject create(String account, JSONObject metadata, byte[] media) throws Exception
    {
        File dir = CloudStandinStore.folder(SERVICE, account);
        String id = "d" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        JSONObject meta = new JSONObject();
        meta.put("kind", "drive#file");
        meta.put("id", id);
        meta.put("name", metadata.optString("name", "Untitled"));
        meta.put("mimeType", metadata.optString("mimeType", "application/octet-stream"));
        meta.put("parents", metadata.optJSONArray("parents") != null ? metadata.getJSONArray("parents") : new JSONArray().put("root"));
        meta.put("starred", false);
        meta.put("trashed", false);
        Files.write(new File(dir, id + ".bin").toPath(), media);
        touch(meta, media.length);
        Files.write(new File(dir, id + ".json").toPath(), meta.toString().getBytes(StandardCharsets.UTF_8));
        return meta;
    }

    private static void touch(JSONObject meta, long size) throws Exception
    {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = f.format(new Date());
        meta.put("size", String.valueOf(size));
        meta.put("modifiedTime", now);
        if(!meta.has("createdTime"))
        {
            meta.put("createdTime", now);
        }
    }

    private LocalServer.Reply list(LocalServer.Call call) throws Exception
    {
        String account = account(call);
        if(account == null)
        {
            return unauthorized();
        }
        JSONArray files = new JSONArray();
        String q = call.param("q");
        File[] metas = CloudStandinStore.folder(SERVICE, account).listFiles((d, n) -> n.endsWith(".json"));
        if(metas != null)
        {
            for(File m : metas)
            {
                JSONObject meta = new JSONObject(new String(Files.readAllBytes(m.toPath()), StandardCharsets.UTF_8));
                if(q != null && q.contains("trashed = false") && meta.optBoolean("trashed"))
                {
                    continue;
                }
                if(q != null && q.contains("starred = true") && !meta.optBoolean("starred"))
                {
                    continue;
                }
                files.put(meta);
            }
        }
        return LocalServer.Reply.json(new JSONObject().put("kind", "drive#fileList").put("files", files));
    }

    private LocalServer.Reply file(LocalServer.Call call) throws Exception
    {
        String account = account(call);
        if(account == null)
        {
            return unauthorized();
        }
        String id = call.path.substring(call.path.lastIndexOf('/') + 1);
        File dir = CloudStandinStore.folder(SERVICE, account);
        File metaFile = new File(dir, id + ".json");
        File data = new File(dir, id + ".bin");
        if(!metaFile.exists() || id.contains(".."))
        {
            return notFound(id);
        }
        JSONObject meta = new JSONObject(new String(Files.readAllBytes(metaFile.toPath()), StandardCharsets.UTF_8));
        String method = call.header("X-HTTP-Method-Override") != null ? call.header("X-HTTP-Method-Override") : call.method;
        switch(method)
        {
            case "GET":
                if("media".equals(call.param("alt")))
                {
                    return LocalServer.Reply.file(data, meta.optString("mimeType", "application/octet-stream"));
                }
                return LocalServer.Reply.json(meta);
            case "PATCH":
                byte[] patch = body(call);
                JSONObject change = patch.length == 0 ? new JSONObject() : new JSONObject(new String(patch, StandardCharsets.UTF_8));
                for(String key : new String[] {"name", "starred", "trashed"})
                {
                    if(change.has(key))
                    {
                        meta.put(key, change.get(key));
                    }
                }
                touch(meta, data.length());
                Files.write(metaFile.toPath(), meta.toString().getBytes(StandardCharsets.UTF_8));
                return LocalServer.Reply.json(meta);
            case "DELETE":
                data.delete();
                metaFile.delete();
                return LocalServer.Reply.status(204, null);
            default:
                return LocalServer.Reply.status(405, method);
        }
    }
}
