// Stands in for the app's own servers (account, pay and permits, shop window, config, cloud, ads):
// one loopback HTTP server on which each stand-in registers its endpoints.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import okhttp3.HttpUrl;

/**
 * The loopback server. The setting app.server (a system property, or the environment variable
 * APP_SERVER) says where the app's clients go: unset or "local" starts this server in the process
 * on first use (port from app.server.port, else a free one); a URL names a server already running
 * on this machine; "off" sends nothing. Every class of this package that implements Endpoints is
 * registered at start. A stand-in routes by the host the code named (X-Original-Host) and path.
 * Run alone: java ... localserver.LocalServer [port].
 */
public final class LocalServer
{
    public static final String SETTING = "app.server";
    public static final String PORT_SETTING = "app.server.port";

    /** Registers a stand-in's endpoints; implementations in this package are found at start. */
    public interface Endpoints
    {
        void register(LocalServer server);
    }

    /** Answers one request. */
    public interface Handler
    {
        Reply handle(Call call) throws Exception;
    }

    private static LocalServer running;

    private final HttpServer server;
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    private LocalServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
    }

    /**
     * Starts the in-process server once (per class loader) and returns it.
     */
    public static synchronized LocalServer start()
    {
        if(running == null)
        {
            try
            {
                LocalServer s = new LocalServer(Integer.parseInt(System.getProperty(PORT_SETTING, "0")));
                s.registerAll();
                s.server.start();
                running = s;
            }
            catch(IOException e)
            {
                throw new IllegalStateException("local server did not start", e);
            }
        }
        return running;
    }

    /**
     * The base url of the setting, or null for "off".
     */
    public static HttpUrl baseUrl()
    {
        String value = System.getProperty(SETTING, System.getenv("APP_SERVER"));
        if(value == null || value.isEmpty() || value.equals("local"))
        {
            return HttpUrl.parse(start().url());
        }
        if(value.equals("off"))
        {
            return null;
        }
        HttpUrl url = HttpUrl.parse(value);
        if(url == null || !ServerRedirect.isLoopback(url.host()))
        {
            throw new IllegalStateException(SETTING + " must name a server on this machine: " + value);
        }
        return url;
    }

    public String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Routes host (as the code names it, "*" for any) and path to handler. A path ending in "/*"
     * takes everything below it. A later registration of the same route replaces the earlier.
     */
    public synchronized void on(String host, String path, Handler handler)
    {
        routes.put(host + " " + path, handler);
    }

    private synchronized Handler find(String host, String path)
    {
        for(String h : new String[] {host, "*"})
        {
            Handler exact = routes.get(h + " " + path);
            if(exact != null)
            {
                return exact;
            }
            String p = path;
            while(p.lastIndexOf('/') >= 0)
            {
                p = p.substring(0, p.lastIndexOf('/'));
                Handler prefix = routes.get(h + " " + p + "/*");
                if(prefix != null)
                {
                    return prefix;
                }
            }
        }
        return null;
    }

    public synchronized void stop()
    {
        server.stop(0);
        if(running == this)
        {
            running = null;
        }
    }

    private void registerAll()
    {
        ClassLoader loader = LocalServer.class.getClassLoader();
        List<String> names = new ArrayList<>();
        try
        {
            Enumeration<URL> urls = loader.getResources("localserver");
            while(urls.hasMoreElements())
            {
                URL url = urls.nextElement();
                if(url.getProtocol().equals("file"))
                {
                    String[] files = new File(url.toURI()).list();
                    for(String f : files == null ? new String[0] : files)
                    {
                        names.add(f);
                    }
                }
                else if(url.getProtocol().equals("jar"))
                {
                    String jar = url.getPath().substring(5, url.getPath().indexOf('!'));
                    try(JarFile jf = new JarFile(URLDecoder.decode(jar, "UTF-8")))
                    {
                        for(Enumeration<JarEntry> e = jf.entries(); e.hasMoreElements(); )
                        {
                            String n = e.nextElement().getName();
                            if(n.startsWith("localserver/") && n.indexOf('/', 12) < 0)
                            {
                                names.add(n.substring(12));
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            throw new IllegalStateException("cannot list the stand-in endpoints", e);
        }
        for(String n : names)
        {
            if(!n.endsWith(".class") || n.contains("$"))
            {
                continue;
            }
            try
            {
                Class<?> c = Class.forName("localserver." + n.substring(0, n.length() - 6), true, loader);
                if(Endpoints.class.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers()))
                {
                    ((Endpoints) c.getDeclaredConstructor().newInstance()).register(this);
                }
            }
            catch(ReflectiveOperationException e)
            {
                throw new IllegalStateException("stand-in " + n, e);
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException
    {
        Reply reply;
        Call call = null;
        try
        {
            call = new Call(ex);
            Handler handler = find(call.host, call.path);
            if(handler == null)
            {
                System.out.println("LocalServer: no endpoint for " + call.method + " " + call.host + call.path);
                reply = Reply.status(404, "no endpoint");
            }
            else
            {
                reply = handler.handle(call);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        try
        {
            reply.send(ex, call);
        }
        finally
        {
            ex.close();
        }
    }

    /** One request, as the code sent it. */
    public static final class Call
    {
        public final String method;
        /** The host the code named (or this server's, when called directly). */
        public final String host;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Call(HttpExchange ex) throws IOException
        {
            method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            path = uri.getPath();
            for(Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet())
            {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            String original = headers.get(ServerRedirect.HEADER_HOST.toLowerCase());
            host = original != null ? original : "localhost";
            parse(uri.getRawQuery(), query);
            try(InputStream in = ex.getRequestBody())
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while((n = in.read(buf)) != -1)
                {
                    out.write(buf, 0, n);
                }
                body = out.toByteArray();
            }
        }

        private static void parse(String raw, Map<String, String> into)
        {
            if(raw == null || raw.isEmpty())
            {
                return;
            }
            for(String pair : raw.split("&"))
            {
                int eq = pair.indexOf('=');
                try
                {
                    into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
                catch(IOException ignored)
                {
                }
            }
        }

        public String header(String name)
        {
            return headers.get(name.toLowerCase());
        }

        public String body()
        {
            return new String(body, StandardCharsets.UTF_8);
        }

        /**
         * A parameter from the query, or from a form body.
         */
        public String param(String name)
        {
            if(query.containsKey(name))
            {
                return query.get(name);
            }
            String type = header("content-type");
            if(type != null && type.startsWith("application/x-www-form-urlencoded"))
            {
                Map<String, String> form = new LinkedHashMap<>();
                parse(body(), form);
                return form.get(name);
            }
            return null;
        }

        /** The body as a JSON object (org.json). */
        public org.json.JSONObject json() throws org.json.JSONException
        {
            return new org.json.JSONObject(body());
        }
    }

    /** One answer: status, type, body and headers. Bytes and files answer a Range request. */
    public static final class Reply
    {
        private final int code;
        private final String type;
        private final byte[] bytes;
        private final File file;
        private final Map<String, String> headers = new LinkedHashMap<>();

        private Reply(int code, String type, byte[] bytes, File file)
        {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
            this.file = file;
        }

        /** 200 with a JSON body: a JSONObject, a Gson JsonElement, a String... (its toString()). */
        public static Reply json(Object json)
        {
            return new Reply(200, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8), null);
        }

        public static Reply text(String text)
        {
            return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
        }

        public static Reply bytes(byte[] bytes, String type)
        {
            return new Reply(200, type, bytes, null);
        }

        public static Reply file(File file, String type)
        {
            return new Reply(200, type, null, file);
        }

        public static Reply status(int code, String text)
        {
            return new Reply(code, "text/plain; charset=utf-8", text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8), null);
        }

        public Reply header(String name, String value)
        {
            headers.put(name, value);
            return this;
        }

        void send(HttpExchange ex, Call call) throws IOException
        {
            byte[] data = file != null ? Files.readAllBytes(file.toPath()) : bytes;
            int status = code;
            long from = 0;
            String range = call == null ? null : call.header("range");
            if(status == 200 && range != null && range.startsWith("bytes=") && range.endsWith("-"))
            {
                from = Long.parseLong(range.substring(6, range.length() - 1));
                if(from >= data.length)
                {
                    status = 416;
                    data = new byte[0];
                    from = 0;
                }
                else
                {
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
                    status = 206;
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            for(Map.Entry<String, String> h : headers.entrySet())
            {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            int length = (int) (data.length - from);
            boolean head = call != null && call.method.equals("HEAD");
            ex.sendResponseHeaders(status, head || length == 0 ? -1 : length);
            if(!head && length > 0)
            {
                try(OutputStream out = ex.getResponseBody())
                {
                    out.write(data, (int) from, length);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception
    {
        if(args.length > 0)
        {
            System.setProperty(PORT_SETTING, args[0]);
        }
        LocalServer s = start();
        System.out.println("LocalServer at " + s.url() + " (run the app with -D" + SETTING + "=" + s.url() + ")");
        Thread.currentThread().join();
    }
}
