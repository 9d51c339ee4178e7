/*
 * Plain stand-in of the device cloud (OneNet style) for the tests and the start run, not the real
 * service: POST /cmds?device_id=<id> and PUT /devices/<id> for the devices registered with addDevice.
 */
package com.belrevel.wifi.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.RecordedRequest;

public class CloudStandIn extends StandIns.LocalService {
    private final Map<Long, List<String>> commands = new HashMap<>();
    private final Map<Long, String> records = new HashMap<>();

    public synchronized void addDevice(long id) {
        if (!commands.containsKey(id)) {
            commands.put(id, new ArrayList<String>());
        }
    }

    @Override
    synchronized String answer(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        String key = request.getHeader("api-key");
        if (key == null || key.isEmpty()) {
            return "{\"errno\":2,\"error\":\"invalid api-key\"}";
        }
        Long id;
        if ("POST".equals(request.getMethod()) && "/cmds".equals(path)) {
            id = parse(request.getRequestUrl().queryParameter("device_id"));
        } else if ("PUT".equals(request.getMethod()) && path.startsWith("/devices/")) {
            id = parse(path.substring("/devices/".length()));
        } else {
            return "{\"errno\":1,\"error\":\"unknown request\"}";
        }
        if (id == null || !commands.containsKey(id)) {
            return "{\"errno\":3,\"error\":\"device not exist\"}";
        }
        String body = request.getBody().readUtf8();
        if ("PUT".equals(request.getMethod())) {
            records.put(id, body);
            return "{\"errno\":0,\"error\":\"succ\"}";
        }
        commands.get(id).add(body);
        notifyAll();
        return "{\"errno\":0,\"error\":\"succ\",\"data\":{\"cmd_uuid\":\"" + UUID.randomUUID() + "\"}}";
    }

    private static Long parse(String id) {
        try {
            return Long.valueOf(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Command bodies received for that device, in order (empty for an unknown one). */
    public synchronized List<String> commandsFor(long id) {
        List<String> list = commands.get(id);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /** Waits until that device got at least n commands (or the timeout passed) and returns them. */
    public synchronized List<String> awaitCommands(long id, int n, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        long left;
        while (commandsFor(id).size() < n && (left = end - System.currentTimeMillis()) > 0) {
            wait(left);
        }
        return commandsFor(id);
    }

    /** The last body PUT to /devices/<id>, or null. */
    public synchronized String recordOf(long id) { return records.get(id); }
}
