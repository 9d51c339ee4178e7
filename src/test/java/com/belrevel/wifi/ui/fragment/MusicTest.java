package com.belrevel.wifi.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrevel.wifi.JobTestBase;
import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.ui.activity.ControlActivity;
import com.belrevel.wifi.ui.activity.MusicActivity;
import com.belrevel.wifi.ui.activity.MusicSearchActivity;
import com.belrevel.wifi.util.Cmd.AppData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music tab plays a picked song and the microphone page records, both driving the light. */
public class MusicTest extends JobTestBase {

    /**
     * Kept for recreate and for the pause, stop and destroy steps.
     */
    private ActivityController<ControlActivity> controller;
    private ControlActivity control;

    /** Opens lamp1's control screen as the device list does and goes to the music tab. */
    @Before
    public void openMusicTab() {
        // All four permissions are granted up front; the song test withdraws storage access only
        // briefly, to go through the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The control screen gets only a "name" extra, so the lamp's address, version and online
        // state are set in AppData.
        Device lamp = new Device();
        lamp.setMac("AA:BB:CC:00:00:01");
        // Using lamp1's own IP sends the screen's commands to the lamp whose commands awaitLights
        // reads.
        lamp.setIp(lamp1.ip());
        lamp.setName("lamp1");
        lamp.setType(0);
        lamp.setVersion("V1.0");
        lamp.setOnline(true);
        AppData.getInstance().setmDeviceInfo(lamp);
        AppData.getInstance().setVersion("V1.0");
        controller = Robolectric.buildActivity(ControlActivity.class, new Intent().putExtra("name", "lamp1")).setup();
        control = controller.get();
        // Tab index 2 is the music tab.
        controlTabs(control).getTabAt(2).select();
        // Runs due main-looper work without moving the clock.
        idle(0);
    }

    @Test
    @Config(shadows = PlayingSongVisualizer.class)
    public void addedSongPlaysAndItsLoudnessDrivesTheLight() throws Exception {
        ShadowChoreographer.setPaused(true);    // frames only as the clock moves: the spinning disk would draw forever
        // a 2 s song at 8 kHz, a loud second then a quiet one, on the phone and in its media store
        File song = new File(android.os.Environment.getExternalStorageDirectory(), "Music/beat.wav");
        song.getParentFile().mkdirs();
        // wav(8000, 26000, 300) gives 2 × 8000 = 16000 samples: a 44-byte header plus 32000 data
        // bytes, the first second at amplitude 26000 and the second at 300; little-endian order
        // lets getShort read back what was written.
        final ByteBuffer pcm = ByteBuffer.wrap(wav(8000, 26000, 300)).order(ByteOrder.LITTLE_ENDIAN);
        FileOutputStream out = new FileOutputStream(song);
        out.write(pcm.array());
        out.close();
        // what the phone's Visualizer hears: the song's last samples before the player's position, as 8-bit unsigned
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer created, ShadowMediaPlayer shadow) {
                player[0] = created;
            }
        });
        // Must be set before the app creates its Visualizer, because the shadow's constructor
        // copies the static source.
        PlayingSongVisualizer.source = new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getSamplingRate() {
                return 8000 * 1000;     // mHz
            }

            @Override
            public int getWaveForm(byte[] waveform) {
                // Milliseconds × 8 gives the sample index at 8 kHz, capped at 16000, the song's
                // end; e.g. at 200 ms end is 1600, and a 1024-byte capture reads samples 576 to
                // 1599.
                int end = Math.min(16000, player[0].getCurrentPosition() * 8);
                for (int i = 0; i < waveform.length; i++) {
                    // Offset 44 skips the header; indices before the start clamp to sample 0, so
                    // at position 0 every byte comes from the first sample.
                    int sample = pcm.getShort(44 + 2 * Math.max(0, end - waveform.length + i));
                    // Signed 16-bit to unsigned 8-bit: adding 32768 shifts to 0..65535, adding 128
                    // rounds, shifting by 8 scales; sample 0 gives 128, 26000 gives 230, -26000
                    // gives 26, and min keeps 32767 from reaching 256.
                    waveform[i] = (byte) Math.min(255, (sample + 32768 + 128) >> 8);
                }
                return Visualizer.SUCCESS;
            }
        };
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, song.getPath());
        values.put(MediaStore.Audio.Media.TITLE, "beat");
        values.put(MediaStore.Audio.Media.ARTIST, "me");
        values.put(MediaStore.Audio.Media.DURATION, 2000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Tells ShadowMediaPlayer the file lasts 2000 ms with no preparation delay, matching the
        // duration in the store.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));

        View music = fragment(MusicFragment.class).getView();
        music.findViewById(R.id.select_music).performClick();
        // select_music starts MusicActivity; pick is kept so its result can be handed back to the
        // control screen later.
        Intent pick = shadowOf(control).getNextStartedActivity();
        ActivityController<MusicActivity> list = Robolectric.buildActivity(MusicActivity.class, pick).setup();
        // id_button on the list screen starts the search screen.
        list.get().findViewById(R.id.id_button).performClick();
        // the first search: the user grants storage access when the phone asks
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The search screen is built while storage access is denied, so it takes the permission
        // request path.
        final MusicSearchActivity search = Robolectric.buildActivity(MusicSearchActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        search.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(1, new String[0], new int[0]);
        waitUntil("the media store's song listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                idle(20);               // frames go on while the loading dialog spins
                // Exactly one row: the single song inserted above.
                return ((RecyclerView) search.findViewById(R.id.rv)).getAdapter().getItemCount() == 1;
            }
        });
        // Tapping the found song finishes the search screen.
        assertTrue(describe(clickRow(search, 0)).contains("beat.wav"));
        assertTrue(search.isFinishing());

        list.pause().resume();
        // The song now shows as row 0 of the list; tapping it must finish the list screen with
        // RESULT_OK.
        clickRow(list.get(), 0);
        assertTrue(list.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list.get()).getResultCode());

        // effect 201 on the wheel, then the picked song plays
        ViewGroup wheel = (ViewGroup) ((ViewGroup) music.findViewById(R.id.mode_effect_wheelView)).getChildAt(0);
        // Each wheel child whose text is "Effect 201" is clicked.
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if ("Effect 201".equals(((TextView) wheel.getChildAt(i)).getText().toString())) {
                wheel.getChildAt(i).performClick();
            }
        }
        // Returns RESULT_OK with no data for the original pick intent, which starts playback of
        // the picked song.
        shadowOf(control).receiveResult(pick, Activity.RESULT_OK, null);
        idle(200);                      // at 0.2 s: loud
        idle(1200);                     // to 1.4 s, within 500 ms of the last command
        // 550 ms of real time passes, beyond the 500 ms named above, before the quiet part is
        // sampled.
        Thread.sleep(550);
        idle(200);                      // at 1.6 s: quiet
        // Model 201 at brightness 100 while loud, then brightness 1 for the quiet part.
        awaitLights("201/100", "201/1");

        Thread.sleep(550);
        music.findViewById(R.id.btn_play_next).performClick();  // the only song again, from its start
        idle(200);
        // The whole history is matched, so the restarted song adds a third 201/100.
        awaitLights("201/100", "201/1", "201/100");
    }

    @Test
    public void microphoneLoudnessDrivesTheLightWithPauseAndResume() throws Exception {
        // A one-element flag the test flips to switch the source between loud and quiet.
        final boolean[] loud = {true};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Writes 16-bit little-endian samples, low byte first, alternating sign; 20000
                // when loud and 40 when quiet; an odd trailing byte is left untouched.
                for (int i = 0; i + 1 < size; i += 2) {
                    int sample = (i / 2 % 2 == 0 ? 1 : -1) * (loud[0] ? 20000 : 40);
                    buffer[offset + i] = (byte) sample;
                    buffer[offset + i + 1] = (byte) (sample >> 8);
                }
                // Reports every requested byte as read.
                return size;
            }
        });
        // tab_custom shows the microphone page.
        fragment(MusicFragment.class).getView().findViewById(R.id.tab_custom).performClick();
        View microphone = fragment(MicrophoneFragment.class).getView();

        microphone.findViewById(R.id.btn_play).performClick();
        idle(100);
        // Model 200 at brightness 100 while loud; the quiet source should then bring brightness 0.
        awaitLights("200/100");
        loud[0] = false;
        awaitLights("200/100", "200/0");

        microphone.findViewById(R.id.btn_play).performClick();    // pause: plain white
        idle(100);
        // Each call repeats the earlier entries because awaitLights matches the full history in
        // order.
        awaitLights("200/100", "200/0", "17/100");
        loud[0] = true;
        microphone.findViewById(R.id.btn_play).performClick();    // resume
        idle(100);
        awaitLights("200/100", "200/0", "17/100", "200/100");

        microphone.findViewById(R.id.tab_classic).performClick(); // stops: the recording is a whole WAV file
        assertWholeWav();

        fragment(MusicFragment.class).getView().findViewById(R.id.tab_custom).performClick();
        microphone.findViewById(R.id.btn_play).performClick();    // back on the page, a new recording starts
        idle(100);
        // Back on the page the lamp gets 17/100 again before recording resumes at 200/100.
        awaitLights("200/100", "200/0", "17/100", "200/100", "17/100", "200/100");
        controller.pause().stop().destroy();                      // closed while recording: still a whole file
        assertWholeWav();
    }

    /**
     * Checks the file is a finished WAV: it starts with "RIFF", the data size at offset 40 equals
     * the file length minus the 44-byte header, and at least one data byte follows.
     */
    private static void assertWholeWav() throws Exception {
        RandomAccessFile wav = new RandomAccessFile(
                android.os.Environment.getExternalStorageDirectory() + "/recorded_audio.wav", "r");
        byte[] head = new byte[44];
        wav.readFully(head);
        ByteBuffer header = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
        // Offset 40 holds the data chunk size in the 44-byte header, the same layout wav() writes.
        assertEquals(wav.length() - 44, header.getInt(40));
        assertTrue(wav.length() > 44);
        wav.close();
    }

    @Test
    public void microphoneRecordsAfterTheScreenIsRecreated() throws Exception {
        // Only the high byte of each sample is set; the low bytes keep whatever the buffer held.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    buffer[offset + i + 1] = (byte) (i / 2 % 2 == 0 ? 0x4e : 0xb1);    // loud: about +-20000
                }
                return size;
            }
        });
        // recreate returns a new activity instance; control is reassigned because fragment() and
        // the tab lookup read this field.
        control = controller.recreate().get();    // a rotation: the microphone page keeps the screen on
        assertTrue((control.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The music tab has to be selected again on the new instance.
        controlTabs(control).getTabAt(2).select();
        idle(0);
        fragment(MusicFragment.class).getView().findViewById(R.id.tab_custom).performClick();
        View microphone = fragment(MicrophoneFragment.class).getView();
        microphone.findViewById(R.id.btn_play).performClick();
        idle(100);
        awaitLights("200/100");
        microphone.findViewById(R.id.tab_classic).performClick();    // stops recording
    }

    /** The system's media store as the app reads it: the rows added, with the columns asked for. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Rows in insert order; a row's id is its 1-based position.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The first insert returns the content URI with id 1 appended, the second with 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Without storage access every query throws SecurityException, which is what makes the
            // permission step necessary.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("no storage access");
            }
            // Each row gets only the columns asked for, in that order; a column the row lacks
            // comes back null, and selection, arguments and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    /** Visualizer.getCaptureSizeRange is native (null here); each new Visualizer hears the source set. */
    @Implements(Visualizer.class)
    public static class PlayingSongVisualizer extends ShadowVisualizer {
        /**
         * Static because the shadow's constructor cannot take arguments; it must be set before
         * each Visualizer is created.
         */
        static VisualizerSource source;

        public PlayingSongVisualizer() {
            setSource(source);
        }

        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Reports a capture size range of 128 to 1024.
            return new int[] {128, 1024};
        }
    }

    /** 16-bit mono PCM: one second of a 440 Hz tone at each amplitude in turn. */
    private static byte[] wav(int rate, int... amplitudes) throws Exception {
        // One second per amplitude: two amplitudes at 8000 Hz give 16000 samples.
        int samples = rate * amplitudes.length;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        // The standard 44-byte header: RIFF size 36 plus data bytes, a 16-byte fmt chunk, PCM
        // format 1, one channel, the rate, byte rate rate × 2, block align 2, 16 bits, then the
        // data size.
        b.put("RIFF".getBytes("US-ASCII")).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes("US-ASCII"))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes("US-ASCII")).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            // i / rate picks the amplitude for each second; amplitudes must stay within the short
            // range or the cast wraps.
            b.putShort((short) (amplitudes[i / rate] * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return b.array();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment outer : control.getSupportFragmentManager().getFragments()) {
            if (outer instanceof ControlMusicFragment) {
                for (Fragment inner : outer.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(inner)) {
                        return (T) inner;
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lays the list out and taps a row; returns the row. */
    private static View clickRow(Activity activity, int position) {
        // Fetches the row at that position from the activity's rv list before tapping it.
        View row = item((RecyclerView) activity.findViewById(R.id.rv), position);
        row.performClick();
        return row;
    }

    /** Waits until lamp1's LIGHT commands, as "model/bright", hold these in this order. */
    private void awaitLights(final String... expected) throws Exception {
        waitUntil("lights " + Arrays.toString(expected), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Commands with cmd 5 become "model/bright"; a missing field reads as 0.
                List<String> lights = new ArrayList<>();
                for (JSONObject c : lamp1.commands()) {
                    if (c.optInt("cmd") == 5) {
                        lights.add(c.optInt("model") + "/" + c.optInt("bright"));
                    }
                }
                // Greedy in-order match: found advances on each match, so other entries between
                // them are skipped; [201/100, 201/100, 201/1] against [201/100, 201/1] reaches 2
                // and passes.
                int found = 0;
                for (String light : lights) {
                    if (found < expected.length && light.equals(expected[found])) {
                        found++;
                    }
                }
                return found == expected.length;
            }
        });
    }
}
