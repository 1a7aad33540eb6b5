/* Stand-in for AXVideoTimelineView (com.aghajari.axvideotimelineview, not served here): a strip
 * that shows frames of the video it is given, taken with the platform's MediaMetadataRetriever.
 * Only the members the app uses. */
package com.aghajari.axvideotimelineview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AXVideoTimelineView extends View {
    private static final int FRAMES = 8;

    private String videoPath;
    private long videoLength;
    private List<Bitmap> frames = new ArrayList<>();

    public AXVideoTimelineView(Context context) {
        this(context, null);
    }

    public AXVideoTimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AXVideoTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPath(File file) {
        setVideoPath(file.getAbsolutePath());
    }

    /** Reads the video's length and frames off the main thread, then redraws. */
    public void setVideoPath(final String path) {
        videoPath = path;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<Bitmap> list = new ArrayList<>();
            long length = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                length = d == null ? 0 : Long.parseLong(d);
                for (int i = 0; i < FRAMES; i++) {
                    Bitmap b = retriever.getFrameAtTime(length * 1000L * i / FRAMES);
                    if (b != null) {
                        list.add(b);
                    }
                }
            } catch (Throwable ignored) {
            } finally {
                try {
                    retriever.release();
                } catch (Throwable ignored) {
                }
            }
            final long len = length;
            main.post(() -> {
                if (path.equals(videoPath)) {
                    videoLength = len;
                    frames = list;
                    invalidate();
                }
            });
        }, "timeline-frames").start();
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getVideoLength() {
        return videoLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frames.isEmpty()) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int step = w / frames.size();
        Rect dst = new Rect();
        for (int i = 0; i < frames.size(); i++) {
            int left = getPaddingLeft() + i * step;
            dst.set(left, getPaddingTop(), left + step, getHeight() - getPaddingBottom());
            canvas.drawBitmap(frames.get(i), null, dst, null);
        }
    }
}
