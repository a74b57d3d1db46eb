package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;

import java.io.IOException;

/**
 * Encodes screen video as AVC, plus optional mono AAC audio, into an MPEG-4 file. Both drain
 * methods share one muxer, which starts only after every enabled track has been added.
 */
public final class ScreenEncoder {
    static final int SYNC_FRAME_INTERVAL = 30; // request a sync frame every N frames
    public Surface inputSurface;
    public MediaMuxer muxer;
    public final boolean audioEnabled;
    public MediaCodec videoCodec;
    public MediaCodec audioCodec;
    public int videoTrack;
    public int audioTrack;
    public boolean muxerStarted;
    public int frameCount;
    public final MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
    public final MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
    public long lastVideoPts;
    public long lastAudioPts;

    public ScreenEncoder(int width, int height, int rotation, int videoBitrate, boolean enableAudio, int audioBitrate, int audioSampleRate, DocFile fileToWrite) throws IOException {
        this.videoCodec = configure(width, height, videoBitrate);
        // The input surface must be created after configure and before start, as MediaCodec
        // requires.
        this.inputSurface = videoCodec.createInputSurface();
        startCodec(videoCodec);

        this.audioEnabled = enableAudio;
        if (audioEnabled) {
            // The audio codec exists only when audio is enabled. Otherwise it stays null and
            // drainAudioEncoder returns early.
            this.audioCodec = configure(audioSampleRate, audioBitrate);
            startCodec(audioCodec);
        }

        var app = (MainApp) ActivityTracker.getApp();
        try {
            // With scoped storage on O and later, the file is written through a descriptor; otherwise
            // it is written by path.
            if (PrefWnd.isScopedStorageSdk()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ParcelFileDescriptor fileDesc = null;
                    try {
                        fileDesc = fileToWrite.openFileDescriptor2(app);
                        muxer = new MediaMuxer(fileDesc.getFileDescriptor(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    } finally {
                        if (fileDesc != null) {
                            IoUtil.close(fileDesc);
                        }
                    }
                } else {
                    String path = fileToWrite.getPath();
                    // If the file is not writable, muxer stays null and no orientation hint is set.
                    if (fileToWrite.isWritable()) {
                        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    }
                }
            } else {
                String path = fileToWrite.getPath();
                muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            }
        } catch (IOException e) {
            release();
            throw e;
        }

        if (muxer != null) {
            muxer.setOrientationHint(rotation);
        }

        // -1 marks a track that has not been added yet.
        videoTrack = audioTrack = -1;
        muxerStarted = false;
        frameCount = 0;
        lastVideoPts = lastAudioPts = 0;
    }

    private MediaCodec configure(int width, int height, int videoBitrate) throws IOException {
        var format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, videoBitrate);
        // 30 fps with a key frame every 5 seconds.
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);

        var codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return codec;
    }

    private MediaCodec configure(int audioSampleRate, int audioBitrate) throws IOException {
        var format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, audioSampleRate, 1);
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, audioBitrate);
        // Requests input buffers of at least 16384 bytes for queued PCM chunks.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);

        var codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return codec;
    }

    private static void startCodec(MediaCodec codec) {
        codec.start();
    }

    public void drainVideoEncoder(boolean endOfStream) throws IOException {
        // At end of stream, draining continues until the EOS buffer comes out. Otherwise it
        // returns once no output is ready.
        if (endOfStream) {
            videoCodec.signalEndOfInputStream();
        }
        while (true) {
            // Each dequeue waits up to 10 000 microseconds, which is 10 ms.
            int index = videoCodec.dequeueOutputBuffer(videoInfo, 10_000);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A track can be added only before the muxer starts, so a second format change
                // cannot be taken.
                if (muxerStarted) {
                    throw new RuntimeException("video encoder output format twice");
                }
                var format = videoCodec.getOutputFormat();
                videoTrack = muxer.addTrack(format);
                // The muxer starts once every enabled track exists: video alone, or video plus
                // audio.
                boolean ok = !audioEnabled ? (videoTrack != -1) : (videoTrack != -1 && audioTrack != -1);
                if (ok) {
                    muxer.start();
                    muxerStarted = true;
                }
            } else if (index < 0) {
                // ignore other negative values
            } else {
                var content = videoCodec.getOutputBuffer(index);
                if (content == null) {
                    throw new RuntimeException("video encoderOutputBuffer " + index + " was null");
                }
                // Codec config data is already carried in the track format, so it is not written
                // as a sample.
                if ((videoInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    videoInfo.size = 0;
                }
                if (videoInfo.size > 0) {
                    if (!muxerStarted) {
                        throw new RuntimeException("video encoder muxer hasn't started");
                    }
                    content.position(videoInfo.offset);
                    content.limit(videoInfo.offset + videoInfo.size);
                    // Counts written frames only. Example: the 30th, 60th and 90th each request a
                    // sync frame.
                    if (++frameCount % SYNC_FRAME_INTERVAL == 0) {
                        // Periodically request a sync frame
                        var params = new Bundle();
                        params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                        videoCodec.setParameters(params);
                    }
                    // Samples whose timestamp does not exceed the last written one are dropped,
                    // which keeps the track strictly increasing. A first sample at time 0 is
                    // dropped as well.
                    if (videoInfo.presentationTimeUs > lastVideoPts) {
                        lastVideoPts = videoInfo.presentationTimeUs;
                        muxer.writeSampleData(videoTrack, content, videoInfo);
                    }
                }
                // Every dequeued buffer is released, whether or not it was written, so the codec
                // can reuse it.
                videoCodec.releaseOutputBuffer(index, false /* render */);
                // Outside end of stream, at most one buffer is handled per call.
                if ((videoInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 || !endOfStream) {
                    break;
                }
            }
        }
    }

    public void drainAudioEncoder(boolean endOfStream) throws IOException {
        if (!audioEnabled) return;

        if (endOfStream) {
            // Audio end of stream is signalled by queueing an empty input buffer flagged EOS.
            queueAudioFrame(System.nanoTime(), null, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        while (true) {
            int index = audioCodec.dequeueOutputBuffer(audioInfo, 10_000);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (muxerStarted) {
                    throw new RuntimeException("audio encoder output format twice");
                }
                var format = audioCodec.getOutputFormat();
                audioTrack = muxer.addTrack(format);
                // Audio is enabled here, so both tracks are required before starting.
                if (videoTrack != -1 && audioTrack != -1) {
                    muxer.start();
                    muxerStarted = true;
                }
            } else if (index < 0) {
                // ignore other negative values
            } else {
                var content = audioCodec.getOutputBuffer(index);
                if (content == null) {
                    throw new RuntimeException("audio encoderOutputBuffer " + index + " was null");
                }
                if ((audioInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    audioInfo.size = 0;
                }
                if (audioInfo.size > 0) {
                    if (!muxerStarted) {
                        throw new RuntimeException("audio encoder muxer hasn't started");
                    }
                    content.position(audioInfo.offset);
                    content.limit(audioInfo.offset + audioInfo.size);
                    if (audioInfo.presentationTimeUs > lastAudioPts) {
                        lastAudioPts = audioInfo.presentationTimeUs;
                        muxer.writeSampleData(audioTrack, content, audioInfo);
                    }
                }
                audioCodec.releaseOutputBuffer(index, false /* render */);
                if ((audioInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 || !endOfStream) {
                    break;
                }
            }
        }
    }

    public void queueAudioFrame(long presentationTimeNs, byte[] pcmData, int size, int flags) {
        try {
            // Blocks until an input buffer is free.
            int index = audioCodec.dequeueInputBuffer(-1);
            if (index >= 0) {
                var buffer = audioCodec.getInputBuffer(index);
                buffer.clear();
                if (pcmData != null && size > 0) {
                    buffer.put(pcmData, 0, size);
                }
                // Converts nanoseconds to microseconds: 1 500 000 ns becomes 1 500 us.
                long ptsUs = presentationTimeNs / 1000;
                audioCodec.queueInputBuffer(index, 0, size, ptsUs, flags);
            }
        } catch (Throwable t) {
            Log2.error((MainApp) ActivityTracker.getApp(), "", t);
        }
    }

    public void release() throws IOException {
        // Each codec is stopped before release, and the field is nulled so a repeat call skips it.
        if (videoCodec != null) {
            videoCodec.stop();
            videoCodec.release();
            videoCodec = null;
        }
        if (audioCodec != null) {
            audioCodec.stop();
            audioCodec.release();
            audioCodec = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (muxer != null) {
            try {
                // stop throws IllegalStateException if the muxer never started, for example when
                // no track was added; that case is ignored.
                muxer.stop();
            } catch (IllegalStateException ignored) {
            } catch (Exception e) {
                Log2.error((MainApp) ActivityTracker.getApp(), "stop muxer", e);
            }

            // Release is attempted even if stop failed.
            try {
                muxer.release();
            } catch (Exception e) {
                Log2.error((MainApp) ActivityTracker.getApp(), "release muxer", e);
            }
            muxer = null;
        }
        muxerStarted = false;
    }
}
