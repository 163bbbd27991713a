/**
 * Encrypts and decrypts byte arrays with a 128-bit key built from one long, in 32 rounds per
 * 64-bit block. encrypt prefixes the data with its length as one int, packs everything big-endian
 * into ints padded with zero bytes to whole 8-byte blocks, enciphers each block after that length
 * word, and returns all the ints as bytes. decrypt checks the shape, reverses the rounds and uses
 * the stored length to drop the padding. Output only decrypts with an instance built from the same
 * long.
 */
public final class XteaCipher {
    private int[] key = new int[4];

    public XteaCipher(long keyValue) {
        // the 64-bit value is written twice to fill the 128-bit key
        byte[] bytes = new byte[] {
                (byte) (int) (255 & keyValue >> 56),
                (byte) (int) (255 & keyValue >> 48),
                (byte) (int) (255 & keyValue >> 40),
                (byte) (int) (255 & keyValue >> 32),
                (byte) (int) (255 & keyValue >> 24),
                (byte) (int) (255 & keyValue >> 16),
                (byte) (int) (255 & keyValue >> 8),
                (byte) (int) (255 & keyValue >> 0),
                (byte) (int) (255 & keyValue >> 56),
                (byte) (int) (255 & keyValue >> 48),
                (byte) (int) (255 & keyValue >> 40),
                (byte) (int) (255 & keyValue >> 32),
                (byte) (int) (255 & keyValue >> 24),
                (byte) (int) (255 & keyValue >> 16),
                (byte) (int) (255 & keyValue >> 8),
                (byte) (int) (255 & keyValue >> 0)
        };

        int pos = 0;
        // The long's bytes, high byte first, are read in fours low byte first, so key[2] equals
        // key[0] and key[3] equals key[1]: for 0x0102030405060708 key[0] is 0x04030201 and key[1]
        // is 0x08070605.
        for (int k = 0; k < 4; k++) {
            key[k] = (bytes[pos++] & 0xff) | ((bytes[pos++] & 0xff) << 8) | ((bytes[pos++] & 0xff) << 16)
                    | ((bytes[pos++] & 0xff) << 24);
        }
    }

    public final byte[] encrypt(byte[] data) {
        // One length word plus two words per started 8-byte block: 5 bytes give 1 + 2 = 3 words
        // and a 12-byte result, 16 bytes give 5 words and 20 bytes.
        int[] words = new int[(((data.length >> 3) + (data.length % 8 == 0 ? 0 : 1)) << 1) + 1];
        words[0] = data.length;
        packBytes(data, words, 1);
        int[] blocks = words;
        XteaCipher cipher = this;
        // The word count is 2n + 1, so this test always holds and every pair from index 1 is
        // enciphered, leaving the length word as it is.
        if (blocks.length % 2 == 1) {
            for (int pos = 1; pos < blocks.length; pos += 2) {
                int rounds = 32;
                int v0 = blocks[pos];
                int v1 = blocks[pos + 1];
                int sum = 0;

                while (rounds-- > 0) {
                    // Each round steps sum by the same constant, then updates the halves in turn,
                    // each from the other half, the sum and two key words.
                    sum -= 1640531527;
                    v0 += ((v1 << 4) + cipher.key[0] ^ v1) +
                            (sum ^ v1 >>> 5) + cipher.key[1];

                    v1 += ((v0 << 4) + cipher.key[2] ^ v0) +
                            (sum ^ v0 >>> 5) + cipher.key[3];
                }

                blocks[pos] = v0;
                blocks[pos + 1] = v1;
            }
        }

        return unpackBytes(words, 0, words.length << 2);
    }

    public final byte[] decrypt(byte[] data) {
        // Accepts only a whole number of words with an odd count, as encrypt produces; anything
        // else returns null.
        if (data.length % 4 == 0 && (data.length >> 2) % 2 == 1) {
            int[] words = new int[data.length >> 2];
            packBytes(data, words, 0);
            int[] blocks = words;
            XteaCipher cipher = this;
            if (blocks.length % 2 == 1) {
                for (int pos = 1; pos < blocks.length; pos += 2) {
                    int rounds = 32;
                    int v0 = blocks[pos];
                    int v1 = blocks[pos + 1];
                    // Starts from the sum encryption reaches after 32 rounds, since 32 ×
                    // −1640531527 wraps in 32-bit arithmetic to −957401312; each round then undoes
                    // the halves in reverse order before stepping sum back.
                    int sum = -957401312;

                    while (rounds-- > 0) {
                        v1 -= ((v0 << 4) + cipher.key[2] ^ v0) +
                                (sum ^ v0 >>> 5) + cipher.key[3];

                        v0 -= ((v1 << 4) + cipher.key[0] ^ v1) +
                                (sum ^ v1 >>> 5) + cipher.key[1];
                        sum += 1640531527;
                    }

                    blocks[pos] = v0;
                    blocks[pos + 1] = v1;
                }
            }

            // The first word holds the plain length, so the zero padding is dropped; a stored
            // length above the bytes available makes unpackBytes return null.
            return unpackBytes(words, 1, words[0]);
        }

        return null;
    }

    private static void packBytes(byte[] data, int[] words, int start) {
        // Writes nothing when the whole words of data would not fit from start onward.
        if (start + (data.length >> 2) > words.length) {
            return;
        }
        int n = 0;
        int shift = 24;

        int wi = start;
        words[start] = 0;

        for (; n < data.length; n++) {
            // Bytes go in high byte first, the first into bits 24–31 and the fourth into bits 0–7,
            // after which the next word is cleared and filled; a final partial word keeps zeros in
            // its low bytes.
            words[wi] |= (data[n] & 0xff) << shift;
            if (shift == 0) {
                shift = 24;
                wi++;

                if (wi >= words.length) {
                    continue;
                }

                words[wi] = 0;
            } else {
                shift -= 8;
            }
        }
    }

    private static byte[] unpackBytes(int[] words, int startWord, int count) {
        // Returns null when count exceeds the bytes held from startWord on; 3 words read from
        // index 1 hold at most 8.
        if (count > words.length - startWord << 2) {
            return null;
        }
        byte[] out = new byte[count];

        int byteIndex = 0;

        for (int n = 0; n < count; n++) {
            // Reads each word high byte first, matching packBytes, and moves to the next word
            // after four bytes.
            out[n] = (byte) (words[startWord] >> 24 - (byteIndex << 3));

            if (++byteIndex != 4) {
                continue;
            }

            byteIndex = 0;
            startWord++;
        }

        return out;
    }
}
