/* Stand-in for WaveformSeekBar (com.masoudss.lib, a JitPack library not served here): a view that
 * draws the waveform of an audio file as bars, coloured up to progress/maxProgress. The sample is
 * computed from the file given to setSampleFrom: Debian's `ffmpeg` (run as the FFmpegKit stand-in
 * runs it) decodes it to mono 16-bit PCM at 8 kHz on its stdout, and each bar is the peak of its
 * slice. Only the members the app uses. */
package com.masoudss.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class WaveformSeekBar extends View {
    private static final int BARS = 100;

    private int[] sample;
    private float progress = 0f;
    private float maxProgress = 100f;
    private int waveBackgroundColor = 0xFFD7DCE4;
    private int waveProgressColor = 0xFFEF574D;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveformSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes the file off the main thread and shows its waveform when done. */
    public void setSampleFrom(final File audio) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final int[] s = computeSample(audio);
            main.post(() -> {
                sample = s;
                invalidate();
            });
        }, "waveform-sample").start();
    }

    /** The peak absolute PCM value of each of BARS equal slices of the audio that `ffmpeg`
     * decodes; an empty array when it decodes none. */
    private static int[] computeSample(File audio) {
        byte[] data;
        try {
            Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", audio.getAbsolutePath(),
                    "-f", "s16le", "-ac", "1", "-ar", "8000", "-")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .redirectInput(new File("/dev/null"))
                    .start();
            try (InputStream in = p.getInputStream()) {
                data = in.readAllBytes();
            }
            p.waitFor();
        } catch (Exception e) {
            return new int[0];
        }
        ShortBuffer pcm = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int count = pcm.remaining();
        int[] result = new int[Math.min(BARS, count)];
        for (int i = 0; i < count; i++) {
            int b = (int) ((long) i * result.length / count);
            result[b] = Math.max(result[b], Math.abs(pcm.get(i)));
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

    public void setWaveBackgroundColor(int color) {
        this.waveBackgroundColor = color;
        invalidate();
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
