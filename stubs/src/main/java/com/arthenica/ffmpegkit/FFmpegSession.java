/* Stand-in for FFmpegKit's FFmpegSession (com.arthenica:ffmpeg-kit, not served here): the result of
 * one `ffmpeg` run made by the FFmpegKit stand-in. */
package com.arthenica.ffmpegkit;

import java.util.Arrays;
import java.util.List;

public class FFmpegSession {
    private final ReturnCode returnCode;
    private final String output;

    FFmpegSession(ReturnCode returnCode, String output) {
        this.returnCode = returnCode;
        this.output = output;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** The program's log (stdout and stderr), one entry per line. */
    public List<String> getAllLogs() {
        return Arrays.asList(output.split("\n"));
    }
}
