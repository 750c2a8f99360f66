/*
 * Stand-in for mobile-ffmpeg's FFmpeg: execute() runs the system's `ffmpeg` program with the
 * caller's arguments unchanged, discards its output, waits for it and returns its exit code
 * (0 on success; 1 when it cannot be run).
 */
package com.arthenica.mobileffmpeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    public static int execute(String[] arguments) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.addAll(Arrays.asList(arguments));
        try {
            Process p = new ProcessBuilder(cmd)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            p.getOutputStream().close();
            return p.waitFor();
        } catch (Exception e) {
            return 1;
        }
    }
}
