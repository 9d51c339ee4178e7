/*
 * Stores devices, groups with their members, two timer tables of the same shape, per-device voice
 * commands and a song list in one SQLite file, through one helper shared by the whole process.
 * Each save turns an entity into ContentValues with booleans as 0 or 1, and each reader maps
 * cursor columns back by name, so the column names in onCreate, the save methods and the readers
 * must stay in step. Group membership lives in its own table of (group_id, mac) pairs and is read
 * back by joining the device table on mac. The music section also picks the next or previous song
 * id from a list the caller supplies.
 */
package com.belrevel.wifi.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrevel.wifi.entity.AlexaCmd;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.entity.Group;
import com.belrevel.wifi.entity.MusicInfo;
import com.belrevel.wifi.entity.Timer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The app's SQLite store: devices, groups and their devices, timers (V1.0 and V0.9 tables),
 * voice-assistant commands and the music list. All values go in as ? parameters.
 */
public class DBManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "belrevel_wifi.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which drops every table and
     * recreates it empty, so all stored data is lost.
     */
    private static final int DB_VERSION = 1;

    private static final String T_DEVICE = "device";
    private static final String T_GROUP = "light_group";
    private static final String T_GROUP_DEVICE = "group_device";
    private static final String T_TIMER = "timer";
    private static final String T_TIMER_OLD = "timer_old";
    private static final String T_ALEXA = "alexa_cmd";
    private static final String T_MUSIC = "music";

    /**
     * Created on first use and kept for the life of the process; it is built on the application
     * context, so it holds no activity.
     */
    private static DBManager instance;

    /**
     * Used only by step, for the random pick of play mode 1.
     */
    private final Random random = new Random();

    private DBManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that two threads calling this at the same time cannot each create a helper.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // mac is the primary key, so saveDevice's replace-on-conflict swaps out the stored row
        // with the same mac. Boolean fields go into INTEGER columns as 0 or 1.
        db.execSQL("CREATE TABLE " + T_DEVICE + " (mac TEXT PRIMARY KEY, device_id INTEGER, ip TEXT, name TEXT,"
                + " type INTEGER, create_time TEXT, version TEXT, online INTEGER,"
                + " remote_control INTEGER, light_on INTEGER, is_bind INTEGER)");
        db.execSQL("CREATE TABLE " + T_GROUP + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type INTEGER,"
                + " create_time TEXT, light_on INTEGER)");
        // The composite key lets a device appear at most once in a given group while still
        // belonging to several groups.
        db.execSQL("CREATE TABLE " + T_GROUP_DEVICE + " (group_id INTEGER, mac TEXT, PRIMARY KEY (group_id, mac))");
        // Both timer tables get the same columns, so saveTimer and queryTimers can take the table
        // name as a parameter. timid has no AUTOINCREMENT, so the caller's value becomes the key.
        for (String table : new String[]{T_TIMER, T_TIMER_OLD}) {
            db.execSQL("CREATE TABLE " + table + " (timid INTEGER PRIMARY KEY, status INTEGER, bright INTEGER,"
                    + " mode INTEGER, speed INTEGER, week INTEGER, time TEXT, is_action INTEGER,"
                    + " repeat_type INTEGER, timstate INTEGER, create_time TEXT, days INTEGER, color INTEGER)");
        }
        db.execSQL("CREATE TABLE " + T_ALEXA + " (id INTEGER PRIMARY KEY AUTOINCREMENT, mac TEXT, name TEXT, cmd TEXT)");
        // The UNIQUE path is what lets insertMusicInfoToMusicTable skip a file it has already
        // stored.
        db.execSQL("CREATE TABLE " + T_MUSIC + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, singer TEXT,"
                + " album TEXT, path TEXT UNIQUE, parent_path TEXT, first_letter TEXT, size TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped, music and voice commands included, before onCreate builds the
        // current schema.
        for (String table : new String[]{T_DEVICE, T_GROUP, T_GROUP_DEVICE, T_TIMER, T_TIMER_OLD, T_ALEXA, T_MUSIC}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    // ---------------------------------------------------------------- devices

    /**
     * Inserts the device, or replaces the stored one with the same mac.
     */
    public void saveDevice(Device device) {
        ContentValues v = new ContentValues();
        v.put("mac", device.getMac());
        v.put("device_id", device.getId());
        v.put("ip", device.getIp());
        v.put("name", device.getName());
        v.put("type", device.getType());
        v.put("create_time", device.getCreate_time());
        v.put("version", device.getVersion());
        v.put("online", device.getOnline() ? 1 : 0);
        v.put("remote_control", device.isRemoteControl() ? 1 : 0);
        v.put("light_on", device.isLightOn() ? 1 : 0);
        v.put("is_bind", device.getIsBind() ? 1 : 0);
        // In SQLite, REPLACE deletes the old row and inserts a new one. Every column therefore
        // takes the value from this Device, and no stored value survives that the object does not
        // carry.
        getWritableDatabase().insertWithOnConflict(T_DEVICE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Device> getAllDevice() {
        return queryDevices("SELECT * FROM " + T_DEVICE + " ORDER BY name", new String[0]);
    }

    public List<Device> getDeviceListByType(int type) {
        return queryDevices("SELECT * FROM " + T_DEVICE + " WHERE type = ? ORDER BY name",
                new String[]{String.valueOf(type)});
    }

    /**
     * Shared by both device lists and the group join. It reads columns by name, so the SELECT must
     * return the device table's columns. The cursor is closed in finally even when
     * getColumnIndexOrThrow throws for a missing column.
     */
    private List<Device> queryDevices(String sql, String[] args) {
        List<Device> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                Device d = new Device();
                d.setMac(c.getString(c.getColumnIndexOrThrow("mac")));
                d.setId(c.getLong(c.getColumnIndexOrThrow("device_id")));
                d.setIp(c.getString(c.getColumnIndexOrThrow("ip")));
                d.setName(c.getString(c.getColumnIndexOrThrow("name")));
                d.setType(c.getInt(c.getColumnIndexOrThrow("type")));
                d.setCreate_time(c.getString(c.getColumnIndexOrThrow("create_time")));
                d.setVersion(c.getString(c.getColumnIndexOrThrow("version")));
                // Only a stored 1 reads as true; any other value reads as false.
                d.setOnline(c.getInt(c.getColumnIndexOrThrow("online")) == 1);
                d.setRemoteControl(c.getInt(c.getColumnIndexOrThrow("remote_control")) == 1);
                d.setLightOn(c.getInt(c.getColumnIndexOrThrow("light_on")) == 1);
                d.setIsBind(c.getInt(c.getColumnIndexOrThrow("is_bind")) == 1);
                list.add(d);
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---------------------------------------------------------------- groups

    /**
     * Inserts a new group (id < 0; the new id is set on it) or updates a stored one, then replaces
     * its device rows with the macs of group.getDeviceList().
     */
    public void saveGroup(Group group) {
        SQLiteDatabase db = getWritableDatabase();
        // The group row and its device rows change together. If any statement throws,
        // endTransaction runs without setTransactionSuccessful and every change in this call is
        // rolled back.
        db.beginTransaction();
        try {
            ContentValues v = new ContentValues();
            v.put("name", group.getName());
            v.put("type", group.getType());
            v.put("create_time", group.getCreate_time());
            v.put("light_on", group.isLightOn() ? 1 : 0);
            String[] idArg = new String[]{String.valueOf(group.getId())};
            // The id decides between insert and update. For example, id -1 short-circuits to an
            // insert. Id 5 with a stored row is updated in place. Id 5 with no row makes update
            // return 0, so a new row is inserted with a fresh autoincrement id, which may differ
            // from 5.
            if (group.getId() < 0 || db.update(T_GROUP, v, "id = ?", idArg) == 0) {
                group.setId(db.insertOrThrow(T_GROUP, null, v));
                // Points the relation delete and inserts below at the new id, not the id the group
                // had on entry.
                idArg[0] = String.valueOf(group.getId());
            }
            // Membership is replaced as a whole. A null or empty device list leaves the group with
            // no devices.
            db.delete(T_GROUP_DEVICE, "group_id = ?", idArg);
            if (group.getDeviceList() != null) {
                for (Device device : group.getDeviceList()) {
                    ContentValues r = new ContentValues();
                    r.put("group_id", group.getId());
                    r.put("mac", device.getMac());
                    // Ignoring conflicts means a mac that appears twice in the list is stored once
                    // instead of throwing.
                    db.insertWithOnConflict(T_GROUP_DEVICE, null, r, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The groups come back without devices; getAllGroupDeviceRelationList loads each group's
     * members separately.
     */
    public List<Group> getAllGroupList() {
        List<Group> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + T_GROUP + " ORDER BY id", new String[0]);
        try {
            while (c.moveToNext()) {
                Group g = new Group();
                g.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                g.setName(c.getString(c.getColumnIndexOrThrow("name")));
                g.setType(c.getInt(c.getColumnIndexOrThrow("type")));
                g.setCreate_time(c.getString(c.getColumnIndexOrThrow("create_time")));
                g.setLightOn(c.getInt(c.getColumnIndexOrThrow("light_on")) == 1);
                list.add(g);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The stored devices of the group.
     */
    public List<Device> getAllGroupDeviceRelationList(long groupId) {
        // This is an inner join, so a mac in the relation table that has no row in the device
        // table is left out of the result.
        return queryDevices("SELECT d.* FROM " + T_DEVICE + " d JOIN " + T_GROUP_DEVICE
                        + " r ON d.mac = r.mac WHERE r.group_id = ? ORDER BY d.name",
                new String[]{String.valueOf(groupId)});
    }

    public void deleteGroupDeviceRelationByGroupId(long groupId) {
        getWritableDatabase().delete(T_GROUP_DEVICE, "group_id = ?", new String[]{String.valueOf(groupId)});
    }

    /**
     * Only the group row is deleted; its relation rows are removed by
     * deleteGroupDeviceRelationByGroupId.
     */
    public void deleteGroup(long groupId) {
        getWritableDatabase().delete(T_GROUP, "id = ?", new String[]{String.valueOf(groupId)});
    }

    // ---------------------------------------------------------------- timers

    /**
     * Inserts or replaces the V1.0 timer with the same timid.
     */
    public void saveTimer(Timer timer) {
        saveTimer(T_TIMER, timer);
    }

    /**
     * Inserts or replaces the V0.9 timer with the same timid.
     */
    public void saveTimerOld(Timer timer) {
        saveTimer(T_TIMER_OLD, timer);
    }

    /**
     * Replaces by timid, because timid is the primary key. getBright returns an Integer, so an
     * unset brightness goes into the row as NULL.
     */
    private void saveTimer(String table, Timer t) {
        ContentValues v = new ContentValues();
        v.put("timid", t.getTimid());
        v.put("status", t.getStatus());
        v.put("bright", t.getBright());
        v.put("mode", t.getMode());
        v.put("speed", t.getSpeed());
        v.put("week", t.getWeek());
        v.put("time", t.getTime());
        v.put("is_action", t.isAction() ? 1 : 0);
        v.put("repeat_type", t.getRepeat());
        v.put("timstate", t.getTimstate());
        v.put("create_time", t.getCreate_time());
        v.put("days", t.getDays());
        // The Timer's group field is kept in the color column, and queryTimers reads it back into
        // setGroup.
        v.put("color", t.getGroup());
        getWritableDatabase().insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Timer> getAllTimerList() {
        return queryTimers(T_TIMER, null);
    }

    public List<Timer> getAllTimerListOld() {
        return queryTimers(T_TIMER_OLD, null);
    }

    /**
     * The V1.0 timer with this timid, or null.
     */
    public Timer getTimerInfoByTimId(int timid) {
        // Because timid is the primary key, the list holds at most one timer.
        List<Timer> list = queryTimers(T_TIMER, String.valueOf(timid));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Clears the V1.0 timer table (it mirrors the device's own list).
     */
    public void deleteAllTimer() {
        getWritableDatabase().delete(T_TIMER, null, null);
    }

    /**
     * A null timid lists the whole table ordered by timid. Otherwise the query matches that single
     * timid.
     */
    private List<Timer> queryTimers(String table, String timid) {
        List<Timer> list = new ArrayList<>();
        Cursor c = timid == null
                ? getReadableDatabase().rawQuery("SELECT * FROM " + table + " ORDER BY timid", new String[0])
                : getReadableDatabase().rawQuery("SELECT * FROM " + table + " WHERE timid = ?", new String[]{timid});
        try {
            while (c.moveToNext()) {
                Timer t = new Timer();
                t.setTimid(c.getInt(c.getColumnIndexOrThrow("timid")));
                t.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
                t.setBright(c.getInt(c.getColumnIndexOrThrow("bright")));
                t.setMode(c.getInt(c.getColumnIndexOrThrow("mode")));
                t.setSpeed(c.getInt(c.getColumnIndexOrThrow("speed")));
                t.setWeek(c.getInt(c.getColumnIndexOrThrow("week")));
                t.setTime(c.getString(c.getColumnIndexOrThrow("time")));
                t.setAction(c.getInt(c.getColumnIndexOrThrow("is_action")) == 1);
                t.setRepeat(c.getInt(c.getColumnIndexOrThrow("repeat_type")));
                t.setTimstate(c.getInt(c.getColumnIndexOrThrow("timstate")));
                t.setCreate_time(c.getString(c.getColumnIndexOrThrow("create_time")));
                t.setDays(c.getInt(c.getColumnIndexOrThrow("days")));
                t.setGroup(c.getInt(c.getColumnIndexOrThrow("color")));
                list.add(t);
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---------------------------------------------------------------- voice-assistant commands

    public List<AlexaCmd> getAllAlexaCmd(String mac) {
        List<AlexaCmd> list = new ArrayList<>();
        // Rows come back in insertion order, since the ids are autoincrement.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + T_ALEXA + " WHERE mac = ? ORDER BY id",
                new String[]{mac});
        try {
            while (c.moveToNext()) {
                AlexaCmd a = new AlexaCmd();
                a.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                a.setMac(c.getString(c.getColumnIndexOrThrow("mac")));
                a.setName(c.getString(c.getColumnIndexOrThrow("name")));
                a.setCmd(c.getString(c.getColumnIndexOrThrow("cmd")));
                list.add(a);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Inserts a new row (the row gets its own id).
     */
    public void addAlexaCmd(AlexaCmd cmd) {
        // Nothing checks for an existing row with the same mac and name, and the id on cmd is not
        // used.
        getWritableDatabase().insert(T_ALEXA, null, alexaValues(cmd));
    }

    /**
     * Updates the device's command with this name, or inserts it. With an id (an edit of that
     * row), first the rows saved together with it (same old name and command text, one per
     * device) take the new name and command, so a rename reaches every device.
     */
    public void saveAlexaCmd(AlexaCmd cmd) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = alexaValues(cmd);
        // An id above 0 marks an edit. For example, rows (1, A, "Lamp", X) and (2, B, "Lamp", X)
        // are both rewritten to "Desk", Y when row 1 is saved as "Desk", Y. The match uses only
        // the old name and command, not the mac, so rows of any device that share both are
        // changed.
        if (cmd.getId() > 0) {
            Cursor c = db.rawQuery("SELECT name, cmd FROM " + T_ALEXA + " WHERE id = ?",
                    new String[]{String.valueOf(cmd.getId())});
            try {
                // No row for the id, or a null old name or command, skips the rename. In SQL, "=
                // NULL" would match nothing anyway.
                if (c.moveToFirst() && !c.isNull(0) && !c.isNull(1)) {
                    ContentValues renamed = new ContentValues();
                    renamed.put("name", cmd.getName());
                    renamed.put("cmd", cmd.getCmd());
                    db.update(T_ALEXA, renamed, "name = ? AND cmd = ?", new String[]{c.getString(0), c.getString(1)});
                }
            } finally {
                c.close();
            }
        }
        // update returns the number of rows it changed. Zero means this mac has no command with
        // that name yet, so a new row is added. If several rows share the mac and name, all of
        // them are updated.
        if (db.update(T_ALEXA, v, "mac = ? AND name = ?", new String[]{cmd.getMac(), cmd.getName()}) == 0) {
            db.insert(T_ALEXA, null, v);
        }
    }

    /**
     * Removes every row of that mac with that name.
     */
    public void deleteAlexaCmd(String mac, String name) {
        getWritableDatabase().delete(T_ALEXA, "mac = ? AND name = ?", new String[]{mac, name});
    }

    private static ContentValues alexaValues(AlexaCmd cmd) {
        ContentValues v = new ContentValues();
        v.put("mac", cmd.getMac());
        v.put("name", cmd.getName());
        v.put("cmd", cmd.getCmd());
        return v;
    }

    // ---------------------------------------------------------------- music

    /**
     * Adds the song; a path already in the table is ignored.
     */
    public void insertMusicInfoToMusicTable(MusicInfo info) {
        ContentValues v = new ContentValues();
        v.put("name", info.getName());
        v.put("singer", info.getSinger());
        v.put("album", info.getAlbum());
        v.put("path", info.getPath());
        v.put("parent_path", info.getParentPath());
        v.put("first_letter", info.getFirstLetter());
        v.put("size", info.getSize());
        v.put("date", info.getDate());
        // With path UNIQUE, a song already stored keeps its old row and the new metadata is
        // dropped. Under SQLite's rules, rows with a NULL path never conflict with one another.
        getWritableDatabase().insertWithOnConflict(T_MUSIC, null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * All songs in the order they were added.
     */
    public List<MusicInfo> getAllMusicFromMusicTable() {
        // Autoincrement ids only grow, so ordering by id gives the order of insertion.
        List<MusicInfo> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + T_MUSIC + " ORDER BY id", new String[0]);
        try {
            while (c.moveToNext()) {
                MusicInfo m = new MusicInfo();
                m.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                m.setName(c.getString(c.getColumnIndexOrThrow("name")));
                m.setSinger(c.getString(c.getColumnIndexOrThrow("singer")));
                m.setAlbum(c.getString(c.getColumnIndexOrThrow("album")));
                m.setPath(c.getString(c.getColumnIndexOrThrow("path")));
                m.setParentPath(c.getString(c.getColumnIndexOrThrow("parent_path")));
                m.setFirstLetter(c.getString(c.getColumnIndexOrThrow("first_letter")));
                m.setSize(c.getString(c.getColumnIndexOrThrow("size")));
                m.setDate(c.getString(c.getColumnIndexOrThrow("date")));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The file path of the song, or null.
     */
    public String getMusicPath(int id) {
        Cursor c = getReadableDatabase().rawQuery("SELECT path FROM " + T_MUSIC + " WHERE id = ?",
                new String[]{String.valueOf(id)});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The id of the first song, or def when the table is empty.
     */
    public int getFirstId(int def) {
        // Ordering by id with LIMIT 1 returns the smallest id, which is the earliest song still
        // stored.
        Cursor c = getReadableDatabase().rawQuery("SELECT id FROM " + T_MUSIC + " ORDER BY id LIMIT 1", new String[0]);
        try {
            return c.moveToFirst() ? c.getInt(0) : def;
        } finally {
            c.close();
        }
    }

    /**
     * The song after currentId in ids: play mode 1 picks a random one, any other mode goes in
     * order and wraps around. -1 when ids is empty; the first id when currentId is not in ids.
     */
    public int getNextMusic(ArrayList<Integer> ids, int currentId, int playMode) {
        return step(ids, currentId, playMode, 1);
    }

    /**
     * The song before currentId in ids; play modes as in getNextMusic.
     */
    public int getPreMusic(ArrayList<Integer> ids, int currentId, int playMode) {
        return step(ids, currentId, playMode, -1);
    }

    /**
     * For example, ids [4, 7, 9] with currentId 9 and direction 1 give index 2 and (2+1+3)%3 = 0,
     * which returns 4. Going back from 4 gives (0-1+3)%3 = 2, which returns 9. Adding size keeps
     * the sum non-negative before the modulo. The random pick of mode 1 may return currentId
     * itself.
     */
    private int step(ArrayList<Integer> ids, int currentId, int playMode, int direction) {
        if (ids == null || ids.isEmpty()) {
            return -1;
        }
        if (playMode == 1) {
            return ids.get(random.nextInt(ids.size()));
        }
        // ArrayList has no indexOf(int), so currentId is boxed and matched with equals against the
        // stored Integers.
        int index = ids.indexOf(currentId);
        if (index < 0) {
            return ids.get(0);
        }
        return ids.get((index + direction + ids.size()) % ids.size());
    }
}
