// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records a voice message (AMR) with MediaRecorder into a file this class opens and hands to the
 * recorder. While recording it sends the handler a message about every 100 ms whose what is the
 * sound level, 0 (quiet) to 13 (loud). The length of a recording is the time between start and
 * stop.
 */
public class VoiceRecorder {
    private static final int LEVELS = 14;
    private static final long LEVEL_INTERVAL_MS = 100;

    private final Handler handler;
    private MediaRecorder recorder;
    private FileOutputStream output;
    private boolean recording;
    private long startTime;
    private String voiceFilePath;

    private final Runnable levelPoller = new Runnable() {
        @Override
        public void run() {
            MediaRecorder current = recorder;
            if (!recording || current == null) {
                return;
            }
            int amplitude = 0;
            try {
                amplitude = current.getMaxAmplitude();
            } catch (RuntimeException ignored) {
            }
            int level = amplitude * LEVELS / 32768;
            handler.sendEmptyMessage(Math.max(0, Math.min(LEVELS - 1, level)));
            handler.postDelayed(this, LEVEL_INTERVAL_MS);
        }
    };

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts recording into dir (the chat's voice directory when null) for a message to toUser.
     * Returns the file path, or null when the recorder could not start.
     */
    public String startRecording(String dir, String toUser, Context context) {
        if (recording) {
            discardRecording();
        }
        File directory = dir != null ? new File(dir) : PathUtil.getInstance().getVoicePath();
        directory.mkdirs();
        File file = new File(directory, getVoiceFileName(toUser));
        voiceFilePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            output = new FileOutputStream(file);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setOutputFile(output.getFD());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            closeOutput();
            file.delete();
            voiceFilePath = null;
            return null;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        handler.post(levelPoller);
        return voiceFilePath;
    }

    /** Stops and keeps the recording; returns its length in seconds, 0 when it failed or was under a second. */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        recording = false;
        handler.removeCallbacks(levelPoller);
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        recorder.release();
        recorder = null;
        closeOutput();
        File file = new File(voiceFilePath);
        if (!stopped || seconds < 1 || !file.isFile()) {
            file.delete();
            return 0;
        }
        return seconds;
    }

    /** Stops and deletes the recording. */
    public void discardRecording() {
        recording = false;
        handler.removeCallbacks(levelPoller);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
        closeOutput();
        if (voiceFilePath != null) {
            new File(voiceFilePath).delete();
        }
    }

    private void closeOutput() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
            output = null;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    /** The file name of a new recording for a message to the user. */
    public String getVoiceFileName(String toUser) {
        return (toUser == null ? "voice" : toUser) + System.currentTimeMillis() + ".amr";
    }
}
