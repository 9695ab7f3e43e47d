// Stands in for the Dropbox API v2 (content.dropboxapi.com, api.dropboxapi.com) for the served
// dropbox-core-sdk client: upload (with write mode add/overwrite), download and list_folder. Files of each
// account (named by the bearer token of the Dropbox sign-in stand-in) are kept for real under
// CloudStandinStore.folder("dropbox", account), at their Dropbox paths.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DropboxStandin implements LocalServer.Endpoints
{
    private static final String SERVICE = "dropbox";

    @Override
    public void register(LocalServer server)
    {
        server.on("content.dropboxapi.com", "/2/files/upload", this::upload);
        server.on("content.dropboxapi.com", "/2/files/download", this::download);
        server.on("api.dropboxapi.com", "/2/files/list_folder", this::list);
    }

    private static LocalServer.Reply error(int code, String tag) throws Exception
    {
        return LocalServer.Reply.status(code, new JSONObject().put("error_summary", tag + "/")
                .put("error", new JSONObject().put(".tag", tag)).toString()).header("Content-Type", "application/json");
    }

    /** The file at a Dropbox path ("/a/b.pdf") in the account's folder, or null for a path that leaves it. */
    private static File file(String account, String path) throws Exception
    {
        File root = CloudStandinStore.folder(SERVICE, account).getCanonicalFile();
        File f = new File(root, path.startsWith("/") ? path.substring(1) : path).getCanonicalFile();
        return f.getPath().startsWith(root.getPath()) ? f : null;
    }

    private static JSONObject metadata(File f, String path) throws Exception
    {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = fmt.format(new Date(f.lastModified()));
        StringBuilder rev = new StringBuilder();
        for(byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(f.toPath())))
        {
            rev.append(String.format("%02x", b));
        }
        return new JSONObject().put(".tag", "file").put("name", f.getName()).put("id", "id:" + rev.substring(0, 22))
                .put("client_modified", time).put("server_modified", time).put("rev", rev.substring(0, 16))
                .put("size", f.length()).put("path_lower", path.toLowerCase()).put("path_display", path);
    }

    private LocalServer.Reply upload(LocalServer.Call call) throws Exception
    {
        String account = GoogleDriveStandin.account(call);
        if(account == null)
        {
            return error(401, "invalid_access_token");
        }
        JSONObject arg = new JSONObject(call.header("Dropbox-API-Arg"));
        String path = arg.getString("path");
        File f = file(account, path);
        if(f == null)
        {
            return error(409, "path");
        }
        Object mode = arg.opt("mode");
        String tag = mode instanceof JSONObject ? ((JSONObject) mode).optString(".tag") : String.valueOf(mode);
        if(f.exists() && !"overwrite".equals(tag))
        {
            return error(409, "path");
        }
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), call.body);
        return LocalServer.Reply.json(metadata(f, path));
    }

    private LocalServer.Reply download(LocalServer.Call call) throws Exception
    {
        String account = GoogleDriveStandin.account(call);
        if(account == null)
        {
            return error(401, "invalid_access_token");
        }
        String path = new JSONObject(call.header("Dropbox-API-Arg")).getString("path");
        File f = file(account, path);
        if(f == null || !f.isFile())
        {
            return error(409, "path");
        }
        return LocalServer.Reply.file(f, "application/octet-stream").header("Dropbox-API-Result", metadata(f, path).toString());
    }

    private LocalServer.Reply list(LocalServer.Call call) throws Exception
    {
        String account = GoogleDriveStandin.account(call);
        if(account == null)
        {
            return error(401, "invalid_access_token");
        }
        String path = call.json().optString("path", "");
        File dir = file(account, path);
        JSONArray entries = new JSONArray();
        File[] files = dir == null ? null : dir.listFiles();
        if(files != null)
        {
            for(File f : files)
            {
                if(f.isFile())
                {
                    entries.put(metadata(f, path + "/" + f.getName()));
                }
            }
        }
        return LocalServer.Reply.json(new JSONObject().put("entries", entries).put("cursor", "").put("has_more", false));
    }
}
