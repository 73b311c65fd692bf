package com.dravelin.CTID.FaceSDK;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the CTID face SDK's liveness engine (a native library in the real SDK). A plain
 * Java engine: it finds no real face, it measures each frame it is given (brightness, contrast,
 * where the bright/dark mass of the picture sits) and reports each step as those frames allow:
 * a frame with enough contrast whose mass sits in the middle is "face in box"; a head shake
 * passes once that mass has moved far enough sideways over the frames, a nod once it has moved
 * far enough up and down. EncData encrypts with AES (key = SHA-256 of the key bytes, random IV
 * in front of the cipher text).
 */
public class FaceLiveDetect {

    /** Frame seen, step not yet passed. */
    public static final int FRAME_OK = 0;
    /** Face check: the frame has a face-like subject in the middle of the picture. */
    public static final int FACE_IN_BOX = 1;
    /** Every action of the list given to detect() has been made. */
    public static final int ACTION_PASSED = 2;
    /** Nothing in view (the frame is nearly uniform). */
    public static final int NO_FACE = -1;
    /** The subject sits outside the middle of the picture. */
    public static final int FACE_OUT_OF_BOX = -2;
    public static final int TOO_DARK = -5;
    public static final int TOO_BRIGHT = -6;

    /** Action: shake the head (the subject moves sideways). */
    public static final int LIVE_SHAKE_HEAD = 1;
    /** Action: nod (the subject moves up and down). */
    public static final int LIVE_NOD = 2;

    private static final int MIN_MEAN = 40;
    private static final int MAX_MEAN = 220;
    private static final double MIN_CONTRAST = 12;
    private static final float BOX = 0.25f;
    private static final float MOVE = 0.08f;

    private int[] actions;
    private boolean[] passed;
    private float minX, maxX, minY, maxY;
    private float score;
    private float lastX, lastY;

    /** Forgets the motion seen so far. */
    public void reset() {
        actions = null;
        passed = null;
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = -Float.MAX_VALUE;
    }

    public FaceLiveDetect() {
        reset();
    }

    /**
     * Measures one frame. With no action list (null or empty) it checks the face position; with
     * a list it tracks the motion each action asks for and answers ACTION_PASSED once all are made.
     * A new list starts the motion tracking afresh.
     */
    public int detect(int[] argb, int width, int height, int[] liveTypes) {
        score = 0;
        if (argb == null || width <= 0 || height <= 0 || argb.length < width * height) {
            return NO_FACE;
        }
        int n = width * height;
        int[] luma = new int[n];
        long sum = 0;
        for (int i = 0; i < n; i++) {
            int c = argb[i];
            int y = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
            luma[i] = y;
            sum += y;
        }
        double mean = (double) sum / n;
        if (mean < MIN_MEAN) {
            return TOO_DARK;
        }
        if (mean > MAX_MEAN) {
            return TOO_BRIGHT;
        }
        double var = 0;
        for (int i = 0; i < n; i++) {
            double d = luma[i] - mean;
            var += d * d;
        }
        double std = Math.sqrt(var / n);
        if (std < MIN_CONTRAST) {
            return NO_FACE;
        }
        // centre of the pixels that stand out from the mean
        double sx = 0, sy = 0, w = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double d = Math.abs(luma[y * width + x] - mean);
                if (d > std) {
                    sx += x * d;
                    sy += y * d;
                    w += d;
                }
            }
        }
        if (w == 0) {
            return NO_FACE;
        }
        float cx = (float) (sx / w / width);
        float cy = (float) (sy / w / height);
        lastX = cx;
        lastY = cy;
        float off = Math.abs(cx - 0.5f) + Math.abs(cy - 0.5f);
        score = (float) Math.max(0, Math.min(1.0, std / 64.0) * (1 - off));

        if (liveTypes == null || liveTypes.length == 0) {
            if (Math.abs(cx - 0.5f) > BOX || Math.abs(cy - 0.5f) > BOX) {
                return FACE_OUT_OF_BOX;
            }
            return FACE_IN_BOX;
        }
        if (actions == null || !Arrays.equals(actions, liveTypes)) {
            reset();
            actions = liveTypes.clone();
            passed = new boolean[actions.length];
        }
        minX = Math.min(minX, cx);
        maxX = Math.max(maxX, cx);
        minY = Math.min(minY, cy);
        maxY = Math.max(maxY, cy);
        boolean all = true;
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] == LIVE_SHAKE_HEAD && maxX - minX >= MOVE) {
                passed[i] = true;
            } else if (actions[i] == LIVE_NOD && maxY - minY >= MOVE) {
                passed[i] = true;
            }
            all &= passed[i];
        }
        return all ? ACTION_PASSED : FRAME_OK;
    }

    /** Quality of the last frame, 0..1: contrast, less the subject's distance from the middle. */
    public float getScore() {
        return score;
    }

    public float getCenterX() {
        return lastX;
    }

    public float getCenterY() {
        return lastY;
    }

    /**
     * Encrypts the first len bytes of in with key into out: 16 bytes of IV, then AES/CBC cipher
     * text. Answers the length written, or -1 when out is too small or the input is bad.
     */
    public static int EncData(byte[] in, int len, byte[] key, byte[] out) {
        if (in == null || key == null || out == null || len < 0 || len > in.length) {
            return -1;
        }
        try {
            byte[] k = MessageDigest.getInstance("SHA-256").digest(key);
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"), new IvParameterSpec(iv));
            byte[] enc = c.doFinal(in, 0, len);
            if (iv.length + enc.length > out.length) {
                return -1;
            }
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return iv.length + enc.length;
        } catch (Exception e) {
            return -1;
        }
    }
}
