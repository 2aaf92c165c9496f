// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated WAV voice-note recorder (not served): the fields the chat screen sets up and fills, and stop/release.
package com.zoho.livechat.android.utils;

import android.app.Activity;
import android.media.AudioRecord;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A WAV recorder the chat screen builds field by field: it writes the 44-byte header itself,
 * {@link M_2} appends the samples, and {@link #b()} patches the sizes into the header.
 */
public class Q_2 {
    /** Sample rates the recorder can use, in Hz, lowest first. */
    public static final int[] t = {8000, 11025, 22050, 44100};

    /** The record overlay the recording belongs to. */
    public View a;
    /** The screen that records. */
    public Activity b;
    public ThreadPoolExecutor c;
    /** The platform recorder; null until set up. */
    public AudioRecord d;
    /** Path of the output file; null until attached. */
    public String e;
    public N_2 f;
    public boolean g;
    public boolean h;
    public boolean i;
    public boolean j;
    /** The open output file. */
    public RandomAccessFile k;
    /** Channels. */
    public short l;
    /** Sample rate in Hz. */
    public int m;
    /** Bits per sample. */
    public short n;
    /** Buffer size in bytes. */
    public int o;
    /** Frames between position notifications. */
    public int p;
    /** Read buffer for one notification period. */
    public byte[] q;
    /** Sample bytes written so far. */
    public int r;
    public Object s;

    /**
     * Stops a running recording and closes the file with the RIFF and data sizes filled in (both
     * were written as 0); in any other state the recorder becomes ERROR.
     */
    public void b() {
        if (f != N_2.RECORDING) {
            f = N_2.ERROR;
            return;
        }
        d.stop();
        try {
            k.seek(4);
            k.writeInt(Integer.reverseBytes(36 + r));
            k.seek(40);
            k.writeInt(Integer.reverseBytes(r));
            k.close();
        } catch (IOException ex) {
            Log.e(Q_2.class.getName(), "I/O exception occured while closing output file");
            f = N_2.ERROR;
            return;
        }
        f = N_2.STOPPED;
    }

    /**
     * Releases the recorder: a running recording is stopped first; a prepared file that never got
     * samples is closed and deleted.
     */
    public void a() {
        if (f == N_2.RECORDING) {
            b();
        } else if (f == N_2.READY) {
            try {
                k.close();
            } catch (IOException ex) {
                Log.e(Q_2.class.getName(), "I/O exception occured while closing output file");
            }
            if (e != null) {
                new File(e).delete();
            }
        }
        if (d != null) {
            d.release();
        }
    }
}
