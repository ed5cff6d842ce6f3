/*
 * Hashes the app's signing certificate: only the first signature in the package info is digested
 * with MD5 and formatted as lowercase hex.
 */
package com.lantario.navicore.mapdal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用签名信息
 */
public class AppSignature {

    /**
     * 签名证书的 MD5（小写十六进制）；取不到时返回 ""
     */
    public static String getAmMd5(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Any exception here, including a missing package or algorithm, is caught below and
            // turned into "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives a value from 0 to 255, and %02x pads it to two digits, so 10
                // prints as 0a and -1 prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
