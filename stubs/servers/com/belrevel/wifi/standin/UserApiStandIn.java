/*
 * Plain stand-in of the user API (Mob style) for the tests and the start run, not the real service:
 * user/rigister, user/login, user/password/retrieve and user/password/change over GET with query params.
 */
package com.belrevel.wifi.standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public class UserApiStandIn extends StandIns.LocalService {
    private static final String MISSING = "{\"retCode\":\"20600\",\"msg\":\"missing parameter\"}";
    private static final String NOT_FOUND = "{\"retCode\":\"20602\",\"msg\":\"user not found\"}";

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> uids = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 1001;

    /** Adds an account; password as the app sends it (the MD5 hex of what the user types). Returns its uid. */
    public synchronized String addUser(String username, String password) {
        passwords.put(username, password);
        uids.put(username, String.valueOf(nextUid++));
        return uids.get(username);
    }

    @Override
    synchronized String answer(RecordedRequest request) {
        requests.add(request.getPath());
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String user = url.queryParameter("username");
        String password = url.queryParameter("password");
        // Only the presence of "key" is checked, so any non-null value passes here, unlike the
        // real user API, which rejects a key it does not know.
        if (url.queryParameter("key") == null || user == null) {
            return MISSING;
        }
        if ("/user/rigister".equals(path)) {
            if (password == null) {
                return MISSING;
            }
            if (passwords.containsKey(user)) {
                return "{\"retCode\":\"20601\",\"msg\":\"user already exists\"}";
            }
            return "{\"retCode\":\"200\",\"msg\":\"success\",\"result\":\"" + addUser(user, password) + "\"}";
        }
        if (!"/user/login".equals(path) && !"/user/password/retrieve".equals(path)
                && !"/user/password/change".equals(path)) {
            return "{\"retCode\":\"404\",\"msg\":\"unknown api\"}";
        }
        if (!passwords.containsKey(user)) {
            return NOT_FOUND;
        }
        if ("/user/login".equals(path)) {
            if (!passwords.get(user).equals(password)) {
                return "{\"retCode\":\"20603\",\"msg\":\"wrong password\"}";
            }
            return "{\"retCode\":\"200\",\"msg\":\"success\",\"result\":{\"token\":\""
                    + UUID.randomUUID().toString().replace("-", "") + "\",\"uid\":\"" + uids.get(user) + "\"}}";
        }
        if ("/user/password/retrieve".equals(path)) {
            codes.put(user, String.format("%06d", random.nextInt(1000000)));
            return "{\"retCode\":\"200\",\"msg\":\"the code was sent\"}";
        }
        // user/password/change
        String newPassword = url.queryParameter("newPassword");
        String old = url.queryParameter("oldPassword");
        if (newPassword == null) {
            return MISSING;
        }
        if (old != null) {
            if (old.equals(codes.get(user))) {
                codes.remove(user);
            } else if (!old.equals(passwords.get(user))) {
                return "{\"retCode\":\"20604\",\"msg\":\"wrong code\"}";
            }
        }
        passwords.put(user, newPassword);
        return "{\"retCode\":\"200\",\"msg\":\"password changed\"}";
    }

    /** The code last "e-mailed" to that user by password/retrieve and not used yet, or null. */
    public synchronized String codeFor(String username) { return codes.get(username); }
    public synchronized String passwordOf(String username) { return passwords.get(username); }

    /** Paths (with query) received, in order. */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }
}
