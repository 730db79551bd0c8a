/*
 * Gates Android Log output behind two static flags and pretty-prints JSON for logging. Both flags
 * start true and setLogEnabled sets them together; every log call checks both, and either one
 * being false silences it. logJson first turns escape sequences back into characters with
 * unescapeUnicode, then indents the text with formatJson, and writes it as one info-level entry.
 */
package com.minotor.mmzlibrary.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger3 {
    //Debug
    public static boolean debugEnabled = true;
    //Release
    public static boolean releaseEnabled = true;

    public static void setLogEnabled(boolean isEnable){
        debugEnabled = isEnable;
        releaseEnabled = isEnable;
    }

    public static void logInfo(String tag, String msg){
        if (debugEnabled == true && releaseEnabled == true)
            Log.i(tag, msg);
    }

    public static void logError(String tag, String msg){
        if (debugEnabled == true && releaseEnabled == true)
            Log.e(tag, msg);
    }

    /**
     * A null or empty message is skipped before any formatting.
     */
    public static void logJson(String tag, String msg){
        if (debugEnabled == true && !TextUtils.isEmpty(msg) && releaseEnabled == true) {
            Log.i(tag, formatJson(unescapeUnicode(msg)));
        }
    }

    /**
     * Indents by counting open brackets. '{' and '[' append a line break and add a level, ','
     * appends a line break, and '}' or ']' drop a level on a new line. Quotes are not tracked, so
     * brackets and commas inside strings are formatted too. Example: {"a":[1,2]} becomes '{', then
     * "a":[ at one tab, 1, and 2 at two tabs, ']' at one tab, and '}' at none.
     */
    private static String formatJson(String json) {
        StringBuffer result = new StringBuffer();
        int number = 0;
        char key = 0;

        for (int i = 0; i < json.length(); i++) {
            key = json.charAt(i);
            // Indentation is added lazily, before the first character that follows a line break.
            // number > 0 also guarantees result is non-empty before charAt is called.
            if (number > 0 && '\n' == result.charAt(result.length() - 1)) {
                result.append(indent(number));
            }
            switch (key) {
                case '{':
                case '[':
                    result.append(key + "\n");
                    number++;
                    break;
                case '}':
                case ']':
                    result.append("\n");
                    // An unmatched closing bracket pushes number below zero. indent then appends
                    // nothing, and later lines stay unindented until the count rises above zero
                    // again.
                    number--;
                    result.append(indent(number));
                    result.append(key);
                    break;
                case ',':
                    result.append(key + "\n");
                    break;
                default:
                    result.append(key);
                    break;
            }
        }

        return result.toString();
    }

    private static String indent(int number) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < number; i++) {
            result.append("\t");
        }
        return result.toString();
    }

    /**
     * 将 \\uxxxx 以及 \\t、\\r、\\n、\\f 等转义还原为对应字符，其他转义只保留反斜杠后的字符。
     *
     * @param encodedString
     *            含转义的字符串
     */
    private static String unescapeUnicode(String encodedString) {
        int i = 0;
        char ch;
        int value;
        char buf;
        int len = encodedString.length();
        StringBuffer result = new StringBuffer(len);
        while (i < len) {
            ch = encodedString.charAt(i++);
            if (ch != '\\') {
                result.append(ch);
                continue;
            }
            if ((ch = encodedString.charAt(i++)) != 'u') {
                if (ch == 't') {
                    ch = '\t';
                } else if (ch == 'r') {
                    ch = '\r';
                } else if (ch == 'n') {
                    ch = '\n';
                } else if (ch == 'f') {
                    ch = '\f';
                }
                result.append(ch);
                continue;
            }
            value = 0;
            for (int k = 0; k < 4; k++) {
                buf = encodedString.charAt(i++);
                switch (buf) {
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        value = (value << 4) + buf - '0';
                        break;
                    case 'a':
                    case 'b':
                    case 'c':
                    case 'd':
                    case 'e':
                    case 'f':
                        value = (value << 4) + 10 + buf - 'a';
                        break;
                    case 'A':
                    case 'B':
                    case 'C':
                    case 'D':
                    case 'E':
                    case 'F':
                        value = (value << 4) + 10 + buf - 'A';
                        break;
                    default:
                        throw new IllegalArgumentException(
                                "Malformed   \\uxxxx   encoding.");
                }
            }
            result.append((char) value);
        }
        return result.toString();
    }
}
