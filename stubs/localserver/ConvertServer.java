// Stands in for the conversion server (host convert-api.example): takes uploads, runs conversion jobs
// with DocumentConverter (PDFBox/POI) and serves the results, in the shape ConvertTaskManager parses.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import cn.norvavio.pdf.converter.server.DocumentConverter;

/**
 * Protocol (JSON answers carry "code": 0 or a ConvertErrorCode value), under /convert/:
 * <ul>
 * <li>POST upload?name=N&amp;md5=M, body = the file → {code, commitFileId}; 175 when the MD5 does
 * not match</li>
 * <li>POST jobs, body {commitFileIds:[..], method, password} → {code, jobId}; 171 for an unknown
 * method or file id</li>
 * <li>GET jobs/ID → {code, status: converting|done|error|cancelled, progress, results:[names]}; 177
 * wrong password, 178 damaged file, 176 other failures</li>
 * <li>GET jobs/ID/results/I → the I-th result's bytes</li>
 * <li>DELETE jobs/ID → cancels the job</li>
 * </ul>
 */
public class ConvertServer implements LocalServer.Endpoints {

    public static final String HOST = "convert-api.example";

    private final File workDir;
    private final ExecutorService workers = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "convert-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, File> uploads = new ConcurrentHashMap<>();
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final Gson gson = new Gson();

    private static final class Job {
        volatile String status = "converting";
        volatile int progress;
        volatile int code;
        volatile List<File> results = new ArrayList<>();
    }

    public ConvertServer() {
        try {
            workDir = Files.createTempDirectory("convert-server").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void register(LocalServer server) {
        server.on(HOST, "/convert/*", this::handle);
    }

    private LocalServer.Reply handle(LocalServer.Call call) throws Exception {
        String path = call.path.substring("/convert/".length());
        String[] parts = path.split("/");
        if ("POST".equals(call.method) && "upload".equals(path)) {
            return upload(call);
        } else if ("POST".equals(call.method) && "jobs".equals(path)) {
            return createJob(call);
        } else if (parts.length >= 2 && "jobs".equals(parts[0]) && jobs.containsKey(parts[1])) {
            Job job = jobs.get(parts[1]);
            if ("DELETE".equals(call.method)) {
                job.status = "cancelled";
                return LocalServer.Reply.json(answer(0));
            } else if (parts.length == 2) {
                JsonObject o = answer(job.code);
                o.addProperty("status", job.status);
                o.addProperty("progress", job.progress);
                List<String> names = new ArrayList<>();
                for (File f : job.results) {
                    names.add(f.getName());
                }
                o.add("results", gson.toJsonTree(names));
                return LocalServer.Reply.json(o);
            } else if (parts.length == 4 && "results".equals(parts[2])) {
                return LocalServer.Reply.file(job.results.get(Integer.parseInt(parts[3])), "application/octet-stream");
            }
        }
        return LocalServer.Reply.status(404, "no such conversion resource");
    }

    private LocalServer.Reply upload(LocalServer.Call call) throws Exception {
        byte[] body = call.body;
        String md5 = call.param("md5");
        if (md5 != null && !md5.equalsIgnoreCase(md5(body))) {
            return LocalServer.Reply.json(answer(175));
        }
        String id = "f" + ids.incrementAndGet();
        File dir = new File(workDir, id);
        dir.mkdirs();
        String name = call.param("name");
        File file = new File(dir, name == null || name.isEmpty() ? "upload" : new File(name).getName());
        Files.write(file.toPath(), body);
        uploads.put(id, file);
        JsonObject o = answer(0);
        o.addProperty("commitFileId", id);
        return LocalServer.Reply.json(o);
    }

    private LocalServer.Reply createJob(LocalServer.Call call) {
        JsonObject request = gson.fromJson(new String(call.body, StandardCharsets.UTF_8), JsonObject.class);
        final String method = request.has("method") ? request.get("method").getAsString() : "";
        final String password = request.has("password") && !request.get("password").isJsonNull()
                ? request.get("password").getAsString() : null;
        final List<File> sources = new ArrayList<>();
        if (request.has("commitFileIds")) {
            for (JsonElement e : request.getAsJsonArray("commitFileIds")) {
                File f = uploads.get(e.getAsString());
                if (f != null) {
                    sources.add(f);
                }
            }
        }
        if (sources.isEmpty() || !isMethod(method)) {
            return LocalServer.Reply.json(answer(171));
        }
        final String id = "j" + ids.incrementAndGet();
        final Job job = new Job();
        jobs.put(id, job);
        final File outDir = new File(workDir, id);
        workers.execute(() -> run(job, method, password, sources, outDir));
        JsonObject o = answer(0);
        o.addProperty("jobId", id);
        return LocalServer.Reply.json(o);
    }

    private static boolean isMethod(String method) {
        switch (method) {
            case "pdf2word":
            case "pdf2excel":
            case "pdf2presentation":
            case "pdf2pic":
            case "docx2pdf":
            case "xlsx2pdf":
            case "pptx2pdf":
            case "pic2pdf":
                return true;
            default:
                return false;
        }
    }

    private void run(Job job, String method, String password, List<File> sources, File outDir) {
        if ("cancelled".equals(job.status)) {
            return;
        }
        try {
            DocumentConverter.ProgressListener listener = percent -> job.progress = percent;
            List<File> results;
            if ("pic2pdf".equals(method)) {
                results = new ArrayList<>();
                results.add(DocumentConverter.imagesToPdf(sources,
                        new File(outDir, DocumentConverter.baseName(sources.get(0).getName()) + ".pdf"), listener));
            } else {
                results = DocumentConverter.convert(method, sources.get(0), password, outDir, listener);
            }
            job.results = results;
            job.progress = 100;
            if (!"cancelled".equals(job.status)) {
                job.status = "done";
            }
        } catch (DocumentConverter.PasswordException e) {
            fail(job, 177);
        } catch (IOException e) {
            fail(job, 178);
        } catch (Exception e) {
            fail(job, 176);
        }
    }

    private static void fail(Job job, int code) {
        job.code = code;
        job.status = "error";
    }

    private static JsonObject answer(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
