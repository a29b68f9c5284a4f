/*
 * Holds one process-wide MediaPlayer wrapper, created lazily by getInstance. Its start and pause
 * calls go to whichever player was last created. Both initialize methods replace player with the
 * result of MediaPlayer.create, which returns null when the media can't be prepared. Calling start
 * or pause before initialization, or after a failed create, throws NullPointerException.
 */
package com.obnetra.hareramaharekrishnabhajans;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class MyMediaPlayer {
    public static String i;
    private static String defaultSongId;
    private static String instanceSongId;
    private static MyMediaPlayer refrence = null;
    public MediaPlayer player;
    Uri uri;
    String us = null;

    public MyMediaPlayer(String songId) {
        // instanceSongId is static, so every construction overwrites it for all instances.
        instanceSongId = songId;
    }

    public static MyMediaPlayer getInstance() {
        if (refrence == null) {
            refrence = new MyMediaPlayer(defaultSongId);
            i = defaultSongId;
        }
        return refrence;
    }

    public void initalizeMediaPlayer(Context context, Uri musicId, String currentSongId) {
        this.player = MediaPlayer.create(context, musicId);
    }

    public void initalizeMediaPlayer1(Context context, Uri musicId) {
        this.player = MediaPlayer.create(context, musicId);
    }

    public void startPlaying() {
        this.player.start();
    }

    public void stopPlaying() {
        this.player.pause();
    }

    public void stopMusic() {
        this.player.pause();
    }
}
