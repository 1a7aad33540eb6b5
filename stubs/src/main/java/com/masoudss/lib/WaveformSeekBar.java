/* Stand-in for WaveformSeekBar (com.masoudss.lib, a JitPack library not served here): a view that
 * draws the waveform of an audio file as bars, coloured up to progress/maxProgress. The sample is
 * computed from the file given to setSampleFrom: it is decoded to PCM with the platform's
 * MediaExtractor/MediaCodec (in place of the Amplituda decoder) and each bar is the peak of its
 * slice. Only the members the app uses. */
package com.masoudss.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class WaveformSeekBar extends View {
    private static final int BARS = 100;

    private int[] sample;
    private float progress = 0f;
    private float maxProgress = 100f;
    private int waveBackgroundColor = 0xFFD7DCE4;
    private int waveProgressColor = 0xFFEF574D;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveformSeekBar(Context context) {
        this(context, null);
    }

    public WaveformSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int[] getSample() {
        return sample;
    }

    public void setSample(int[] sample) {
        this.sample = sample;
        invalidate();
    }

    public void setSampleFrom(int[] samples) {
        setSample(samples);
    }

    public void setSampleFrom(String path) {
        setSampleFrom(new File(path));
    }

    /** Decodes the file off the main thread and shows its waveform when done. */
    public void setSampleFrom(final File audio) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final int[] s = computeSample(audio, BARS);
            main.post(() -> setSample(s));
        }, "waveform-sample").start();
    }

    /** The peak absolute PCM value of each of `bars` equal slices of the decoded audio; an empty
     * array when the file cannot be decoded. */
    public static int[] computeSample(File audio, int bars) {
        List<Integer> peaks = new ArrayList<>();
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(audio.getAbsolutePath());
            int track = -1;
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    format = f;
                    break;
                }
            }
            if (track < 0) {
                return new int[0];
            }
            extractor.selectTrack(track);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            int chunkPeak = 0;
            int chunkCount = 0;
            // Peaks are first taken per 1024 PCM values, then grouped into the bars.
            while (!outputDone) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        ByteBuffer buf = codec.getInputBuffer(in);
                        int size = extractor.readSampleData(buf, 0);
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out >= 0) {
                    ByteBuffer buf = codec.getOutputBuffer(out);
                    if (buf != null && info.size > 0) {
                        buf.position(info.offset);
                        buf.limit(info.offset + info.size);
                        ShortBuffer pcm = buf.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                        while (pcm.hasRemaining()) {
                            chunkPeak = Math.max(chunkPeak, Math.abs((int) pcm.get()));
                            if (++chunkCount == 1024) {
                                peaks.add(chunkPeak);
                                chunkPeak = 0;
                                chunkCount = 0;
                            }
                        }
                    }
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                }
            }
            if (chunkCount > 0) {
                peaks.add(chunkPeak);
            }
        } catch (Throwable e) {
            return new int[0];
        } finally {
            try {
                if (codec != null) {
                    codec.stop();
                    codec.release();
                }
            } catch (Throwable ignored) {
            }
            extractor.release();
        }
        return group(peaks, bars);
    }

    static int[] group(List<Integer> peaks, int bars) {
        if (peaks.isEmpty()) {
            return new int[0];
        }
        int n = Math.min(bars, peaks.size());
        int[] result = new int[n];
        for (int i = 0; i < peaks.size(); i++) {
            int b = (int) ((long) i * n / peaks.size());
            result[b] = Math.max(result[b], peaks.get(i));
        }
        return result;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public int getWaveBackgroundColor() {
        return waveBackgroundColor;
    }

    public void setWaveBackgroundColor(int color) {
        this.waveBackgroundColor = color;
        invalidate();
    }

    public int getWaveProgressColor() {
        return waveProgressColor;
    }

    public void setWaveProgressColor(int color) {
        this.waveProgressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sample == null || sample.length == 0) {
            return;
        }
        int top = 1;
        for (int v : sample) {
            top = Math.max(top, v);
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float step = width / sample.length;
        float cy = getPaddingTop() + height / 2f;
        float done = maxProgress <= 0 ? 0 : progress / maxProgress * width;
        for (int i = 0; i < sample.length; i++) {
            float x = getPaddingLeft() + i * step;
            float h = Math.max(2f, height * sample[i] / top);
            paint.setColor(x - getPaddingLeft() < done ? waveProgressColor : waveBackgroundColor);
            canvas.drawRect(x + step * 0.2f, cy - h / 2f, x + step * 0.8f, cy + h / 2f, paint);
        }
    }
}
