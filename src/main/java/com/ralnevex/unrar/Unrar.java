/*
 * Runs archive extraction through a native library and separately inspects archive headers in Java
 * to tell whether a password is needed. extract checks and normalises its paths, builds a
 * command-line style argument array and passes it to the native unrar, returning its int result or
 * -1 when a path check fails. isPasswordProtected looks for either signature near the start of the
 * file and then walks that format's header chain, using readVarInt for variable-length fields. It
 * returns false on any exception. The only static state is the two signature arrays and the
 * library load.
 */
package com.ralnevex.unrar;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import common.SignatureMatch;

public abstract class Unrar {

    public static final byte[] rar4Signature = {82, 97, 114, 33, 26, 7, 0};

    public static final byte[] rar5Signature = {82, 97, 114, 33, 26, 7, 1, 0};

    static {
        // Runs once when the class initialises, so the native library is loaded before unrar can
        // be invoked; a load failure stops the class from initialising.
        System.loadLibrary("unrar-jni");
    }

    public static int extract(String archivePath, String destinationPath, String password) {
        // Blank or null archive paths, non-files, uncreatable destinations and destinations that
        // are not directories all return -1 without calling native code.
        if (archivePath == null || archivePath.trim().isEmpty()) {
            return -1;
        }
        File file = new File(archivePath.trim());
        if (!file.isFile()) {
            return -1;
        }
        if (destinationPath == null || destinationPath.trim().isEmpty()) {
            // A blank destination defaults to the folder that contains the archive.
            destinationPath = file.getParent();
        }
        File destination = new File(destinationPath.trim());
        if (!destination.exists() && !destination.mkdirs()) {
            return -1;
        }
        if (!destination.isDirectory()) {
            return -1;
        }
        // The first element is the program name, followed by the command and switches. The
        // password switch is fixed when no password is given; otherwise the untrimmed password is
        // appended to "-p". The destination always ends with a separator.
        return unrar(new String[]{"unrar", "x", "-y", (password == null || password.trim().isEmpty()) ? "-p-" : "-p".concat(password), archivePath.trim(), destination.getAbsolutePath() + File.separator});
    }

    // Locates the RAR signature and walks the headers; true when a password-protected header or file is found.
    public static boolean isPasswordProtected(String path) {
        SignatureMatch signature;
        if (path == null || path.trim().isEmpty()) {
            return false;
        }
        File file = new File(path.trim());
        if (!file.isFile()) {
            return false;
        }
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
            // Only the first 1048584 bytes, or the whole file if it is shorter, are searched for a
            // signature.
            int min = (int) Math.min(randomAccessFile.length(), 1048584);
            byte[] buffer = new byte[min];
            randomAccessFile.seek(0L);
            randomAccessFile.readFully(buffer);
            signature = null;
            search:
            for (int i = 0; i < min; i++) {
                // The bounds checks keep every compare inside the buffer, and the 8-byte signature
                // is tried before the 7-byte one at the same offset; the first offset matching
                // either ends the search.
                if (i + 8 <= min) {
                    int matched = 0;
                    while (true) {
                        if (matched < 8) {
                            if (buffer[i + matched] != rar5Signature[matched]) {
                                break;
                            } else {
                                matched++;
                            }
                        } else {
                            signature = new SignatureMatch(i, true);
                            break search;
                        }
                    }
                }
                if (i + 7 <= min) {
                    int matched = 0;
                    while (true) {
                        if (matched < 7) {
                            if (buffer[i + matched] != rar4Signature[matched]) {
                                break;
                            } else {
                                matched++;
                            }
                        } else {
                            signature = new SignatureMatch(i, false);
                            break search;
                        }
                    }
                }
            }
            if (signature == null) {
                return false;
            }
            long offset = signature.offset;
            if (signature.isRar5) {
                // Headers start right after the 8 signature bytes; at each header, 4 bytes are
                // skipped and then the size varint is read.
                long position = offset + 8;
                long length = randomAccessFile.length();
                while (position + 7 <= length) {
                    randomAccessFile.seek(position + 4);
                    long headerSize = readVarInt(randomAccessFile, length);
                    long headerStart = randomAccessFile.getFilePointer();
                    long previous = position;
                    long headerEnd = headerStart + headerSize;
                    // headerEnd <= headerStart catches overflow. For example, a header at 8 with a
                    // one-byte size of 10 gives headerStart 13 and headerEnd 23.
                    if (headerSize <= 0 || headerEnd <= headerStart || headerEnd > length) {
                        break;
                    }
                    // Every later varint is bounded by headerEnd, so a corrupt field throws
                    // instead of reading into the next header.
                    long headerType = readVarInt(randomAccessFile, headerEnd);
                    long headerFlags = readVarInt(randomAccessFile, headerEnd);
                    // Flag bit 1 adds an extra-area size and bit 2 adds a data size; an absent
                    // field counts as zero.
                    long extraSize = (headerFlags & 1) != 0 ? readVarInt(randomAccessFile, headerEnd) : 0L;
                    long dataSize = (headerFlags & 2) != 0 ? readVarInt(randomAccessFile, headerEnd) : 0L;
                    if (headerType == 4) {
                        return true;
                    }
                    // The extra area is the last extraSize bytes of the header. Each record is a
                    // size varint followed by its body, whose first varint is the record type;
                    // type 1 means protected.
                    if ((headerType == 2 || headerType == 3) && extraSize > 0 && extraSize <= headerSize) {
                        long extraPosition = headerEnd - extraSize;
                        while (extraPosition < headerEnd) {
                            randomAccessFile.seek(extraPosition);
                            long recordSize = readVarInt(randomAccessFile, headerEnd);
                            long recordStart = randomAccessFile.getFilePointer();
                            long recordEnd = recordSize + recordStart;
                            if (recordSize <= 0 || recordEnd <= recordStart || recordEnd > headerEnd) {
                                break;
                            }
                            if (readVarInt(randomAccessFile, recordEnd) == 1) {
                                return true;
                            }
                            extraPosition = recordEnd;
                        }
                    }
                    if (headerType == 5) {
                        break;
                    }
                    long next = headerEnd + dataSize;
                    // Requiring next to move past previous and to stay inside the file prevents
                    // endless loops on corrupt sizes. With headerEnd 23 and dataSize 100, the next
                    // header is at 123.
                    if (next <= previous || next > length) {
                        break;
                    }
                    position = next;
                }
                return false;
            }
            long position = offset + 7;
            long length = randomAccessFile.length();
            while (position + 7 <= length) {
                // Each header here is read at fixed offsets: two skipped bytes, a type byte, then
                // little-endian 16-bit flags and size.
                randomAccessFile.seek(position + 2);
                int headerType = randomAccessFile.readUnsignedByte();
                int headerFlags = randomAccessFile.readUnsignedByte() | (randomAccessFile.readUnsignedByte() << 8);
                int headerSize = randomAccessFile.readUnsignedByte() | (randomAccessFile.readUnsignedByte() << 8);
                if (headerSize < 7) {
                    break;
                }
                long headerEnd = headerSize + position;
                if (headerEnd > length) {
                    return false;
                }
                if (headerType == 115 && (headerFlags & 128) != 0) {
                    return true;
                }
                if (headerType == 116 && (headerFlags & 4) != 0) {
                    return true;
                }
                if (headerType == 123) {
                    break;
                }
                long addSize;
                // When flag bit 32768 is set, a 4-byte little-endian add size follows at position
                // + 7; the long casts keep the top byte from making it negative.
                if ((headerFlags & 32768) != 0) {
                    if (position + 11 > length) {
                        return false;
                    }
                    randomAccessFile.seek(position + 7);
                    addSize = randomAccessFile.readUnsignedByte() | ((long) randomAccessFile.readUnsignedByte() << 8)
                            | ((long) randomAccessFile.readUnsignedByte() << 16) | ((long) randomAccessFile.readUnsignedByte() << 24);
                } else {
                    addSize = 0L;
                }
                // For a header at 7 of size 13 with an add size of 1000, headerEnd is 20 and the
                // next header is at 1020.
                long next = headerEnd + addSize;
                if (next <= position || next > length) {
                    break;
                }
                position = next;
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Decodes a little-endian base-128 integer of at most 10 bytes, never reading at or past
     * limit. Bytes 150 then 1 give 22, from the low 7 bits of the first byte, plus 1 << 7, for 150
     * in total.
     */
    public static long readVarInt(RandomAccessFile randomAccessFile, long limit) throws IOException {
        long value = 0;
        int shift = 0;
        for (int index = 0; index < 10; index++) {
            if (randomAccessFile.getFilePointer() >= limit) {
                throw new IOException("Truncated RAR variable integer");
            }
            int readUnsignedByte = randomAccessFile.readUnsignedByte();
            value |= (long) (readUnsignedByte & 127) << shift;
            // A clear top bit marks the final byte; if ten bytes all have it set, the value is
            // rejected as invalid.
            if ((readUnsignedByte & 128) == 0) {
                return value;
            }
            shift += 7;
        }
        throw new IOException("Invalid RAR variable integer");
    }

    /**
     * Receives the argument array that extract builds, and its return value is passed back to
     * callers unchanged.
     */
    private static native int unrar(String[] args);
}
