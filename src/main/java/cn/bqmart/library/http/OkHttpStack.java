/*
 * Adapts Volley's HttpStack to OkHttp. performRequest copies a Volley request's URL, headers,
 * method and body into an OkHttp request and runs it synchronously on the calling thread. It then
 * rebuilds the OkHttp response as an Apache HttpResponse that Volley can read. setMethodAndBody
 * and createBody pick the verb and body, and toProtocolVersion and toEntity convert the status
 * line and body back. The base client is never changed; each call derives its own client with the
 * request's timeout.
 */
package cn.bqmart.library.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley HttpStack that sends each request through an OkHttpClient.
 */
public class OkHttpStack implements HttpStack {

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // One Volley timeout is used for connect, read and write alike, so 5000 ms bounds each
        // phase separately, not the whole call. newBuilder keeps the base client's connection pool
        // and dispatcher, so deriving a client per request does not create new pools.
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient requestClient = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // Volley's own headers go first, then the additional ones. addHeader appends rather than
        // replaces, so a name present in both maps is sent with both values.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        setMethodAndBody(builder, request);

        // execute blocks until the response headers arrive. A network failure or timeout surfaces
        // as the IOException this method declares.
        Response response = requestClient.newCall(builder.build()).execute();

        BasicStatusLine statusLine = new BasicStatusLine(toProtocolVersion(response.protocol()),
                response.code(), response.message());
        BasicHttpResponse httpResponse = new BasicHttpResponse(statusLine);
        // The entity wraps the open body stream, so the body is only read when the caller consumes
        // the entity.
        httpResponse.setEntity(toEntity(response.body()));
        Headers headers = response.headers();
        // Headers are copied by index, so repeated names such as several Set-Cookie lines are all
        // kept.
        for (int i = 0; i < headers.size(); i++) {
            httpResponse.addHeader(headers.name(i), headers.value(i));
        }
        return httpResponse;
    }

    @SuppressWarnings("deprecation")
    private static void setMethodAndBody(okhttp3.Request.Builder builder, Request<?> request)
            throws AuthFailureError {
        // Maps Volley's integer method codes onto OkHttp verbs. GET, DELETE, HEAD, OPTIONS and
        // TRACE carry no body; POST, PUT and PATCH always carry one from createBody.
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                // A body from getPostBody makes it a POST; none makes it a GET.
                byte[] postBody = request.getPostBody();
                // With no body nothing is set here, which leaves the builder's default GET.
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                builder.post(createBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createBody(request));
                break;
            default:
                // A method code outside these cases fails the request before anything is sent.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * A request without a body still sends an empty one, as POST, PUT and PATCH need a body.
     */
    private static RequestBody createBody(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        if (body == null) {
            body = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    private static BasicHttpEntity toEntity(ResponseBody body) {
        BasicHttpEntity entity = new BasicHttpEntity();
        // A null body leaves an entity with no content stream. contentLength is -1 when OkHttp
        // does not know the length, for example on a chunked response.
        if (body != null) {
            entity.setContent(body.byteStream());
            entity.setContentLength(body.contentLength());
            MediaType type = body.contentType();
            if (type != null) {
                entity.setContentType(type.toString());
            }
        }
        return entity;
    }

    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        // Any protocol not listed throws after the call has already completed, so the response is
        // discarded.
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
            default:
                throw new IllegalStateException("Unknown protocol type.");
        }
    }
}
