/*
 * Builds a dynamic proxy for a service interface so that each call becomes one blocking HTTP POST
 * on the caller's thread. The invocation handler takes the first argument, serializes it with Gson
 * unless it is already a String, sends it through post to the base URL plus the method name, and
 * turns the answer into the declared return type. The configuration is read at each call, so a
 * base URL changed later applies to later calls.
 */
package app.service;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Makes a service interface into HTTP calls: each method call is a POST to
 * baseUrl + "/" + method name, with the argument as the body (a String as it is, anything else as
 * its JSON); the answer is returned as text for a String method, else parsed from JSON into the
 * method's return type.
 */
public class ServiceBuilder implements ServiceProvider {

    private static final Gson GSON = new Gson();
    public final Context context;

    public ServiceBuilder(Context context) {
        this.context = context;
    }

    @Override
    public <T> T create(Class<T> service, final ServiceConfig config) {
        Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                        // equals, hashCode and toString run on the invocation handler object
                        // itself and are never sent to the server.
                        if (method.getDeclaringClass() == Object.class)
                            return method.invoke(this, args);
                        // Only the first argument is sent; a call without arguments sends Gson's
                        // JSON for null, the text "null".
                        Object arg = args == null || args.length == 0 ? null : args[0];
                        String body = arg instanceof String ? (String) arg : GSON.toJson(arg);
                        // An IOException from post that the interface method does not declare
                        // reaches the caller wrapped in UndeclaredThrowableException by the proxy.
                        String answer = post(config.getBaseUrl() + "/" + method.getName(), body);
                        if (method.getReturnType() == String.class)
                            return answer;
                        // The generic return type keeps type arguments, so a parameterized List is
                        // parsed into its element type rather than raw maps.
                        return GSON.fromJson(answer, method.getGenericReturnType());
                    }
                });
        return service.cast(proxy);
    }

    static String post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            // Integer division accepts 200–299: 204 gives 2 and passes, 302 gives 3 and throws.
            if (conn.getResponseCode() / 100 != 2)
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; )
                buf.write(b, 0, n);
            in.close();
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Releases the connection after success and after any failure.
            conn.disconnect();
        }
    }
}
