/*
 * Builds device control commands as JSON and posts them to the OneNet command endpoint for one
 * device. Each builder fills a JSONObject with only the fields its command needs and hands it to
 * send. send calls merge to put the command type's ordinal under "cmd", then posts the result as
 * the request body. On a successful reply the device's light status is saved through AppData, and
 * the calling screen is refreshed if it is one of four activity types. The builders catch and
 * print any exception rather than rethrowing it.
 */
package com.belrevel.wifi.http;

import android.content.Context;

import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.http.okhttp.OkHttpUtils;
import com.belrevel.wifi.http.okhttp.callback.JsonCallbackOneNetCMD;
import com.belrevel.wifi.ui.activity.ControlActivity;
import com.belrevel.wifi.ui.activity.ControlSingleActivity;
import com.belrevel.wifi.ui.activity.ControlTemperatureActivity;
import com.belrevel.wifi.ui.activity.MainActivity;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.Cmd.ControlParams;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneNetUtils {
    /**
     * The payload is empty, so the posted body holds only the "cmd" field that merge adds.
     */
    public static void sendReset(final Context context, final Device info) {
        try {
            JSONObject object = new JSONObject();
            send(context, info, object, ControlParams.CMD_TYPE.RESET);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendRestart(final Context context, final Device info) {
        try {
            JSONObject object = new JSONObject();
            // merge writes "cmd" first and then copies this key over it with the same ordinal, so
            // the posted body is unchanged by this line.
            object.put("cmd", ControlParams.CMD_TYPE.RESTART.ordinal());
            send(context, info, object, ControlParams.CMD_TYPE.RESTART);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * choose is forwarded as given under "choose" with no range check.
     */
    public static void sendSort(final Context context, final Device info, final int choose) {
        try {
            JSONObject object = new JSONObject();
            object.put("choose", choose);
            send(context, info, object, ControlParams.CMD_TYPE.SORT);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both values go out unchecked under the SYMPHONYLED command type.
     */
    public static void sendLed(final Context context, final Device info, final int ledtype, final int numleds) {
        try {
            JSONObject object = new JSONObject();
            object.put("numleds", numleds);
            object.put("ledtype", ledtype);
            send(context, info, object, ControlParams.CMD_TYPE.SYMPHONYLED);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onoroff is sent as given under "onoroff" and is not limited to 0 or 1 here.
     */
    public static void sendShut(final Context context, final Device info, final int onoroff) {
        try {
            JSONObject object = new JSONObject();
            object.put("onoroff", onoroff);
            send(context, info, object, ControlParams.CMD_TYPE.SHUT);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A negative bright or speed leaves that key out of the payload. For example, model 2, bright
     * 80, speed -1 and group {1,3} give "model":2, "bright":80, "count":2 and "group":[1,3], plus
     * the "cmd" field that merge adds.
     */
    public static void sendLight(final Context context, final Device info, final int model, final int bright, final int speed, final int[] group) {
        try {
            JSONObject object = new JSONObject();
            object.put("model", model);
            if (bright >= 0) {
                object.put("bright", bright);
            }
            if (speed >= 0) {
                object.put("speed", speed);
            }
            // Any non-null array, even an empty one, adds "count" and "group", so an empty array
            // sends count 0 and []. Only null leaves both keys out.
            if (group != null && group.length >= 0) {
                object.put("count", group.length);
                JSONArray array = new JSONArray();
                for (int i = 0; i < group.length; i++) {
                    array.put(group[i]);
                }
                object.put("group", array);
            }
            send(context, info, object, ControlParams.CMD_TYPE.LIGHT);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as sendLight, but the group values are longs, so entries outside the int range
     * survive into the JSON array.
     */
    public static void sendLightLong(final Context context, final Device info, final int model, final int bright, final int speed, final long[] group) {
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
            send(context, info, object, ControlParams.CMD_TYPE.LIGHT);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the sendLight payload, then adds bg_group as "group1" with no count of its own. The
     * command type is still LIGHT.
     */
    public static void sendLightSymphony(final Context context, final Device info, final int model, final int bright, final int speed, final int[] group, final int[] bg_group, final int side, final int number) {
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

            // side and number are always written, whatever their values.
            object.put("side", side);
            object.put("number", number);

            send(context, info, object, ControlParams.CMD_TYPE.LIGHT);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keys sent depend on nested checks. For example, timstate 0, repeat 4, model 2 and group
     * 3 send timstate, repeat, timid, currenttime, timing, model, week, group [3], bright and
     * speed. timstate 0 with repeat 0 sends only timstate, repeat and timid.
     */
    public static void sendTimer(final Context context, final Device info, final long currenttime, final long timing, final int repeat, final int model, final int week, final int bright, final int speed, final int group, final int timid, final int timstate) {
        try {
            JSONObject object = new JSONObject();
            // With a negative timstate this key is skipped, and the check below also fails, so
            // only "cmd" is sent.
            if(timstate >= 0){
                object.put("timstate", timstate);
            }
            // Any timstate other than 0 stops here. For example, timstate 1 sends just
            // "timstate":1 and "cmd".
            if(timstate == 0){
                if (repeat >= 0) {
                    object.put("repeat", repeat);
                    object.put("timid", timid);
                }
                // Schedule fields are added only for a positive repeat. Within them, a negative
                // currenttime or timing is left out.
                if(repeat > 0){
                    if(currenttime >= 0){
                        object.put("currenttime", currenttime);
                    }
                    if(timing >= 0){
                        object.put("timing", timing);
                    }
                    if(model >= 0){
                        object.put("model", model);
                        // model 0 is sent, but without week, group, bright or speed.
                        if(model > 0){
                            // week is included only when repeat is 4 or 5.
                            if (repeat == 4 || repeat == 5) {
                                object.put("week", week);
                            }
                            // The single group value is wrapped in a one-element array. A group of
                            // 0 or less omits the key.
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
            send(context, info, object, ControlParams.CMD_TYPE.TIMER);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The device id goes both into the URL query and into the request params, and the body is the
     * merged JSON text. send has no try block of its own, so a null info throws from info.getId()
     * into the caller's catch.
     */
    public static void send(final Context context, final Device info, final JSONObject object, final ControlParams.CMD_TYPE type) {
        OkHttpUtils.postString().url("http://api.onenet.hk.chinamobile.com/cmds?device_id=" + info.getId())
                .addHeader("api-key", "YOUR_ONENET_API_KEY")
                .addParams("device_id", String.valueOf(info.getId()))
                .content(merge(object, type).toString())
                .build()
                .execute(new JsonCallbackOneNetCMD() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // The device's status, keyed by its MAC, is stored before any updateUI
                        // call runs.
                        AppData.getInstance().saveDeviceLightStatus(context, info.getMac());
                        // These checks are independent ifs. A context that matches none of the
                        // four types gets only the status save, with no refresh.
                        if (context instanceof MainActivity) {
                            ((MainActivity) context).updateUI();
                        }
                        if (context instanceof ControlActivity) {
                            ((ControlActivity) context).updateUI();
                        }
                        if (context instanceof ControlSingleActivity) {
                            ((ControlSingleActivity) context).updateUI();
                        }
                        if (context instanceof ControlTemperatureActivity) {
                            ((ControlTemperatureActivity) context).updateUI();
                        }
                    }

                    // Nothing runs when the request completes.
                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * cmd is posted exactly as given, with no merge and no "cmd" field added. Because there is no
     * try block here, exceptions raised while building the request reach the caller.
     */
    public static void sendAlexaCmd(final Context context, final Device info, final String cmd) {
        OkHttpUtils.postString().url("http://api.onenet.hk.chinamobile.com/cmds?device_id=" + info.getId())
                .addHeader("api-key", "YOUR_ONENET_API_KEY")
                .addParams("device_id", String.valueOf(info.getId()))
                .content(cmd)
                .build()
                .execute(new JsonCallbackOneNetCMD() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        AppData.getInstance().saveDeviceLightStatus(context, info.getMac());
                        if (context instanceof MainActivity) {
                            ((MainActivity) context).updateUI();
                        }
                        if (context instanceof ControlActivity) {
                            ((ControlActivity) context).updateUI();
                        }
                        if (context instanceof ControlSingleActivity) {
                            ((ControlSingleActivity) context).updateUI();
                        }
                        if (context instanceof ControlTemperatureActivity) {
                            ((ControlTemperatureActivity) context).updateUI();
                        }
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }


    /**
     * Starts a new object with "cmd" set to the type's ordinal, then copies every key of object
     * into it, so a "cmd" key in object replaces the ordinal. A null object yields only "cmd", and
     * the input object is left unmodified. If a put fails, the object built so far is still
     * returned.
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
