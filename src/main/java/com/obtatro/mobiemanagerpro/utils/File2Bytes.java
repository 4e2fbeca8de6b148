/*
 * Reads an entire file into memory through a 1 KB buffer and returns its bytes, or null if opening
 * or reading it throws an IOException.
 */
package com.obtatro.mobiemanagerpro.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class File2Bytes {
    public static byte[] File2Bytes(File file) {
        int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];
        int read_size = 0;
        try (FileInputStream fis = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer_size);
            // read returns -1 at end of file, and only the first read_size bytes of each chunk are
            // valid.
            while ((read_size = fis.read(bytes)) != -1) {
                bos.write(bytes, 0, read_size);
            }
            bos.close();
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // Callers have to handle null.
            return null;
        }

    }
}
