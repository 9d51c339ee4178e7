/*
 * Plain stand-in of one Wi-Fi LED controller for the tests and the start run, not the real device:
 * HTTP GET /CMD on ip:80, websocket on ip:81, and its reply to the UDP discovery probe (see DeviceNetwork).
 */
package com.belrevel.wifi.standin;

import com.belrevel.wifi.util.Cmd.ControlParams.CMD_TYPE;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class DeviceStandIn {
    private final String ip;
    private final long id;
    private final String mac;
    private final int type;
    private final String version;
    private String reportedIp;
    private MockWebServer http, ws;

    private final List<JSONObject> commands = new ArrayList<>();
    private final Map<Integer, JSONObject> timers = new TreeMap<>();
    private boolean on;
    private int sort, ledType, numLeds;
    private String ssid, password;

    public DeviceStandIn(String ip, long id, String mac, int type, String version) {
        this.ip = ip;
        this.id = id;
        this.mac = mac;
        this.type = type;
        this.version = version;
        this.reportedIp = ip;
    }

    public synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        http = StandIns.serve(ip, 80, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!"/CMD".equals(request.getRequestUrl().encodedPath())) {
                    return new MockResponse().setResponseCode(404);
                }
                boolean taken = take(request.getRequestUrl().queryParameter("command")) != null;
                return new MockResponse().setBody("{\"result\":" + (taken ? 200 : 400) + "}");
            }
        });
        try {
            ws = StandIns.serve(ip, 81, new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                        @Override
                        public void onMessage(WebSocket socket, String text) {
                            JSONObject c = take(text);
                            socket.send(c != null ? "200" : "400");
                            if (c != null && c.optInt("cmd", -1) == CMD_TYPE.TIMER.ordinal() && c.optInt("timstate") == 1) {
                                socket.send(timerList());
                            }
                        }

                        @Override
                        public void onClosing(WebSocket socket, int code, String reason) {
                            socket.close(code, null);
                        }
                    });
                }
            });
        } catch (IOException e) {
            stop();
            throw e;
        }
    }

    public void stop() {
        MockWebServer h, w;
        synchronized (this) {
            h = http;
            w = ws;
            http = null;
            ws = null;
        }
        // Closed outside the lock: the servers' threads may be waiting for it.
        StandIns.close(h);
        StandIns.close(w);
    }

    synchronized boolean running() { return http != null; }

    /** Records a command and applies it to the state; null when it is not JSON. */
    private synchronized JSONObject take(String text) {
        JSONObject c;
        try {
            c = new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
        commands.add(c);
        int cmd = c.optInt("cmd", -1);
        if (cmd == CMD_TYPE.NET.ordinal()) {
            ssid = c.optString("stassid", null);
            password = c.optString("stapsw", null);
        } else if (cmd == CMD_TYPE.SORT.ordinal()) {
            sort = c.optInt("choose");
        } else if (cmd == CMD_TYPE.SYMPHONYLED.ordinal()) {
            ledType = c.optInt("ledtype");
            numLeds = c.optInt("numleds");
        } else if (cmd == CMD_TYPE.SHUT.ordinal()) {
            on = c.optInt("onoroff") == 1;
        } else if (cmd == CMD_TYPE.LIGHT.ordinal()) {
            on = true;
        } else if (cmd == CMD_TYPE.TIMER.ordinal()) {
            applyTimer(c);
        }
        notifyAll();
        return c;
    }

    /**
     * timstate 2 clears all; timstate 0 with repeat 0 removes timid, with repeat > 0 stores it (timid 5, a new
     * timer, takes the first free slot of 0..4; none free: dropped); timstate 1 only asks (answered with the list).
     */
    private void applyTimer(JSONObject c) {
        int state = c.optInt("timstate", -1);
        int timid = c.optInt("timid", -1);
        for (int slot = 0; timid == 5 && slot < 5; slot++) {
            timid = timers.containsKey(slot) ? timid : slot;
        }
        if (state == 2) {
            timers.clear();
        } else if (state == 0 && c.optInt("repeat") == 0) {
            timers.remove(timid);
        } else if (state == 0 && timid != 5) {
            JSONArray group = c.optJSONArray("group");
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("timid", timid);
            t.put("timing", c.optLong("timing"));
            t.put("repeat", c.optInt("repeat"));
            t.put("model", c.optInt("model"));
            t.put("bright", c.optInt("bright"));
            t.put("speed", c.optInt("speed", 50));
            t.put("group", group != null && group.length() > 0 ? group.optInt(0) : 0);
            timers.put(timid, new JSONObject(t));
        }
    }

    /** The timer list as the device pushes it: "rasknum" and "tim0".."timN". */
    public synchronized String timerList() {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("rasknum", timers.size());
        for (JSONObject t : timers.values()) {
            o.put("tim" + (o.size() - 1), t);
        }
        return new JSONObject(o).toString();
    }

    /** The reply to a discovery probe. */
    synchronized String discoveryReply() {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("ID", id);
        o.put("MAC", mac);
        o.put("IP", reportedIp);
        o.put("Type", type);
        o.put("STATUS", on ? 1 : 0);
        o.put("VER", version);
        return new JSONObject(o).toString();
    }

    /** The IP the device reports when probed ("0.0.0.0" for a device on its own access point). */
    public synchronized void setReportedIp(String reportedIp) { this.reportedIp = reportedIp; }
    public synchronized void setOn(boolean on) { this.on = on; }
    public synchronized List<JSONObject> commands() { return new ArrayList<>(commands); }

    /** Waits until at least n commands arrived (or the timeout passed) and returns all received. */
    public synchronized List<JSONObject> awaitCommands(int n, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        long left;
        while (commands.size() < n && (left = end - System.currentTimeMillis()) > 0) {
            wait(left);
        }
        return new ArrayList<>(commands);
    }

    public synchronized boolean isOn() { return on; }
    public synchronized int sort() { return sort; }
    public synchronized int ledType() { return ledType; }
    public synchronized int numLeds() { return numLeds; }
    public synchronized String ssid() { return ssid; }
    public synchronized String password() { return password; }
    public String ip() { return ip; }
}
