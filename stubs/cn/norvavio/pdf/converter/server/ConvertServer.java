// Stands in for the conversion server: a loopback HTTP server that takes uploads, runs conversion jobs
// with DocumentConverter (PDFBox/POI) and serves the results, in the shape ConvertTaskManager parses.
package cn.norvavio.pdf.converter.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Protocol (JSON answers carry "code": 0 or a ConvertErrorCode value):
 * <ul>
 * <li>POST /convert/upload?name=N&amp;md5=M, body = the file → {code, commitFileId}; 175 when the
 * MD5 does not match</li>
 * <li>POST /convert/jobs, body {commitFileIds:[..], method, password} → {code, jobId}; 171 for an
 * unknown method or file id</li>
 * <li>GET /convert/jobs/ID → {code, status: converting|done|error|cancelled, progress, results:[names]};
 * 177 wrong password, 178 damaged file, 176 other failures</li>
 * <li>GET /convert/jobs/ID/results/I → the I-th result's bytes</li>
 * <li>DELETE /convert/jobs/ID → cancels the job</li>
 * </ul>
 */
public final class ConvertServer {

    private static ConvertServer sInstance;

    private final HttpServer server;
    private final File workDir;
    private final ExecutorService workers = Executors.newSingleThreadExecutor();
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

    private ConvertServer(File workDir) throws IOException {
        this.workDir = workDir;
        workDir.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/convert/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /**
     * Starts the server once per process; its files live under workDir.
     */
    public static synchronized ConvertServer start(File workDir) throws IOException {
        if (sInstance == null) {
            sInstance = new ConvertServer(workDir);
        }
        return sInstance;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/convert/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/convert/".length());
            String[] parts = path.split("/");
            String verb = exchange.getRequestMethod();
            if ("POST".equals(verb) && "upload".equals(path)) {
                upload(exchange);
            } else if ("POST".equals(verb) && "jobs".equals(path)) {
                createJob(exchange);
            } else if (parts.length >= 2 && "jobs".equals(parts[0]) && jobs.containsKey(parts[1])) {
                Job job = jobs.get(parts[1]);
                if ("DELETE".equals(verb)) {
                    job.status = "cancelled";
                    json(exchange, answer(0));
                } else if (parts.length == 2) {
                    JsonObject o = answer(job.code);
                    o.addProperty("status", job.status);
                    o.addProperty("progress", job.progress);
                    List<String> names = new ArrayList<>();
                    for (File f : job.results) {
                        names.add(f.getName());
                    }
                    o.add("results", gson.toJsonTree(names));
                    json(exchange, o);
                } else if (parts.length == 4 && "results".equals(parts[2])) {
                    int index = Integer.parseInt(parts[3]);
                    bytes(exchange, 200, Files.readAllBytes(job.results.get(index).toPath()));
                } else {
                    bytes(exchange, 404, new byte[0]);
                }
            } else {
                bytes(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            json(exchange, answer(176));
        } finally {
            exchange.close();
        }
    }

    private void upload(HttpExchange exchange) throws Exception {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = read(exchange.getRequestBody());
        String md5 = query.get("md5");
        if (md5 != null && !md5.equalsIgnoreCase(md5(body))) {
            json(exchange, answer(175));
            return;
        }
        String id = "f" + ids.incrementAndGet();
        File dir = new File(workDir, id);
        dir.mkdirs();
        String name = query.get("name");
        File file = new File(dir, name == null || name.isEmpty() ? "upload" : new File(name).getName());
        Files.write(file.toPath(), body);
        uploads.put(id, file);
        JsonObject o = answer(0);
        o.addProperty("commitFileId", id);
        json(exchange, o);
    }

    private void createJob(HttpExchange exchange) throws IOException {
        JsonObject request = gson.fromJson(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
        final String method = request.has("method") ? request.get("method").getAsString() : "";
        final String password = request.has("password") && !request.get("password").isJsonNull()
                ? request.get("password").getAsString() : null;
        final List<File> sources = new ArrayList<>();
        if (request.has("commitFileIds")) {
            for (com.google.gson.JsonElement e : request.getAsJsonArray("commitFileIds")) {
                File f = uploads.get(e.getAsString());
                if (f != null) {
                    sources.add(f);
                }
            }
        }
        if (sources.isEmpty() || !isMethod(method)) {
            json(exchange, answer(171));
            return;
        }
        final String id = "j" + ids.incrementAndGet();
        final Job job = new Job();
        jobs.put(id, job);
        final File outDir = new File(workDir, id);
        workers.execute(() -> run(job, method, password, sources, outDir));
        JsonObject o = answer(0);
        o.addProperty("jobId", id);
        json(exchange, o);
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

    private void json(HttpExchange exchange, JsonObject o) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        bytes(exchange, 200, gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void bytes(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
