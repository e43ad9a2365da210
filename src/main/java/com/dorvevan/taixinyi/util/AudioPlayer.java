/*
 * Plays raw PCM audio, streamed in chunks through one shared AudioTrack fixed at 4000 Hz, mono,
 * 8-bit. getInstance creates the single player on first use; initTrack must run before play and
 * writeAudio, which use the track without a check, and release stops and frees it.
 */
package com.dorvevan.taixinyi.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class AudioPlayer {
    int sampleRate;
    int channelConfig;
    int audioFormat;
    AudioTrack audioTrack;
    public static AudioPlayer instance;

    public static AudioPlayer getInstance() {
        if (instance == null) {
            //采样率4000Hz，单声道，每个样本8bit
            instance = new AudioPlayer(4000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_8BIT);
        }
        return instance;
    }

    private AudioPlayer(int sampleRate, int channelConfig, int audioFormat) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
    }

    //写入音频数据进行播放
    public void writeAudio(byte[] buffer, int offsetInBytes, int sizeInBytes) {
        // Null or empty buffers are skipped, and a write failure is only logged, so later chunks
        // are still written.
        if (buffer != null && buffer.length != 0) {
            try {
                audioTrack.write(buffer, offsetInBytes, sizeInBytes);
            } catch (Exception e) {
                Log.i("MyAudioTrack", "catch exception...");
            }
        }
    }

    public void initTrack() {
        int minBufSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // Stream mode with a 4096-byte buffer lets writeAudio feed data as it arrives.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, 4096, AudioTrack.MODE_STREAM);
    }

    public void play() {
        audioTrack.play();
    }

    /**
     * Does nothing if initTrack never ran; if stop throws IllegalStateException, it is printed and
     * release is skipped.
     */
    public void release() {
        if (audioTrack != null) {
            try {
                audioTrack.stop();
                audioTrack.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
