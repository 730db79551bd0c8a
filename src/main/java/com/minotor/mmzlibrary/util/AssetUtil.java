package com.minotor.mmzlibrary.util;

import android.content.Context;
import android.util.Base64;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * assets工具
 */
public class AssetUtil {
    /**
     * 读取assets 下的js，css 等文本资源
     * @param path 文件相对路径
     * @return 文件内容，读取失败时为null
     */
    public static String readAssetText(Context context,String path){
        // Any failure returns null, and the exception is discarded. The whole file is read to its
        // end. The bytes are decoded with the platform default charset.
        String result = null;
        InputStream is = null;
        try{
            is = context.getAssets().open(path);
            byte[] buffer = HtmlFetcher.readAllBytes(is);
            is.close();

            result = new String(buffer);

        }catch (Exception ex){
        }
        return result;
    }

    /**
     * 以二进制方式读取assets下的文件，编码成base64字符串
     * @param context 上下文
     * @param path 文件相对路径
     * @return base64字符串，读取失败时为null
     */
    public static String readAssetBase64(Context context,String path){
        String result = null;
        InputStream is = null;
        try{
            is = context.getAssets().open(path);
            byte[] buffer = HtmlFetcher.readAllBytes(is);

            is.close();

            // NO_WRAP keeps the result on one line with no line breaks.
            result = Base64.encodeToString(buffer, Base64.NO_WRAP);

        }catch (Exception ex){
        }
        return result;
    }

    /**
     * 加盐后的Md5方法
     * @param text 转换的文字
     * @return 小写十六进制摘要，失败时为空串
     */
    public static String md5Hex(String text) {
        String returnStr = "";
        try {
            // The suffix is added before hashing, so the digest only matches values hashed with
            // the same suffix.
            text += "abc";
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] result = md5.digest(text.getBytes());
            StringBuffer buffer = new StringBuffer();
            for (byte b : result) {
                // Masking gives 0..255 rather than a negative int. Values below 16 get a leading
                // zero, e.g. 0x0a becomes "0a", so the output is always 32 hex characters.
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                if (str.length() < 2) {
                    buffer.append("0");
                }
                buffer.append(str);
            }
            returnStr = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return returnStr;
    }
}
