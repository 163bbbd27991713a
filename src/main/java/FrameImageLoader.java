/*
 * Reads single images out of a packed resource laid out as an int count, a table of int offsets,
 * then the encoded frames. loadOffsets reads and caches the table for the current resourcePath.
 * readFrameBytes opens the stream again, skips to one frame and copies its bytes, and loadFrame
 * decodes them into an Image. Every failure is swallowed, so a bad path or index yields a 1x1
 * image rather than an exception.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class FrameImageLoader {

    /**
     * It is changed only through setResourcePath, which also drops the cached table so that the
     * next load reads it again.
     */
    private static String resourcePath;
    private static byte[] cachedBytes = null;
    private static int[] frameOffsetTable;
    private static int loadCount = 0;

    public static void setResourcePath(String path) {
        frameOffsetTable = null;
        resourcePath = path;
    }

    /**
     * Loads a frame from another resource and restores the current one.
     */
    public static Image loadImageFrom(String path, int frame) {
        Image result;
        String current;
        current = resourcePath;
        // Both path switches clear the table, so the current resource's offsets are read again on
        // its next load.
        setResourcePath(path);
        result = FrameImageLoader.loadFrame(frame);
        setResourcePath(current);
        return result;
    }

    // The resource starts with a frame count and a table of offsets relative to the end of that header.
    private static void loadOffsets() {
        InputStream ip;
        DataInputStream dis = null;
        int numFrames;
        int headerLength;
        if (frameOffsetTable == null) {
            try {
                ip = FrameImageLoader.class.getResourceAsStream(resourcePath);
                dis = new DataInputStream(ip);
                numFrames = dis.readInt();
                frameOffsetTable = new int[numFrames];
                // This turns offsets into absolute positions. For three frames the header is 3 * 4
                // + 4 = 16 bytes, so a stored offset of 0 becomes 16.
                headerLength = (numFrames << 2) + 4;
                for (int i = 0; i < numFrames; i++) {
                    frameOffsetTable[i] = dis.readInt() + headerLength;
                }
            } catch (Exception ignore) {
            } finally {
                try {
                    dis.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    private static byte[] readFrameBytes(int frame) {
        InputStream ip;
        DataInputStream dis = null;
        int frameLen;
        int frameOffset;
        byte[] frameBuf;
        loadOffsets();
        frameBuf = new byte[1];
        try {
            ip = FrameImageLoader.class.getResourceAsStream(resourcePath);
            dis = new DataInputStream(ip);
            // A frame's length is the next entry minus its own, so the last table entry only marks
            // an end. An index with no following entry fails here, and the 1-byte buffer set above
            // is returned.
            frameLen = frameOffsetTable[frame + 1] - frameOffsetTable[frame];
            frameOffset = frameOffsetTable[frame];
            frameBuf = new byte[frameLen];
            dis.skipBytes(frameOffset);
            dis.read(frameBuf);
        } catch (Exception ignore) {
        } finally {
            try {
                dis.close();
            } catch (Exception ignore) {
            }
        }
        loadCount++;
        return frameBuf;
    }

    public static Image loadFrame(int frame) {
        byte[] frameBuf;
        Image image;
        loadOffsets();
        // This placeholder is returned when reading or decoding throws.
        image = Image.createImage(1, 1);
        try {
            frameBuf = readFrameBytes(frame);
            image = Image.createImage(frameBuf, 0, frameBuf.length);
        } catch (Exception ignore) {
        }
        loadCount++;
        return image;
    }
}
