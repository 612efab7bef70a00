/*
 * Peeks at up to three leading bytes through a pushback stream and picks the charset from a
 * byte-order mark if one is there. It then returns every byte after the mark to the stream and
 * builds one InputStreamReader over it. All reading and closing go to that reader, so callers see
 * the text from its first real character onward.
 */
package com.melvano.simobile.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * Reads text in the encoding that its byte-order mark names (UTF-8, UTF-16BE or UTF-16LE), skipping
 * the mark, or in the given encoding when there is none.
 */
public class UnicodeReader extends Reader {

    private final InputStreamReader reader;

    public UnicodeReader(InputStream in, String encoding) throws IOException {
        // The pushback capacity of 3 matches the most bytes ever peeked, so unread can always
        // return them.
        PushbackInputStream pushback = new PushbackInputStream(in, 3);
        byte[] bom = new byte[3];
        // read returns -1 on an empty stream; clamping to 0 means nothing is unread and the given
        // encoding is kept.
        int leidos = Math.max(pushback.read(bom, 0, 3), 0);
        int marca = 0;
        if (leidos == 3 && bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB && bom[2] == (byte) 0xBF) {
            encoding = "UTF-8";
            marca = 3;
        } else if (leidos >= 2 && bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF) {
            encoding = "UTF-16BE";
            marca = 2;
        } else if (leidos >= 2 && bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) {
            encoding = "UTF-16LE";
            marca = 2;
        }
        // Only the bytes past the mark go back. For example, FF FE 41 gives leidos 3 and marca 2,
        // so one byte is unread; with no mark all leidos bytes are unread.
        if (leidos > marca)
            pushback.unread(bom, marca, leidos - marca);
        reader = new InputStreamReader(pushback, encoding);
    }

    @Override
    public int read(char[] buffer, int offset, int length) throws IOException {
        return reader.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
