// Stands in for the way to the app's own servers: points the app's HTTP clients at the loopback
// LocalServer named by the setting app.server, and lets no call leave this machine.
package localserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An okhttp interceptor: a request to any host that is not loopback goes to the server of the
 * setting (LocalServer.baseUrl()) with the same path and query, its first host in the header
 * X-Original-Host. With the setting "off" such a request fails as an unknown host. DNS refuses
 * every address that is not loopback, so redirects cannot leave the machine either.
 */
public class ServerRedirect implements Interceptor
{
    public static final String HEADER_HOST = "X-Original-Host";

    public static final Dns LOOPBACK_DNS = new Dns()
    {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException
        {
            List<InetAddress> out = new ArrayList<>();
            for(InetAddress a : Dns.SYSTEM.lookup(hostname))
            {
                if(a.isLoopbackAddress())
                {
                    out.add(a);
                }
            }
            if(out.isEmpty())
            {
                throw new UnknownHostException(hostname + " is not on this machine");
            }
            return out;
        }
    };

    public static boolean isLoopback(String host)
    {
        return "localhost".equalsIgnoreCase(host) || host.startsWith("127.") || "::1".equals(host)
                || "[::1]".equals(host);
    }

    /**
     * The url the request for url goes to, or null when the setting sends none out.
     */
    public static HttpUrl redirect(HttpUrl url)
    {
        if(isLoopback(url.host()))
        {
            return url;
        }
        HttpUrl base = LocalServer.baseUrl();
        if(base == null)
        {
            return null;
        }
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request = chain.request();
        HttpUrl url = request.url();
        if(isLoopback(url.host()))
        {
            return chain.proceed(request);
        }
        HttpUrl target = redirect(url);
        if(target == null)
        {
            throw new UnknownHostException(url.host() + ": no server (setting " + LocalServer.SETTING + "=off)");
        }
        return chain.proceed(request.newBuilder().url(target).header(HEADER_HOST, url.host()).build());
    }
}
