package com.reyun.solar.engine.io;

import okio.Buffer;
import okio.ByteString;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A sink that keeps a buffer internally so that callers can do small writes without a performance
 * penalty.
 */
public interface BufferedSink extends Sink {
    /**
     * Returns this sink's internal buffer.
     */
    Buffer buffer();

    /**
     * Writes every byte of byteString; returning BufferedSink lets calls be chained.
     */
    BufferedSink write(ByteString byteString) throws IOException;

    BufferedSink write(byte[] source) throws IOException;

    /**
     * Appends byteCount bytes of source starting at offset.
     */
    BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;

    /**
     * Removes all bytes from {@code source} and appends them to this sink. Returns the number of
     * bytes read which will be 0 if {@code source} is exhausted.
     */
    long writeAll(Source source) throws IOException;

    /** Removes {@code byteCount} bytes from {@code source} and appends them to this sink. */
    BufferedSink write(Source source, long byteCount) throws IOException;

    /**
     * Encodes {@code string} in UTF-8 and writes the result to this sink.
     */
    BufferedSink writeUtf8(String string) throws IOException;

    /**
     * Encodes the characters of string between beginIndex and endIndex as UTF-8 and writes them to
     * this sink.
     */
    BufferedSink writeUtf8(String string, int beginIndex, int endIndex) throws IOException;

    /** Encodes the code point as UTF-8 and writes it to this sink. */
    BufferedSink writeUtf8CodePoint(int codePoint) throws IOException;

    /** Encodes {@code string} in {@code charset} and writes the result to this sink. */
    BufferedSink writeString(String string, Charset charset) throws IOException;

    /**
     * Same as writeUtf8 over a range, but encodes with the given charset.
     */
    BufferedSink writeString(String string, int beginIndex, int endIndex, Charset charset)
            throws IOException;

    /**
     * Writes a byte to this sink.
     */
    BufferedSink writeByte(int b) throws IOException;

    /**
     * Writes a big-endian short to this sink.
     */
    BufferedSink writeShort(int s) throws IOException;

    /**
     * Writes a little-endian short to this sink.
     */
    BufferedSink writeShortLe(int s) throws IOException;

    /**
     * Writes a big-endian int to this sink.
     */
    BufferedSink writeInt(int i) throws IOException;

    /**
     * Writes a little-endian int to this sink.
     */
    BufferedSink writeIntLe(int i) throws IOException;

    /**
     * Writes a big-endian long to this sink.
     */
    BufferedSink writeLong(long v) throws IOException;

    /**
     * Writes a little-endian long to this sink.
     */
    BufferedSink writeLongLe(long v) throws IOException;

    /**
     * Writes a long to this sink in decimal form.
     */
    BufferedSink writeDecimalLong(long v) throws IOException;

    /**
     * Writes a long to this sink in hex format.
     */
    BufferedSink writeHexadecimalUnsignedLong(long v) throws IOException;

    /**
     * Writes complete segments to the underlying sink, if one exists. Like {@link #flush}, but
     * weaker.
     */
    BufferedSink emitCompleteSegments() throws IOException;

    /**
     * Writes all buffered data to the underlying sink, if one exists.
     */
    BufferedSink emit() throws IOException;

    /**
     * Returns an output stream that writes to this sink.
     */
    OutputStream outputStream();
}
