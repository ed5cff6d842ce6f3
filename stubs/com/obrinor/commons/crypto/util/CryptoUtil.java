// Stand-in for the maker's commons library: SM3 digest and SM4 encryption, through BouncyCastle.
package com.obrinor.commons.crypto.util;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

public class CryptoUtil {

    /** SM3 digest of the UTF-8 text, as lower-case hex. */
    public static String SM3Digest(String text) {
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    /** SM4 (ECB, PKCS#7 padding) of the UTF-8 text under a 16-character key, as lower-case hex. */
    public static String SM4Encrypt(String key, String text) {
        try {
            BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
            cipher.init(true, new KeyParameter(key.getBytes(StandardCharsets.UTF_8)));
            byte[] in = text.getBytes(StandardCharsets.UTF_8);
            byte[] out = new byte[cipher.getOutputSize(in.length)];
            int len = cipher.processBytes(in, 0, in.length, out, 0);
            len += cipher.doFinal(out, len);
            return Hex.toHexString(out, 0, len);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
