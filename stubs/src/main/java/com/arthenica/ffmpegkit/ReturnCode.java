/* Stand-in for FFmpegKit's ReturnCode (com.arthenica:ffmpeg-kit, not served here): the exit code
 * of the `ffmpeg` program run by the FFmpegKit stand-in. */
package com.arthenica.ffmpegkit;

public class ReturnCode {
    private final int value;

    ReturnCode(int value) {
        this.value = value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == 0;
    }
}
