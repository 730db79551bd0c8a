/*
 * Fetches web pages over HTTP in two ways. getHtmlDocument returns a parsed Jsoup Document on the
 * calling thread. fetchHtmlAsync downloads raw bytes on a new thread and publishes the result in
 * static fields. Inside that thread, parseContentType writes contentType and charset before
 * htmlContent is built, so the text is decoded with the charset just parsed. This class only ever
 * assigns false to loading, once a fetch ends or its 2-second timer fires.
 */
package com.minotor.mmzlibrary.util;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 页面获取分析类
 */

public class HtmlFetcher {
    private static final String HENZAN_TAG = "HenZan.ShopGoodDetailActivity";
    private static final String UI_MOBILE_USER_AGENT = "Mozilla/5.0 (Linux; Android 5.1.1; vivo X7 Build/LMY47V) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.92 Mobile Safari/537.36";

    /**
     * Static results of the most recent fetchHtmlAsync. Every fetch overwrites them, so with two
     * fetches running at once the last writer wins.
     */
    public static boolean loading = false;
    public static String htmlContent = "";
    public static String contentType = "";
    public static String charset = "";

    /**
     * A single Timer thread runs the 2-second cancel tasks for every fetch.
     */
    private static Timer timer = new Timer();

    //使用Jsoup获取并解析页面
    public static Document getHtmlDocument(String url, String cookieStr) {
        Logger3.logInfo(HENZAN_TAG, "getHtmlDocument url=" + url);
        Document doc = null;
        try {
            Map<String, String> cookieMap = new ArrayMap<>();
            if (!TextUtils.isEmpty(cookieStr)) {
                cookieMap = parseCookieMap(cookieStr);
            }

            Connection connect = null;
            // Without cookies the request is built with no cookie call. maxBodySize(0) removes
            // Jsoup's body size limit, and the timeout is 5000 ms.
            if (cookieMap != null && cookieMap.size() > 0) {
                connect = Jsoup.connect(url).ignoreContentType(true).userAgent(UI_MOBILE_USER_AGENT)
                        .cookies(cookieMap).maxBodySize(0).followRedirects(true).timeout(5 * 1000);
            } else {
                connect = Jsoup.connect(url).ignoreContentType(true).userAgent(UI_MOBILE_USER_AGENT)
                        .maxBodySize(0).followRedirects(true).timeout(5 * 1000);
            }

            doc = connect.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doc;
    }

    public static Map<String, String> parseCookieMap(String cookieStr) {
        Logger3.logInfo(HENZAN_TAG, "getCookieMap cookieStr length=" + (cookieStr == null ? 0 : cookieStr.length()));

        Map<String, String> cookieMap = new ArrayMap<>();

        if (!TextUtils.isEmpty(cookieStr)) {
            // Example: "a=1; b = 2; c" gives {a=1, b=2}. A segment without '=' is skipped. For
            // "t=x=y" only "x" is kept, because the value is the second split piece.
            String[] cookieArray = cookieStr.split(";");
            if (cookieArray != null && cookieArray.length > 0) {
                String[] arrSplit = null;
                for (int i = 0; i < cookieArray.length; i++) {
                    arrSplit = cookieArray[i].split("=");
                    if (arrSplit != null && arrSplit.length >= 2) {
                        cookieMap.put(arrSplit[0].trim(), arrSplit[1].trim());
                    }
                }
            }
        }

        return cookieMap;
    }


    /**
     * 异步以GET方式获取页面内容，结果存入htmlContent，2秒后中断请求
     */
    public static void fetchHtmlAsync(final String url, final String cookieStr, final WebResourceRequest wrRequest, final boolean suggestPage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger3.logInfo(HENZAN_TAG, "start getting html data");
                    URL u = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                    conn.setRequestMethod("GET");
                    // Only the connect timeout is set here. The read is bounded by the timer task
                    // below.
                    conn.setConnectTimeout(2 * 1000);
                    conn.setRequestProperty("User-agent", UI_MOBILE_USER_AGENT);
                    conn.setRequestProperty("Cookie", cookieStr);

                    // 复制原请求的header
                    if (wrRequest != null) {
                        Map<String, String> headers = wrRequest.getRequestHeaders();
                        if (headers != null && headers.size() > 0) {
                            for (Map.Entry<String, String> entry : headers.entrySet()) {
                                conn.setRequestProperty(entry.getKey(), entry.getValue());
                                Logger3.logInfo(HENZAN_TAG, "key:" + entry.getKey());
                            }
                        }
                    }

                    final HttpURLConnection tmpConn = conn;
                    // The timer disconnects 2 s after scheduling unless the read has finished by
                    // then, so it never ends a later fetch's wait. A read still in progress then
                    // throws, and the exception is only logged.
                    TimerTask cancelTask = new TimerTask() {
                        @Override
                        public void run() {
                            Logger3.logInfo(HENZAN_TAG, "cancel getting html data");
                            tmpConn.disconnect();//中断请求
                            loading = false;
                        }
                    };
                    timer.schedule(cancelTask, 2 * 1000);

                    try {
                        // A non-200 response leaves htmlContent, contentType and charset as the
                        // previous fetch left them.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            byte[] data = readAllBytes(conn.getInputStream());
                            // An unknown charset name makes new String throw, and the outer catch
                            // only logs that exception.
                            parseContentType(conn, suggestPage);
                            htmlContent = new String(data, charset);
                        }
                    } finally {
                        cancelTask.cancel();
                    }
                } catch (Exception ex) {
                    Logger3.logError(HENZAN_TAG, String.valueOf(ex.getMessage()));
                }

                // Runs after success and after every caught failure, so loading ends false either
                // way.
                loading = false;
                Logger3.logInfo(HENZAN_TAG, "finish getting html data");
            }
        }).start();
    }

    /**
     * Example: "text/html; charset=GBK" gives contentType "text/html" and charset "GBK", while
     * "text/plain" gives charset "UTF-8". With no header, suggestPage falls back to the HTML
     * default; otherwise the fallback is "application/x-javascript". A header with more than one
     * ';' also gets UTF-8, because only a split into exactly two parts is examined.
     */
    public static void parseContentType(HttpURLConnection conn, boolean suggestPage) {
        String tmpContentType = "text/html;charset=UTF-8";//  默认读取html 内容
        if (suggestPage) {
            if (conn.getContentType() != null) {
                tmpContentType = conn.getContentType();
            }
        } else {
            if (conn.getContentType() != null) {
                tmpContentType = conn.getContentType();
            } else {
                tmpContentType = "application/x-javascript";
            }
        }

        Logger3.logInfo(HENZAN_TAG, "conn.getContentType() is " + conn.getContentType());

        // An empty header string skips both assignments, leaving contentType and charset from the
        // previous call.
        if (tmpContentType != null && !"".equals(tmpContentType)) {
            if (tmpContentType.indexOf(";") != -1) {
                String[] arrContentType = tmpContentType.split(";");
                contentType = arrContentType[0];

                String[] arrCharset = arrContentType.length == 2 ? arrContentType[1].trim().split("=") : new String[0];
                if (arrCharset.length == 2 && arrCharset[0].trim().toLowerCase().equals("charset")) {
                    charset = arrCharset[1].trim();
                } else {
                    charset = "UTF-8";
                }
            } else {
                contentType = tmpContentType;
                charset = "UTF-8";
            }
        }
    }

    /**
     * 读取输入流中的全部数据生成字节数组，读完后关闭流
     * @param is 输入流
     * @return 读到的字节
     * @throws Exception 读取失败
     */
    public static byte[] readAllBytes(InputStream is) throws Exception {
        // Reads in 3 KB chunks until read returns -1. The stream is closed only when reading
        // completes; if read throws, it stays open.
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        byte[] bs = new byte[3 * 1024];
        int len = 0;
        while ((len = is.read(bs)) != -1) {
            os.write(bs, 0, len);
        }
        is.close();
        return os.toByteArray();

    }
}
