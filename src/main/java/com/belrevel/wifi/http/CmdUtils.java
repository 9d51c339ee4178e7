/*
 * Turns user actions into commands for every online device in the shared device list that AppData
 * holds. Apart from sendNet, each sending method walks that list, skips null or offline entries,
 * and sends through OneNetUtils when a device reports remote control and through WebsocketUtils
 * otherwise. Most of these senders also update the shared isLightOn flag first, so the app's idea
 * of the light state changes even when no device is online. Beside the senders sit helpers that
 * format an int as a dotted address, reduce an Android colour to the int the senders use, and
 * compute and save a timer's next trigger time.
 */
package com.belrevel.wifi.http;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.entity.Timer;
import com.belrevel.wifi.entity.bean.ColorModeBean;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.Cmd.ControlParams;
import com.belrevel.wifi.util.DateUtil;
import com.belrevel.wifi.util.HexUtils;
import com.belrevel.wifi.util.RGB.ColorUtils;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public class CmdUtils {
    /* 输入ssid 配网 */
    public static void sendNet(Context context, String ssid, String key) {
        // Unlike every other sender here, this one does not consult the device list; it always
        // goes through WebsocketUtils, with null as the fourth argument.
        WebsocketUtils.sendNet(context, ssid, key, null);
    }

    /* 恢复出厂 */
    public static void sendReset(Context context) {
        // A null list means nothing is sent. The list is fetched from AppData again on every pass,
        // so the loop bound follows its current size.
        if (AppData.getInstance().getmDeviceList() != null) {
            Device info = null;
            for (int i = 0; i < AppData.getInstance().getmDeviceList()
                    .size(); i++) {
                info = AppData.getInstance().getmDeviceList().get(i);
                // Null and offline entries are skipped without any report, so the call does
                // nothing when no device is online.
                if (info == null || !info.getOnline())
                    continue;
                // The route is chosen per device, so one call can send over both transports when
                // the list mixes remote and local devices.
                if (info.isRemoteControl()) {
                    OneNetUtils.sendReset(context, info);
                } else {
                    WebsocketUtils.sendReset(context, info);
                }
            }
        }
    }

    /* 重启 */
    public static void sendRestart(Context context) {
        // Like reset, restart leaves isLightOn untouched and reaches only online devices.
        if (AppData.getInstance().getmDeviceList() != null) {
            Device info = null;
            for (int i = 0; i < AppData.getInstance().getmDeviceList()
                    .size(); i++) {
                info = AppData.getInstance().getmDeviceList().get(i);
                if (info == null || !info.getOnline())
                    continue;
                if (info.isRemoteControl()) {
                    OneNetUtils.sendRestart(context, info);
                } else {
                    WebsocketUtils.sendRestart(context, info);
                }
            }
        }
    }

    public static void sendSort(Context context, int value) {
        // Sorting marks the light as on. The value is passed on unchanged; note that OneNetUtils
        // takes the device before the value while WebsocketUtils takes it last.
        AppData.getInstance().isLightOn = true;
        if (AppData.getInstance().getmDeviceList() != null) {
            Device info = null;
            for (int i = 0; i < AppData.getInstance().getmDeviceList()
                    .size(); i++) {
                info = AppData.getInstance().getmDeviceList().get(i);
                if (info == null || !info.getOnline())
                    continue;
                if (info.isRemoteControl()) {
                    OneNetUtils.sendSort(context, info, value);
                } else {
                    WebsocketUtils.sendSort(context, value, info);
                }
            }
        }
    }

    /**
     * 设定彩灯类型
     */
    public static void sendLed(Context context, int value, int numled) {
        // Marks the light on and forwards both the light type value and the LED count unchanged to
        // each online device.
        AppData.getInstance().isLightOn = true;
        if (AppData.getInstance().getmDeviceList() != null) {
            Device info = null;
            for (int i = 0; i < AppData.getInstance().getmDeviceList()
                    .size(); i++) {
                info = AppData.getInstance().getmDeviceList().get(i);
                if (info == null || !info.getOnline())
                    continue;
                if (info.isRemoteControl()) {
                    OneNetUtils.sendLed(context, info, value, numled);
                } else {
                    WebsocketUtils.sendLed(context, value, numled, info);
                }
            }
        }
    }

    /**
     * Shut down/open the LED on every online device
     *
     * @param value (0=shut down,1=open)
     */
    public static void sendShut(Context context, int value) {
        // The flag becomes true only for 1; any other value, 0 or otherwise, records the light as
        // off, while the raw value is still sent.
        AppData.getInstance().isLightOn = value == 1;
        if (AppData.getInstance().getmDeviceList() != null) {
            Device info = null;
            for (int i = 0; i < AppData.getInstance().getmDeviceList()
                    .size(); i++) {
                info = AppData.getInstance().getmDeviceList().get(i);
                if (info == null || !info.getOnline())
                    continue;
                if (info.isRemoteControl()) {
                    OneNetUtils.sendShut(context, info, value);
                } else {
                    WebsocketUtils.sendShut(context, value, info);
                }
            }
        }
    }

    /**
     * 发送单色灯效
     */
    public static void sendNormalStaticLight(Context context,
                                             ControlParams.COLOR_TYPE color, int bright, int speed) {
        AppData.getInstance().isLightOn = true;
        if (AppData.getInstance().getmDeviceList() != null) {
            Device info = null;
            for (int i = 0; i < AppData.getInstance().getmDeviceList()
                    .size(); i++) {
                info = AppData.getInstance().getmDeviceList().get(i);
                if (info == null || !info.getOnline())
                    continue;
                // The model is reset for each device and chosen from the colour: RED gives 11,
                // GREEN 12 and so on up to WHITE 17. Any other colour leaves 0, which is still
                // sent.
                int model = 0;
                switch (color) {
                    case RED:
                        model = 11;
                        break;
                    case GREEN:
                        model = 12;
                        break;
                    case BLUE:
                        model = 13;
                        break;
                    case YELLOW:
                        model = 14;
                        break;
                    case CYAN:
                        model = 15;
                        break;
                    case PURPLE:
                        model = 16;
                        break;
                    case WHITE:
                        model = 17;
                        break;
                    default:
                        break;
                }
                if (info.isRemoteControl()) {
                    // A preset colour is carried by the model number alone, so no colour group is
                    // sent.
                    OneNetUtils.sendLight(context, info, model, bright, speed,
                            null);
                } else {
                    WebsocketUtils.sendLight(context, model, bright, speed,
                            null, info);
                }
            }
        }
    }

    /**
     * 按模式发送灯效，不带颜色
     */
    public static void sendLight(Context context, int model, int bright,
                                 int speed) {
        // Sends only a model with brightness and speed, passing a null group so the device uses
        // the model's own colours.
        AppData.getInstance().isLightOn = true;
        if (AppData.getInstance().getmDeviceList() != null) {
            Device info = null;
            for (int i = 0; i < AppData.getInstance().getmDeviceList()
                    .size(); i++) {
                info = AppData.getInstance().getmDeviceList().get(i);
                if (info == null || !info.getOnline())
                    continue;
                if (info.isRemoteControl()) {
                    OneNetUtils.sendLight(context, info, model, bright, speed,
                            null);
                } else {
                    WebsocketUtils.sendLight(context, model, bright, speed,
                            null, info);
                }
            }
        }
    }

    /**
     * 按灯效项的模式号发送灯效及颜色组
     */
    public static void sendLight(Context context, ColorModeBean item,
                                 int bright, int speed, int[] group) {
        // Only the item's mode number is used; its own default brightness, speed and group are
        // ignored in favour of the arguments. The item is read inside the loop, so a null item
        // fails only once an online device is reached.
        AppData.getInstance().isLightOn = true;
        if (AppData.getInstance().getmDeviceList() != null) {
            Device info = null;
            for (int i = 0; i < AppData.getInstance().getmDeviceList()
                    .size(); i++) {
                info = AppData.getInstance().getmDeviceList().get(i);
                if (info == null || !info.getOnline())
                    continue;
                if (info.isRemoteControl()) {
                    OneNetUtils.sendLight(context, info, item.getmModel(),
                            bright, speed, group);
                } else {
                    WebsocketUtils.sendLight(context, item.getmModel(), bright,
                            speed, group, info);
                }
            }
        }
    }

    /**
     * 发送单一 RGB 颜色
     */
    public static void sendLight(Context context, int model, int r, int g,
                                 int b, int bright, int speed) {
        AppData.getInstance().isLightOn = true;
        // Logs the three channels before sending, for tracing which colour was requested.
        Log.w("send rgb:", r + ":" + g + ":" + b);
        if (AppData.getInstance().getmDeviceList() != null) {
            Device info = null;
            for (int i = 0; i < AppData.getInstance().getmDeviceList()
                    .size(); i++) {
                info = AppData.getInstance().getmDeviceList().get(i);
                if (info == null || !info.getOnline())
                    continue;
                if (info.isRemoteControl()) {
                    // The channels go through ColorUtils.convertRGBToHex and back through
                    // HexUtils.HexToInt to form one int, sent as a one-element colour group.
                    OneNetUtils
                            .sendLight(
                                    context,
                                    info,
                                    model,
                                    bright,
                                    speed,
                                    new int[]{HexUtils.HexToInt(ColorUtils
                                            .convertRGBToHex(r, g, b))});
                } else {
                    WebsocketUtils.sendLight(context, model, bright, speed,
                            new int[]{HexUtils.HexToInt(ColorUtils
                                    .convertRGBToHex(r, g, b))}, info);
                }
            }
        }
    }

    /**
     * 发送RGBW颜色
     *
     * @param w 白光值，小于1时只发送RGB
     */
    public static void sendLightRGBW(Context context, int model, int r, int g,
                                     int b, int w, int bright, int speed) {
        AppData.getInstance().isLightOn = true;
        if (AppData.getInstance().getmDeviceList() != null) {
            Device info = null;
            for (int i = 0; i < AppData.getInstance().getmDeviceList()
                    .size(); i++) {
                info = AppData.getInstance().getmDeviceList().get(i);
                if (info == null || !info.getOnline())
                    continue;
                // A white value below 1 takes the plain RGB route, which behaves exactly like the
                // RGB sendLight above.
                if (w < 1) {
                    Log.w("rgbw:", String.valueOf(w));
                    if (info.isRemoteControl()) {
                        OneNetUtils
                                .sendLight(
                                        context,
                                        info,
                                        model,
                                        bright,
                                        speed,
                                        new int[]{HexUtils.HexToInt(ColorUtils
                                                .convertRGBToHex(r, g, b))});
                    } else {
                        WebsocketUtils.sendLight(context, model, bright, speed,
                                new int[]{HexUtils.HexToInt(ColorUtils
                                        .convertRGBToHex(r, g, b))}, info);
                    }
                } else {
                    // Puts w minus 1 above the low 24 bits: w = 1 gives 0, w = 2 gives 16777216,
                    // and w = 256 gives 255 × 16777216 = 4278190080. That last value exceeds the
                    // int range, which is why the arithmetic uses long constants and the long
                    // senders.
                    long w_int = w * 256L * 256L * 256L - 256L * 256L * 256L;
                    Log.w("rgbw:", String.valueOf(w));
                    if (info.isRemoteControl()) {
                        // The white part is added to the packed RGB int, so the device receives
                        // one long combining both.
                        OneNetUtils
                                .sendLightLong(
                                        context,
                                        info,
                                        model,
                                        bright,
                                        speed,
                                        new long[]{HexUtils.HexToInt(ColorUtils
                                                .convertRGBToHex(r, g, b)) + w_int});
                    } else {
                        WebsocketUtils.sendLightLong(context, model, bright,
                                speed, new long[]{HexUtils.HexToInt(ColorUtils
                                        .convertRGBToHex(r, g, b))
                                        + w_int}, info);
                    }
                }
            }
        }
    }

    /**
     * 按模式发送灯效及颜色组
     */
    public static void sendLight(Context context, int model, int bright,
                                 int speed, int[] group) {
        // Forwards an explicit colour group with the model; the group may be null, as the other
        // overloads pass.
        AppData.getInstance().isLightOn = true;
        if (AppData.getInstance().getmDeviceList() != null) {
            Device info = null;
            for (int i = 0; i < AppData.getInstance().getmDeviceList()
                    .size(); i++) {
                info = AppData.getInstance().getmDeviceList().get(i);
                if (info == null || !info.getOnline())
                    continue;
                if (info.isRemoteControl()) {
                    OneNetUtils.sendLight(context, info, model, bright, speed,
                            group);
                } else {
                    WebsocketUtils.sendLight(context, model, bright, speed,
                            group, info);
                }
            }
        }
    }

    /**
     * 幻彩灯效，带前景色组和背景色组
     */
    public static void sendLightSymphony(Context context, int mode, int bright,
                                         int speed, int[] group, int[] bg_group, int side, int number) {
        // Forwards the foreground group, background group, side and number unchanged to each
        // online device.
        AppData.getInstance().isLightOn = true;
        if (AppData.getInstance().getmDeviceList() != null) {
            Device info = null;
            for (int i = 0; i < AppData.getInstance().getmDeviceList()
                    .size(); i++) {
                info = AppData.getInstance().getmDeviceList().get(i);
                if (info == null || !info.getOnline())
                    continue;
                if (info.isRemoteControl()) {
                    OneNetUtils.sendLightSymphony(context, info, mode, bright,
                            speed, group, bg_group, side, number);
                } else {
                    WebsocketUtils.sendLightSymphony(context, mode, bright,
                            speed, group, bg_group, side, number, info);
                }
            }
        }
    }

    /**
     * 发送Alexa命令到wifi功能模块
     */
    public static void sendAlexa(Context context, String alexa) {
        // Marks the light on before sending; remote devices get the command through
        // OneNetUtils.sendAlexaCmd.
        AppData.getInstance().isLightOn = true;
        if (AppData.getInstance().getmDeviceList() != null) {
            Device device = null;
            for (int i = 0; i < AppData.getInstance().getmDeviceList().size(); i++) {
                device = AppData.getInstance().getmDeviceList().get(i);
                if (device == null || !device.getOnline())
                    continue;
                if (device.isRemoteControl()) {
                    OneNetUtils.sendAlexaCmd(context, device, alexa);
                } else {
                    WebsocketUtils.sendAlexa(context, alexa, device);
                }
            }
        }
    }

    /**
     * 定时(time、curtime单位秒)，timflag为1时定时不早于当前时间
     */
    public static void sendTimer(Context context, long curtime, long time,
                                 int timflag, int model, int week, int bright, int speed, int group,
                                 int timid, int timstate) {
        AppData.getInstance().isLightOn = true;
        // With timflag 1 the time is raised to at least curtime: curtime 1000 and time 900 send
        // 1000, while time 1200 stays 1200. Other flags send the time as given.
        if (timflag == 1) {
            if (time < curtime)
                time = curtime;
        }
        if (AppData.getInstance().getmDeviceList() != null) {
            Device info = null;
            for (int i = 0; i < AppData.getInstance().getmDeviceList()
                    .size(); i++) {
                info = AppData.getInstance().getmDeviceList().get(i);
                if (info == null || !info.getOnline())
                    continue;
                if (info.isRemoteControl()) {
                    OneNetUtils.sendTimer(context, info, curtime, time,
                            timflag, model, week, bright, speed, group, timid,
                            timstate);
                } else {
                    WebsocketUtils.sendTimer(context, curtime, time, timflag,
                            model, info, week, bright, speed, group, timid,
                            timstate);
                }
            }
        }
    }

    /**
     * Reads the lowest byte first, so 0x0100A8C0 becomes 192.168.0.1. Masking each shifted value
     * with 0xFF keeps every part in 0 to 255, even for negative input.
     */
    public static String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * Only the red, green and blue parts of the Android colour are used, so any alpha is dropped
     * before packing.
     */
    public static int hexColorToInt(int value) {
        return HexUtils.HexToInt(ColorUtils.convertRGBToHex(Color.red(value),
                Color.green(value), Color.blue(value)));
    }

    /**
     * 计算下一次触发时间(2=每天, 3=每周)，保存定时并返回秒数
     */
    public static long caculateTime(DBManager db, Timer tim, long time,
                                    int timflag, int week) {
        // Only the hour, minute and second of time decide the result; the day comes from the
        // current date and the rule chosen by timflag.
        DateTime datetimes = null;
        // Current time in seconds, later stored as the timer's creation time.
        long curtime = DateUtil.getTimeInSeconds(new Date());
        Date date = DateUtil.getDate(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        Calendar now = Calendar.getInstance();
        switch (timflag) {
            // Daily: today at the stored clock time, or tomorrow if that moment has passed. At
            // 18:00 with a stored 07:30 the result is 07:30 tomorrow.
            case 2:
                datetimes = new DateTime(now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH) + 1,
                        now.get(Calendar.DAY_OF_MONTH), hour, minute, second);
                if (DateUtil.isBeforeNow(datetimes)) {
                    datetimes = datetimes.plusDays(1);
                }
                break;
            // Weekly: week is compared with Joda's day of week, where Monday is 1 and Sunday is 7.
            case 3:
                datetimes = new DateTime(now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH) + 1,
                        now.get(Calendar.DAY_OF_MONTH), hour, minute, second);
                datetimes = DateTime.now();
                // Target day already past this week: move 7 + week - today days ahead. Today 5
                // (Friday) with week 2 moves 4 days to Tuesday, then the stored clock time is
                // applied.
                if (datetimes.getDayOfWeek() > week) {
                    datetimes = datetimes.plusDays(7 + week
                            - datetimes.getDayOfWeek());
                    datetimes = new DateTime(datetimes.getYear(),
                            datetimes.getMonthOfYear(),
                            datetimes.getDayOfMonth(), hour, minute, second);
                } else if (datetimes.getDayOfWeek() < week) {
                    // Target day still ahead this week: move week - today days. Today 2 with week
                    // 5 moves 3 days.
                    datetimes = datetimes.plusDays(week
                            - datetimes.getDayOfWeek());
                    datetimes = new DateTime(datetimes.getYear(),
                            datetimes.getMonthOfYear(),
                            datetimes.getDayOfMonth(), hour, minute, second);
                } else {
                    // Target is today: use today's date at the stored clock time, and move it one
                    // week on if that moment has passed.
                    datetimes = new DateTime(now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH) + 1,
                            now.get(Calendar.DAY_OF_MONTH), hour, minute,
                            second);

                    if (DateUtil.isBeforeNow(datetimes)) {
                        datetimes = datetimes.plusDays(7);
                        datetimes = new DateTime(datetimes.getYear(),
                                datetimes.getMonthOfYear(),
                                datetimes.getDayOfMonth(), hour, minute,
                                second);
                    }
                }
                break;
            // timflag must be 2 or 3; for any other value datetimes stays null and the formatting
            // below throws a NullPointerException.
            default:
                break;
        }

        // The creation time is set to now even when the timer already existed.
        tim.setCreate_time(String.valueOf(curtime));
        // Builds year-month-day hour:minute:second without zero padding, which
        // DateUtil.parseDateTime turns back into a Date for conversion to seconds.
        String serialDateTime = datetimes.getYear() + "-"
                + datetimes.getMonthOfYear() + "-"
                + datetimes.getDayOfMonth() + " " + datetimes.getHourOfDay()
                + ":" + datetimes.getMinuteOfHour() + ":"
                + datetimes.getSecondOfMinute();

        date = DateUtil.parseDateTime(serialDateTime);
        // The saved time and the returned value are the same seconds count, and the timer is saved
        // before returning, so callers get what the database holds.
        tim.setTime(String.valueOf(DateUtil.getTimeInSeconds(date)));
        db.saveTimer(tim);
        return DateUtil.getTimeInSeconds(date);
    }

}
