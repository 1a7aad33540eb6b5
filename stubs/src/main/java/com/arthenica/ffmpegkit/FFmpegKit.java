/* Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit, not served here): the command is handed, with
 * the same arguments, to Debian's `ffmpeg` program; its real exit code and log come back in the
 * session. Only the members the app calls. */
package com.arthenica.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FFmpegKit {
    /** Runs the command synchronously, like FFmpegKit.execute, and returns its session. */
    public static FFmpegSession execute(String command) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        for (String a : parseArguments(command)) {
            cmd.add(a);
        }
        StringBuilder log = new StringBuilder();
        int code;
        try {
            Process p = new ProcessBuilder(cmd)
                    .redirectErrorStream(true)
                    .redirectInput(new File("/dev/null"))
                    .start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            code = p.waitFor();
            log.append(out.toString("UTF-8"));
        } catch (Exception e) {
            log.append(e.toString());
            code = 1;
        }
        return new FFmpegSession(new ReturnCode(code), log.toString());
    }

    /** Splits a command line the way FFmpegKitConfig.parseArguments does: on spaces, keeping
     * single- or double-quoted parts together. */
    private static String[] parseArguments(String command) {
        List<String> list = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean inSingle = false;
        boolean inDouble = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (c == ' ' && !inSingle && !inDouble) {
                if (cur.length() > 0) {
                    list.add(cur.toString());
                    cur.setLength(0);
                }
            } else if (c == '\'' && !inDouble) {
                inSingle = !inSingle;
            } else if (c == '"' && !inSingle) {
                inDouble = !inDouble;
            } else {
                cur.append(c);
            }
        }
        if (cur.length() > 0) {
            list.add(cur.toString());
        }
        return list.toArray(new String[0]);
    }
}
