/*
 * Converts between playback positions in milliseconds, timer text and whole-percent progress,
 * always working at whole-second precision.
 */
package com.example.adapter;

public class Utilities {
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        // Example: 3725000 ms gives hours 1, minutes 2 and seconds 5, printed as "1:2:05"; only
        // seconds are zero-padded, and hours appear only when nonzero.
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) ((milliseconds % 3600000) % 60000 / 1000);
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
        return finalTimerString + minutes + ":" + secondsString;
    }

    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // Both durations drop to whole seconds first, so 90500 of 180000 ms becomes 90/180, which
        // gives 50.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        if (totalSeconds == 0) {
            return 0;
        }
        return Double.valueOf(((double) currentSeconds / totalSeconds) * 100.0d).intValue();
    }

    public int progressToTimer(int progress, int totalDuration) {
        return ((int) ((progress / 100.0d) * (totalDuration / 1000))) * 1000;
    }
}
