/*
 * Hashing, hex and password-based AES helpers. Text and file encryption share createCipher, which
 * builds an AES/CBC/PKCS5Padding cipher from the SHA-256 digest of the password. The same password
 * therefore always yields the same key and IV, and each decrypt method reverses the matching
 * encrypt method. Text results are lowercase hex built by toHex and read back by fromHex. File
 * output goes through a CipherOutputStream and is complete only once that stream is closed.
 */
package com.pelvavan.tools.supermoney.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {

    /**
     * Returns the MD5 digest of the bytes as hex; a missing algorithm becomes a RuntimeException.
     */
    public static String md5Hex(final byte[] s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(s));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static void encryptFile(String pass, File src, File dst) throws IOException {
        transformFile(pass, src, dst, Cipher.ENCRYPT_MODE);
    }

    public static void decryptFile(String pass, File src, File dst) throws IOException {
        transformFile(pass, src, dst, Cipher.DECRYPT_MODE);
    }

    /**
     * The caller owns the returned stream and must close it, which also closes the file.
     */
    public static InputStream openDecryptStream(String pass, File src) throws IOException {
        Cipher cipher = createCipher(pass, Cipher.DECRYPT_MODE);
        return new CipherInputStream(new FileInputStream(src), cipher);
    }

    private static void transformFile(String pass, File src, File dst, int mode)
        throws IOException {
        FileInputStream fis = null;
        CipherOutputStream cos = null;
        try {
            Cipher cipher = createCipher(pass, mode);
            fis = new FileInputStream(src);
            // Closing cos in closeStreams writes the final padded block; without that close the
            // output file lacks its last block.
            cos = new CipherOutputStream(new FileOutputStream(dst), cipher);
            byte[] buffer = new byte[1024];
            int r;
            while ((r = fis.read(buffer)) >= 0) {
                cos.write(buffer, 0, r);
            }
        } finally {
            // Close failures are rethrown, and if both closes fail only the output stream's
            // exception is thrown.
            IOException e = closeStreams(fis, cos);
            if (e != null) {
                throw e;
            }
        }
    }

    public static String encryptText(String pass, String value) throws IllegalBlockSizeException,
        BadPaddingException, UnsupportedEncodingException {
        Cipher cipher = createCipher(pass, Cipher.ENCRYPT_MODE);
        // The text is encoded as UTF-8 before encryption and the ciphertext is returned as hex;
        // decryptText reverses both steps.
        byte[] bytes = cipher.doFinal(value.getBytes("utf8"));
        return toHex(bytes);
    }

    public static String decryptText(String pass, String value) throws IllegalBlockSizeException,
        BadPaddingException, IOException {
        Cipher decrypt = createCipher(pass, Cipher.DECRYPT_MODE);
        // A wrong password usually surfaces here as a BadPaddingException.
        byte[] bytes = decrypt.doFinal(fromHex(value));
        return new String(bytes, "utf8");
    }

    public static String toHex(byte[] b) {
        // An empty array gives end -1, so the loop never runs and the result is an empty string.
        return toHex(b, 0, b.length - 1);
    }

    /**
     * Both bounds are inclusive.
     */
    public static String toHex(byte[] b, final int start, final int end) {
        int len = b.length;
        StringBuilder buf = new StringBuilder(len);
        for (int i = start; i <= end; i++) {
            // Masking with 0xFF maps the signed byte to 0..255, and one-digit results are
            // zero-padded: byte 10 gives 0a and byte -1 gives ff.
            String hex = Integer.toHexString(0xFF & b[i]);
            if (hex.length() == 1) {
                buf.append('0');
            }
            buf.append(hex);
        }
        return buf.toString();
    }

    public static byte[] fromHex(String string) {
        // Reads two hex digits per byte, so an odd trailing digit is ignored; e.g. 0aff gives
        // bytes 10 and -1, and a non-hex digit throws NumberFormatException.
        int len = string.length() / 2;
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = (byte) (Integer.parseInt(string.substring(i * 2, i * 2 + 1), 16)
                * 16 + Integer.parseInt(string.substring(i * 2 + 1, i * 2 + 2), 16));
        }
        return b;
    }

    private static Cipher createCipher(String pass, int mode) {
        try {
            // Key (first 16 bytes) and IV (last 16 bytes) both come from the SHA-256 digest of the password.
            byte[] secretKey = MessageDigest.getInstance("SHA-256").digest(pass.getBytes());
            // The 32-byte digest gives a 128-bit key here; getBytes() uses the platform default
            // charset, so the key depends on how that charset encodes the password.
            SecretKeySpec skeySpec = new SecretKeySpec(secretKey, 0, 16, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, skeySpec, new IvParameterSpec(secretKey, 16, 16));
            return cipher;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (NoSuchPaddingException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the stream to its end without closing it; read errors are rethrown unchecked.
     */
    public static byte[] sha256(InputStream in) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = new byte[1024];
            int read;
            try {
                while ((read = in.read(bytes)) >= 0) {
                    digest.update(bytes, 0, read);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String sha256Hex(InputStream in) {
        return Encryption.toHex(sha256(in));
    }

    /**
     * The input is closed first, then the output; each failure is caught so that the other stream
     * still closes, and the later failure replaces the earlier one.
     */
    private static IOException closeStreams(FileInputStream fis, CipherOutputStream cos) {
        IOException ex = null;
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                ex = e;
            }
        }
        if (cos != null) {
            try {
                cos.close();
            } catch (IOException e) {
                ex = e;
            }
        }
        return ex;
    }

}
