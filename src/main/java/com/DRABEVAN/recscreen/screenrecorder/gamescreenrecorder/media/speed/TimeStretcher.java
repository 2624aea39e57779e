package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.speed;

import java.util.Arrays;

/**
 * Changes the tempo of 16-bit interleaved PCM and keeps its pitch (WSOLA). Each HOP_MS of output
 * overlap-adds, under a Hann window two hops long, a piece of input taken speed × HOP_MS further
 * on, moved by up to half a hop to where it best matches how the previous piece went on.
 */
class TimeStretcher {
    private static final int HOP_MS = 15;

    private final int channels;
    private final int hop;
    private final int tolerance;
    private final double step;
    private final float[] window;
    private final float[] overlap;
    private short[] input = new short[0];
    // frames held in input
    private int frames;
    // where the next piece would start without moving it, in input frames
    private double nominal;
    // where the last piece started
    private int previous;
    private boolean started;

    TimeStretcher(int sampleRate, int channels, float speed) {
        this.channels = channels;
        hop = Math.max(sampleRate * HOP_MS / 1000, 2);
        tolerance = hop / 2;
        step = hop * speed;
        window = new float[2 * hop];
        for (int i = 0; i < window.length; i++) {
            window[i] = (float) (0.5 - 0.5 * Math.cos(Math.PI * i / hop));
        }
        overlap = new float[hop * channels];
    }

    /**
     * Adds count frames of input and returns the output frames completed so far.
     */
    short[] process(short[] pcm, int count) {
        if ((frames + count) * channels > input.length) {
            input = Arrays.copyOf(input, (frames + count) * channels * 2);
        }
        System.arraycopy(pcm, 0, input, frames * channels, count * channels);
        frames += count;

        short[] out = new short[0];
        int written = 0;
        while (Math.round(nominal) + tolerance + 2 * hop <= frames) {
            if (written + hop * channels > out.length) {
                out = Arrays.copyOf(out, written + 8 * hop * channels);
            }
            addPiece(bestPlace(), out, written);
            written += hop * channels;
        }
        discardUsedInput();
        return Arrays.copyOf(out, written);
    }

    /**
     * The end of the last piece, once the input has ended.
     */
    short[] flush() {
        short[] out = new short[overlap.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = clip(overlap[i]);
        }
        Arrays.fill(overlap, 0);
        return out;
    }

    /**
     * The place near the nominal one whose first hop correlates best with the hop that followed
     * the previous piece (every other frame of the first channel is compared).
     */
    private int bestPlace() {
        int center = (int) Math.round(nominal);
        if (!started) {
            return center;
        }
        int follow = (previous + hop) * channels;
        int best = center;
        long bestScore = Long.MIN_VALUE;
        for (int place = Math.max(center - tolerance, 0); place <= center + tolerance; place++) {
            long score = 0;
            for (int i = 0; i < hop * channels; i += 2 * channels) {
                score += input[place * channels + i] * input[follow + i];
            }
            if (score > bestScore) {
                bestScore = score;
                best = place;
            }
        }
        return best;
    }

    private void addPiece(int place, short[] out, int at) {
        int base = place * channels;
        for (int i = 0; i < hop * channels; i++) {
            out[at + i] = clip(overlap[i] + input[base + i] * window[i / channels]);
            overlap[i] = input[base + hop * channels + i] * window[hop + i / channels];
        }
        previous = place;
        started = true;
        nominal += step;
    }

    /**
     * Drops the frames that no later piece or comparison can reach.
     */
    private void discardUsedInput() {
        if (!started) {
            return;
        }
        int used = Math.min(previous + hop, (int) Math.floor(nominal) - tolerance);
        if (used > 0) {
            System.arraycopy(input, used * channels, input, 0, (frames - used) * channels);
            frames -= used;
            nominal -= used;
            previous -= used;
        }
    }

    private static short clip(float value) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
    }
}
