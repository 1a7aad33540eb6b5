/* Stand-in for AXVideoTimelineView (com.aghajari.axvideotimelineview, not served here): a strip
 * that shows frames of the video it is given side by side. Debian's `ffprobe` reads the video's
 * length and `ffmpeg` (run as the FFmpegKit stand-in runs it) writes FRAMES frames spread over it
 * as PNG files to a temp dir, which BitmapFactory decodes. Only the members the app uses. */
package com.aghajari.axvideotimelineview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AXVideoTimelineView extends View {
    private static final int FRAMES = 8;

    private String videoPath;
    private List<Bitmap> frames = new ArrayList<>();

    public AXVideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the video's frames off the main thread, then redraws. */
    public void setVideoPath(File file) {
        final String path = file.getAbsolutePath();
        videoPath = path;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<Bitmap> list = new ArrayList<>();
            try {
                String length = run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                        "-of", "csv=p=0", path).trim();
                File dir = Files.createTempDirectory("timeline").toFile();
                run("ffmpeg", "-v", "error", "-i", path, "-vf", "fps=" + FRAMES + "/" + length,
                        "-frames:v", String.valueOf(FRAMES), new File(dir, "%d.png").getPath());
                for (int i = 1; i <= FRAMES; i++) {
                    File f = new File(dir, i + ".png");
                    if (f.exists()) {
                        byte[] png = Files.readAllBytes(f.toPath());
                        list.add(BitmapFactory.decodeByteArray(png, 0, png.length));
                        f.delete();
                    }
                }
                dir.delete();
            } catch (Exception ignored) {
            }
            main.post(() -> {
                if (path.equals(videoPath)) {
                    frames = list;
                    invalidate();
                }
            });
        }, "timeline-frames").start();
    }

    /** Runs the program to its end and returns what it wrote to stdout. */
    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .redirectInput(new File("/dev/null"))
                .start();
        String out;
        try (InputStream in = p.getInputStream()) {
            out = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        p.waitFor();
        return out;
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
