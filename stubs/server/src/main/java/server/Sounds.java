package server;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.ByteArrayOutputStream;

import javax.sound.sampled.AudioFormat;

/**
 * The books' page sounds: a short tone, its pitch set by the book and the page (an octave higher
 * for the English reading), encoded as MP3 with LAME (jump3r).
 */
final class Sounds {

    private static final float RATE = 16000f;
    private static final double SECONDS = 1.0;

    private Sounds() {
    }

    static byte[] tone(int bookId, int page, boolean english) {
        double frequency = (220 + 20 * (bookId % 10) + 30 * page) * (english ? 2 : 1);
        int samples = (int) (RATE * SECONDS);
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            // Fades in and out over the first and last tenth, so the tone starts and ends softly.
            double envelope = Math.min(1, Math.min(i, samples - i) / (samples / 10.0));
            short value = (short) (Math.sin(2 * Math.PI * frequency * i / RATE) * envelope * 12000);
            pcm[2 * i] = (byte) value;
            pcm[2 * i + 1] = (byte) (value >> 8);
        }
        LameEncoder encoder = new LameEncoder(new AudioFormat(RATE, 16, 1, true, false), 32,
                LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_LOW, false);
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        byte[] buffer = new byte[encoder.getMP3BufferSize()];
        int chunk = encoder.getPCMBufferSize();
        for (int offset = 0; offset < pcm.length; offset += chunk) {
            int length = encoder.encodeBuffer(pcm, offset, Math.min(chunk, pcm.length - offset), buffer);
            mp3.write(buffer, 0, length);
        }
        mp3.write(buffer, 0, encoder.encodeFinish(buffer));
        encoder.close();
        return mp3.toByteArray();
    }
}
