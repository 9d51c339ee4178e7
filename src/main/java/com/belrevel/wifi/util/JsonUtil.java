package com.belrevel.wifi.util;

import com.belrevel.wifi.entity.AlexaCmd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Null-tolerant org.json helpers and the JSON built for saved voice-assistant commands.
 */
public class JsonUtil {

    /**
     * The parsed object, or null when the text is not a JSON object.
     */
    public static JSONObject getJsonObjectFromString(String text) {
        if (text == null) {
            return null;
        }
        try {
            // A JSON array or any other text gives null.
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The value as int, -1 when the object or the key is missing.
     */
    public static int getInt(JSONObject json, String key) {
        // optInt also returns -1 for values it cannot read as a number, so a stored -1 looks like
        // a missing key.
        return json == null ? -1 : json.optInt(key, -1);
    }

    /**
     * The value as long, -1 when the object or the key is missing.
     */
    public static long getLong(JSONObject json, String key) {
        return json == null ? -1 : json.optLong(key, -1);
    }

    /**
     * The value as text, "" when the object or the key is missing.
     */
    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    public static JSONObject getJsonObjectFormJsonObject(JSONObject json, String key) {
        // Null when the key is missing or its value is not an object.
        return json == null ? null : json.optJSONObject(key);
    }

    /**
     * A light command as the device takes it ({"cmd", "model", "bright", "speed", "count", "group"},
     * like WebsocketUtils.sendLight; colours without alpha). With side >= 0 it is a symphony
     * command and also has "group1" (background colours), "side" and "number". A negative
     * bright or speed is left out. The name is not part of the command.
     */
    public static JSONObject cmdToJSONObj(String name, int cmd, int model, int bright, int speed,
                                          ArrayList<Integer> colors, ArrayList<Integer> bgColors, int side, int number) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            json.put("model", model);
            if (bright >= 0) {
                json.put("bright", bright);
            }
            if (speed >= 0) {
                json.put("speed", speed);
            }
            JSONArray group = toRgbArray(colors);
            // count always equals the length of group.
            json.put("count", group.length());
            json.put("group", group);
            if (side >= 0) {
                // A null bgColors gives an empty group1.
                json.put("group1", toRgbArray(bgColors));
                json.put("side", side);
                json.put("number", number);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static JSONArray toRgbArray(List<Integer> colors) {
        JSONArray array = new JSONArray();
        // A null list gives an empty array, so count is 0.
        if (colors != null) {
            for (Integer color : colors) {
                // Drops alpha; for example, 0xFFFF0000 becomes 16711680 (0xFF0000).
                array.put(color & 0xFFFFFF);
            }
        }
        return array;
    }

    /**
     * The body of the cloud device update: {"desc": [{"name": .., "cmd": ..}, ...]}, each name once.
     */
    public static JSONObject stringToJson(List<AlexaCmd> list) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        Set<String> names = new HashSet<>();
        try {
            if (list != null) {
                for (AlexaCmd cmd : list) {
                    // add returns false for a name already seen, so the first command of each name
                    // is kept and later ones are dropped. The order is otherwise kept.
                    if (names.add(cmd.getName())) {
                        JSONObject item = new JSONObject();
                        item.put("name", cmd.getName());
                        item.put("cmd", cmd.getCmd());
                        array.put(item);
                    }
                }
            }
            // A null or empty list still gives {"desc": []}.
            json.put("desc", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
