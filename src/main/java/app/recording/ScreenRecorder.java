/*
 * Writes a screen-session recording to an MP4 file in a DCIM subfolder through the FrameReader
 * singleton. Video is timestamped in 90 kHz ticks and audio in 44.1 kHz units, both derived from
 * elapsed milliseconds. startRecording must run first, because it sets active, creates the file,
 * opens the recorder and seeds lastFrameTime. writeVideoFrame drops frames until a key frame
 * arrives, then starts or pads the audio, and updateElapsedTime resends the last frame across gaps
 * longer than a second. stopRecording flushes, closes the recorder and trims the folder to its
 * configured size.
 */
package app.recording;

import android.os.Environment;
import android.os.SystemClock;

import com.fennetra.viewer.session.utils.FrameReader;
import com.fennetra.viewer.session.utils.socket.SessionSocket;
import com.fennetra.viewer.utils.ViewerUtils;
import com.fennetra.viewer.utils.KeyUtils;

import androidx.privacysandbox.ads.adservices.java.internal.a_2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public final class ScreenRecorder {
   /**
    * Set by startRecording and cleared by stopRecording; writeVideoFrame ignores frames while it
    * is false.
    */
   public boolean active;
   /**
    * True for Mac or Windows hosts, and only then does writeVideoFrame start or pad audio.
    */
   public boolean audioEnabled;
   /**
    * When true, audio is still started but gaps are never padded with zeroed chunks.
    */
   public boolean audioOnly;
   /**
    * Set by the first writeAudio call, so only the first accepted video frame sends the fixed byte
    * array.
    */
   public boolean audioStarted;
   public boolean audioSupported;
   /**
    * Total recorded milliseconds; its value before a frame's delta is added becomes that frame's
    * timestamp.
    */
   public long durationMs;
   /**
    * Kept so updateElapsedTime can resend it when no new frame arrives.
    */
   public byte[] lastFrame;
   public long lastFrameTime;
   /**
    * Milliseconds of a padded gap too short for a whole 23 ms chunk, carried into the next gap.
    */
   public long audioRemainder;
   public long lastAudioTime;
   /**
    * Milliseconds of audio written so far, from which the next audio timestamp is derived.
    */
   public long sampleCount;
   /**
    * False until a key frame is written, so earlier frames are dropped; stopRecording clears it.
    */
   public boolean recording;
   public boolean stopped;

   /**
    * Only recording files count toward the limit. Once the limit is exceeded, every recording
    * except the entry sorted last by modification time is deleted, not just enough to fall under
    * the limit. The spared entry is the newest file of any kind, and a folder with fewer than two
    * entries is left alone.
    */
   public static void trimOldRecordings(File folder, long maxBytes) {
        File[] files = folder.listFiles();
        long total = 0L;
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && ScreenRecorder.isRecordingFile(f)) total += f.length();
            }
        }
        if (total <= maxBytes) return;
        files = folder.listFiles();
        if (files == null || files.length <= 1) return;
        // Oldest first; the newest file is always kept
        Arrays.sort(files, Comparator.comparingLong(new FileTimeKey()));
        for (int i = 0; i < files.length - 1; i++) {
            if (files[i].isFile() && ScreenRecorder.isRecordingFile(files[i])) files[i].delete();
        }
    }

    /**
     * The suffix match is case-sensitive, while the prefix match ignores case and leading spaces,
     * so " desklink_recording_x.mp4" counts but "DeskLink_Recording_x.MP4" does not.
     */
    public static boolean isRecordingFile(File f) {
        String name = f.getName();
        return name.endsWith(".mp4") && name.trim().toLowerCase().startsWith("DeskLink_Recording".toLowerCase());
    }

    /**
     * Returns the new file's absolute path. Audio is enabled for Mac or Windows hosts, but
     * audioSupported is set for Mac only. mkdir creates just the last folder level, so if that
     * fails, createNewFile throws IOException.
     */
    public final String startRecording(String videoMode, boolean audioOnlyMode, String hostName, int videoWidth, int videoHeight) throws IOException {
        this.audioOnly = audioOnlyMode;
        boolean macHost = ViewerUtils.isMacHost(hostName);
        this.audioSupported = macHost;
        this.audioEnabled = macHost || ViewerUtils.isWindowsHost(hostName);
        this.audioStarted = false;
        this.audioRemainder = 0L;
        this.active = true;
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String folderName = KeyUtils.INSTANCE.getSecurePrefs().getString("recordingStoragePath", "FenneTra");
        File dir = new File(dcim, folderName);
        if (!dir.exists()) dir.mkdir();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        Date now = new Date(System.currentTimeMillis());
        // Names follow DeskLink_Recording_yyyyMMdd_HHmmss_<videoMode>.mp4, a form that
        // isRecordingFile matches, so trimming can later delete the file.
        File file = new File(a_2.C(dcim, "/", folderName), "DeskLink_Recording_" + sdf.format(now) + "_" + videoMode + ".mp4");
        file.createNewFile();
        String path = file.getAbsolutePath();
        FrameReader.getInstance().initRecorderFile(path, videoWidth, videoHeight, SessionSocket.instance.recordingMode);
        // Seeds the clock so the first frame's delta is measured from the start of recording.
        this.lastFrameTime = SystemClock.elapsedRealtime();
        return path;
    }

    /**
     * Does nothing before the first frame. After a stall of more than 1000 ms, for example 1500
     * ms, it adds 1500 to durationMs and resends the last frame, whose own delta is near zero
     * because lastFrameTime was just reset.
     */
    public final void updateElapsedTime() {
        if (this.lastFrame == null) return;
        long now = SystemClock.elapsedRealtime();
        if (now - this.lastFrameTime > 1000L) {
            long elapsed = SystemClock.elapsedRealtime();
            long delta = elapsed - this.lastFrameTime;
            this.durationMs += delta;
            this.lastFrameTime = SystemClock.elapsedRealtime();
            this.writeVideoFrame(this.lastFrame);
        }
    }

    /**
     * The duration is 23 ms for a fixed chunk, otherwise the time since the previous variable-size
     * call. The timestamp covers audio written before this call, for example sampleCount 1000
     * gives 1000 * 44100 / 1000 = 44100, and sampleCount then grows by this call's duration. The
     * bytes go through the same FrameReader call as video with both flags false, and a null array
     * still advances sampleCount.
     */
    public final void writeAudio(byte[] silence, boolean useFixedFrameSize) {
        this.audioStarted = true;
        long audioDur;
        if (!useFixedFrameSize) {
            long now = SystemClock.elapsedRealtime();
            audioDur = now - this.lastAudioTime;
            this.lastAudioTime = now;
        } else {
            audioDur = 23L;
        }
        long pts = this.sampleCount * 44100L / 1000L;
        this.sampleCount += audioDur;
        if (silence != null) {
            FrameReader.getInstance().recordVideo(silence, pts, audioDur, false, false);
        }
    }

    /**
     * Resends the last frame for any final gap before closing, then clears active so later frames
     * are ignored. The limit is in megabytes, so "500" becomes 524288000 bytes, and 0 skips
     * trimming. A non-numeric limit throws after the recorder is already closed; like any
     * exception here, it is printed and swallowed.
     */
    public final void stopRecording() {
        try {
            this.updateElapsedTime();
            this.recording = false;
            FrameReader.getInstance().stopRecorder();
            this.active = false;
            String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            File folder = new File(dcim, KeyUtils.INSTANCE.getSecurePrefs().getString("recordingStoragePath", "FenneTra"));
            if (folder.exists()) {
                String sizeStr = KeyUtils.INSTANCE.getSecurePrefs().getString("recordingFolderSize", "0").trim();
                int maxFolderSizeMb = Integer.parseInt(sizeStr);
                if (maxFolderSizeMb != 0) {
                    trimOldRecordings(folder, (long) maxFolderSizeMb * 1048576L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Indexes up to 9 are always read, and index 11 when the first start code matches, so shorter
     * arrays throw. The timestamp uses durationMs before this frame's delta at 90 ticks per
     * millisecond, so 2000 ms gives 180000.
     */
    public final void writeVideoFrame(byte[] frameData) {
        if (!this.active || this.stopped) return;
        boolean isKeyFrame;
        // Key frame: start code 00 00 00 01 followed by the expected NAL header bytes
        if (frameData[6] == 0 && frameData[7] == 0 && frameData[8] == 0 && frameData[9] == 1) {
            isKeyFrame = frameData[11] == 66;
        } else {
            isKeyFrame = frameData[0] == 0 && frameData[1] == 0 && frameData[2] == 0 && frameData[3] == 1 && (frameData[5] == 66 || frameData[4] == 64);
        }
        if (!isKeyFrame && !this.recording) return;
        this.lastFrame = frameData;
        long now = SystemClock.elapsedRealtime();
        long delta = now - this.lastFrameTime;
        this.lastFrameTime = now;
        long elapsedMs = this.durationMs;
        this.durationMs = elapsedMs + delta;
        long pts = 90L * elapsedMs;
        FrameReader.getInstance().recordVideo(frameData, pts, delta, isKeyFrame, true);
        this.recording = true;
        // Audio follows video only for Mac or Windows hosts.
        if (!this.audioEnabled) return;
        if (!this.audioStarted) {
            byte[] silence = {33, 25, 79, 49, -77, 8, 64, 40, 11, 26, 49, 22, -95, -6, 124, -13, -59, 121, -26, 92, -30, -2, 124, -17, -81, 30, 117, 83, -97, 103, -4, 115, 95, 62, -39, -58, 73, 97, -12, 71, 122, 96, 103, -56, -58, 32, -1, 55, -89, -34, 113, 8, -25, 44, 115, 36, -128, -72, 52, 59, -38, 62, -61, 53, 16, 72, 14, -96, 55, 89, -63, -111, 79, -4, 10, 3, -58, -113, -123, -88, 126, -97, 45, 115, -25, -33, -30, -13, -115, -13, -25, -68, -41, -102, -36, -81, -69, -3, -99, 79, 127, -114, 120, 73, 97, 43, -37, 59, -97, 110, -49, -99, -92, -103, -52, 10, -104, 90, 71, -62, 88, -93, 54, 5, 83, 41, -56, 48, -57, -128};
            this.writeAudio(silence, false);
            return;
        }
        if (this.audioOnly) return;
        long now2 = SystemClock.elapsedRealtime();
        long deltaAudio = this.lastAudioTime;
        // Adding audioRemainder keeps partial chunks from earlier gaps from being lost.
        long totalDelta = now2 - deltaAudio + this.audioRemainder;
        if (totalDelta <= 100L) return;
        // Fill the audio gap with zeroed 23 ms chunks
        this.audioRemainder = totalDelta % 23L;
        // A 250 ms gap gives 10 chunks, which cover 230 ms, and leaves 20 ms in audioRemainder.
        int chunks = (int) (totalDelta / 23L);
        for (int i = 0; i < chunks; i++) {
            byte[] chunk = new byte[120];
            this.writeAudio(chunk, true);
        }
        // Reset only after padding, so a gap of 100 ms or less keeps growing until it crosses the
        // threshold.
        this.lastAudioTime = now2;
    }
}
