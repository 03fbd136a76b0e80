package com.norrotor.healthcheck.activity.tests.memory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits. A string is digested in the default charset, the way
 * DeviceStorage writes it to disk, so the string and the file read back compare equal.
 */
public class MD5 {

    public static String calculateMD5(String data) {
        MessageDigest digest = newDigest();
        digest.update(data.getBytes());
        return toHex(digest.digest());
    }

    /**
     * @return the digest of the file's content, or null when it cannot be read
     */
    public static String calculateMD5(File file) {
        MessageDigest digest = newDigest();
        // The file is read in 8 KiB chunks, so its size does not set memory use. An empty file
        // gives the digest of empty input.
        byte[] buffer = new byte[8192];
        // The stream is closed on both normal exit and error.
        try (InputStream is = new FileInputStream(file)) {
            int read;
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return toHex(digest.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // every Java platform must provide MD5
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // & 0xff keeps negative bytes from sign-extending, and %02x pads: 0x0a gives "0a". 16
            // bytes give 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
