/*
 * Builds the same JSON command payloads as the OneNet HTTP helper, but delivers them through the
 * sendMessage method of the current activity instead of over HTTP. Each builder fills a JSONObject
 * and passes it to send. send merges in the command type's ordinal as "cmd" and hands the text,
 * together with the device, to whichever of five activity types the context is. A context of any
 * other type sends nothing. Here the Device parameter comes last, except in sendTimer, where it
 * sits between model and week.
 */
package com.belrevel.wifi.http;

import android.content.Context;

import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.ui.activity.ControlActivity;
import com.belrevel.wifi.ui.activity.ControlSingleActivity;
import com.belrevel.wifi.ui.activity.ControlTemperatureActivity;
import com.belrevel.wifi.ui.activity.MainActivity;
import com.belrevel.wifi.ui.activity.MainLinkDirectActivity;
import com.belrevel.wifi.util.Cmd.ControlParams;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebsocketUtils {

    /**
     * The two strings are sent under the keys "stassid" and "stapsw" with the NET command type.
     */
    public static void sendNet(Context context, String stassid, String stapsw, Device info) {

        try {
            JSONObject object = new JSONObject();
            object.put("stassid", stassid);
            object.put("stapsw", stapsw);
            send(context, object, ControlParams.CMD_TYPE.NET, info);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The payload is empty, so the message carries only "cmd".
     */
    public static void sendReset(Context context, Device info) {
        try {
            JSONObject object = new JSONObject();
            send(context, object, ControlParams.CMD_TYPE.RESET, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendRestart(Context context, Device info) {
        try {
            JSONObject object = new JSONObject();
            // merge writes "cmd" first, then copies this key over it with the same ordinal value.
            object.put("cmd", ControlParams.CMD_TYPE.RESTART.ordinal());
            send(context, object, ControlParams.CMD_TYPE.RESTART, info);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * choose is forwarded unchecked under "choose".
     */
    public static void sendSort(Context context, final int choose, Device info) {
        try {
            JSONObject object = new JSONObject();
            object.put("choose", choose);
            send(context, object, ControlParams.CMD_TYPE.SORT, info);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * numleds and ledtype go out unchecked with the SYMPHONYLED type.
     */
    public static void sendLed(Context context, final int ledtype, final int numleds, Device info) {
        try {
            JSONObject object = new JSONObject();
            object.put("numleds", numleds);
            object.put("ledtype", ledtype);
            send(context, object, ControlParams.CMD_TYPE.SYMPHONYLED, info);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onoroff is forwarded as given, with no range check.
     */
    public static void sendShut(Context context, final int onoroff, Device info) {
        try {
            JSONObject object = new JSONObject();
            object.put("onoroff", onoroff);
            send(context, object, ControlParams.CMD_TYPE.SHUT, info);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A negative bright or speed omits that key. For example, model 1, bright -1, speed 5 and
     * group {2} give "model":1, "speed":5, "count":1 and "group":[2], plus "cmd".
     */
    public static void sendLight(Context context, final int model, final int bright, final int speed, final int[] group, Device info) {
        try {
            JSONObject object = new JSONObject();
            object.put("model", model);
            if (bright >= 0) {
                object.put("bright", bright);
            }
            if (speed >= 0) {
                object.put("speed", speed);
            }
            // Any non-null array adds "count" and "group", so an empty one sends count 0 and [].
            // Only null omits both keys.
            if (group != null && group.length >= 0) {
                object.put("count", group.length);
                JSONArray array = new JSONArray();
                for (int i = 0; i < group.length; i++) {
                    array.put(group[i]);
                }
                object.put("group", array);
            }

            send(context, object, ControlParams.CMD_TYPE.LIGHT, info);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as sendLight, but the group holds longs, so values beyond the int range are kept.
     */
    public static void sendLightLong(Context context, final int model, final int bright, final int speed, final long[] group, Device info) {
        try {
            JSONObject object = new JSONObject();
            object.put("model", model);
            if (bright >= 0) {
                object.put("bright", bright);
            }
            if (speed >= 0) {
                object.put("speed", speed);
            }
            if (group != null && group.length >= 0) {
                object.put("count", group.length);
                JSONArray array = new JSONArray();
                for (int i = 0; i < group.length; i++) {
                    array.put(group[i]);
                }
                object.put("group", array);
            }

            send(context, object, ControlParams.CMD_TYPE.LIGHT, info);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds bg_group as "group1" without a count, and always writes side and number. The command
     * type stays LIGHT.
     */
    public static void sendLightSymphony(Context context, final int model, final int bright, final int speed, final int[] group, final int[] bg_group, final int side, final int number, Device info) {
        try {
            JSONObject object = new JSONObject();
            object.put("model", model);
            if (bright >= 0) {
                object.put("bright", bright);
            }
            if (speed >= 0) {
                object.put("speed", speed);
            }
            if (group != null && group.length >= 0) {
                object.put("count", group.length);
                JSONArray array = new JSONArray();
                for (int i = 0; i < group.length; i++) {
                    array.put(group[i]);
                }
                object.put("group", array);
            }
            if (bg_group != null && bg_group.length >= 0) {
                JSONArray bgArray = new JSONArray();
                for (int i = 0; i < bg_group.length; i++) {
                    bgArray.put(bg_group[i]);
                }
                object.put("group1", bgArray);
            }

            object.put("side", side);
            object.put("number", number);

            send(context, object, ControlParams.CMD_TYPE.LIGHT, info);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key rules match the OneNet sendTimer. A negative timstate sends only "cmd", a nonzero
     * timstate sends just "timstate", and a positive repeat adds the schedule fields. model above
     * 0 adds bright, speed, the optional group array, and week when repeat is 4 or 5.
     */
    public static void sendTimer(Context context, final long currenttime, final long timing, final int repeat, final int model, Device info, final int week, final int bright, final int speed, final int group, final int timid, final int timstate) {
        try {
            JSONObject object = new JSONObject();
            if(timstate >= 0){
                object.put("timstate", timstate);
            }
            if(timstate == 0){
                if (repeat >= 0) {
                    object.put("repeat", repeat);
                    object.put("timid", timid);
                }
                if(repeat > 0){
                    if(currenttime >= 0){
                        object.put("currenttime", currenttime);
                    }
                    if(timing >= 0){
                        object.put("timing", timing);
                    }
                    if(model >= 0){
                        object.put("model", model);
                        if(model > 0){
                            // week is sent only when repeat is 4 or 5.
                            if (repeat == 4 || repeat == 5) {
                                object.put("week", week);
                            }
                            // A positive group is sent as a one-element array. A group of 0 or
                            // less omits it.
                            if (group > 0) {
                                JSONArray array = new JSONArray();
                                array.put(group);
                                object.put("group", array);
                            }
                            object.put("bright", bright);
                            object.put("speed", speed);
                        }
                    }
                }
            }
            send(context, object, ControlParams.CMD_TYPE.TIMER, info);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each check is a separate if that rebuilds the merged text, and every type that matches calls
     * its own sendMessage. Exceptions are printed and not passed on, and nothing here waits for or
     * reads a reply.
     */
    public static void send(Context context, final JSONObject object, final ControlParams.CMD_TYPE type, Device info) {
        try {
            if (context instanceof MainActivity) {
                ((MainActivity) context).sendMessage(info, merge(object, type).toString());
            }
            if (context instanceof MainLinkDirectActivity) {
                ((MainLinkDirectActivity) context).sendMessage(info, merge(object, type).toString());
            }
            if (context instanceof ControlActivity) {
                ((ControlActivity) context).sendMessage(info, merge(object, type).toString());
            }
            if (context instanceof ControlSingleActivity) {
                ((ControlSingleActivity) context).sendMessage(info, merge(object, type).toString());
            }
            if (context instanceof ControlTemperatureActivity) {
                ((ControlTemperatureActivity) context).sendMessage(info, merge(object, type).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * cmd is passed through unchanged, so no "cmd" field or other key is added. Routing follows
     * the same five type checks as send.
     */
    public static void sendAlexa(Context context, String cmd, Device info) {
        try {
            if (context instanceof MainActivity) {
                ((MainActivity) context).sendMessage(info, cmd);
            }
            if (context instanceof MainLinkDirectActivity) {
                ((MainLinkDirectActivity) context).sendMessage(info, cmd);
            }
            if (context instanceof ControlActivity) {
                ((ControlActivity) context).sendMessage(info, cmd);
            }
            if (context instanceof ControlSingleActivity) {
                ((ControlSingleActivity) context).sendMessage(info, cmd);
            }
            if (context instanceof ControlTemperatureActivity) {
                ((ControlTemperatureActivity) context).sendMessage(info, cmd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Puts the type's ordinal under "cmd", then copies every key of object over it, so an object's
     * own "cmd" wins. A null object yields only "cmd". The input is not modified, and a failure
     * still returns the partly filled result.
     */
    public static JSONObject merge(final JSONObject object, final ControlParams.CMD_TYPE type) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", type.ordinal());
            if (object != null) {
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    json.put(key, object.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

}
