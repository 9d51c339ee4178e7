/*
 * Plain stand-in helper for the tests and the start run, not a real service: builds the OkHttpClient
 * that sends the app's cloud hosts (user API, device cloud) to the stand-ins on 127.0.0.1.
 */
package com.belrevel.wifi.standin;

import com.belrevel.wifi.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StandIns {
    static final String USER_HOST = "apicloud.mob.com";
    static final String CLOUD_HOST = "api.onenet.hk.chinamobile.com";
    // Kept referenced so the quieter level is not lost when the logger is collected.
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private StandIns() {
    }

    /**
     * A client that rewrites requests for the user API and cloud hosts to the given stand-ins (either may be null).
     * It sends one request at a time to each host, so a stand-in gets quick commands in the order the app sent them.
     */
    public static OkHttpClient clientFor(final UserApiStandIn users, final CloudStandIn cloud) {
        okhttp3.Dispatcher inOrder = new okhttp3.Dispatcher();
        inOrder.setMaxRequestsPerHost(1);
        return new OkHttpClient.Builder().dispatcher(inOrder).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String host = request.url().host();
                String to = null;
                if (users != null && USER_HOST.equals(host)) {
                    to = users.url();
                } else if (cloud != null && CLOUD_HOST.equals(host)) {
                    to = cloud.url();
                }
                if (to != null) {
                    HttpUrl target = HttpUrl.parse(to);
                    request = request.newBuilder().url(request.url().newBuilder().scheme("http")
                            .host(target.host()).port(target.port()).build()).build();
                }
                return chain.proceed(request);
            }
        }).build();
    }

    /** Installs {@link #clientFor} as the app's one OkHttp client. */
    public static void install(UserApiStandIn users, CloudStandIn cloud) {
        OkHttpUtils.initClient(clientFor(users, cloud));
    }

    /** Starts a MockWebServer on ip:port (port 0 = any free port) answering through the dispatcher. */
    static MockWebServer serve(String ip, int port, Dispatcher dispatcher) throws IOException {
        LOG.setLevel(Level.WARNING);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getByName(ip), port);
        return server;
    }

    /** A stand-in answering JSON over HTTP on 127.0.0.1 at a free port. */
    public abstract static class LocalService {
        private MockWebServer server;

        public synchronized void start() throws IOException {
            if (server == null) {
                server = serve("127.0.0.1", 0, new Dispatcher() {
                    @Override
                    public MockResponse dispatch(RecordedRequest request) {
                        return new MockResponse().setBody(answer(request));
                    }
                });
            }
        }

        public void stop() {
            MockWebServer s;
            synchronized (this) {
                s = server;
                server = null;
            }
            close(s); // outside the lock: the server's threads may be waiting for it
        }

        public synchronized String hostPort() { return "127.0.0.1:" + server.getPort(); }
        public String url() { return "http://" + hostPort() + "/"; }

        /** The JSON reply to one request. */
        abstract String answer(RecordedRequest request);
    }

    static void close(MockWebServer server) {
        if (server == null) {
            return;
        }
        try {
            server.shutdown();
        } catch (IOException ignored) {
            // Already closed.
        }
    }
}
