/*
 * Sends signed JSON REST requests over HTTP(S) to one of several base URLs, and fails over between
 * them when a response cannot be read or parsed. The constructor can build a custom TLS trust
 * context, from a keystore file or from certificates in Config, and initConnection applies it to
 * each HTTPS connection. Get, Post, Put and Delete each build a connection through initConnection.
 * They then either read the response on the calling thread or pass the connection to an HttpWorker
 * on a shared pool, which reports through the callback. Failures advance the shared curUrlIndex
 * through tryNextBaseUrl, and initConnection periodically sends one request back to the first URL.
 */
package com.dalrira.serversdk.custom;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class RestClient {
	/**
	 * Log tag for every message here; setDebugTag replaces it.
	 */
	private String TAG = "SDKRestClient";
	/**
	 * When true, URLs, request bodies and raw responses are logged.
	 */
	private boolean debugEnable = false;
	
	/**
	 * Candidate server roots in priority order, with index 0 as the main server; it needs at least
	 * one entry because initConnection indexes it and tryNextBaseUrl takes a modulus by its
	 * length.
	 */
	private String[] restBaseUrl = null;
	private String hostHeader = null;
	/**
	 * Static, so all instances share it: at most 20 asynchronous requests run at once across the
	 * process, and further tasks queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(20);
	/**
	 * Read without locking in initConnection and advanced under the lock in tryNextBaseUrl.
	 */
	private volatile int curUrlIndex = 0;
	/**
	 * Written only when failover leaves the main server and when initConnection probes it again.
	 */
	private volatile long lastRetryTime = 0; //time in units of 1024 ms

	/**
	 * Null leaves connections on the platform's default trust; otherwise holds the trust store
	 * built by the constructor.
	 */
	private SSLContext context = null;

	/**
	 * certFilePath must be non-null. A non-empty path loads a JKS keystore and returns early, so
	 * Config certificates are then ignored; an empty path falls back to Config.CA_CERTS, and if
	 * that is empty too, no SSLContext is created.
	 */
	public RestClient(String certFilePath, String hostHeader, String[] url) throws Exception {
		restBaseUrl = url;
		curUrlIndex = 0;
		this.hostHeader = hostHeader;
		InputStream in = null;
		if(!certFilePath.isEmpty()) {
			// Create a KeyStore containing our trusted CAs
			KeyStore keyStore = KeyStore.getInstance("JKS");
			try {
				in = new FileInputStream(certFilePath); // Trusted CA keys and cert.
				// The keystore file must have been saved with this password, or load throws and
				// the constructor fails.
				String passphrase = "changeit";
				keyStore.load(in, passphrase.toCharArray());
			} finally {
				if(in != null) in.close();
			}

			// Create a TrustManager to validate server certificates
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keyStore);
			// Create an SSLContext that uses our TrustManager
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, tmf.getTrustManagers(), null);
			this.context = context;
			// The early return keeps the file-based trust store from being replaced by the Config
			// certificates below.
			return;
		}

		if(Config.CA_CERTS.length == 0)
			return;

		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with a null stream initialises an empty keystore; setCertificateEntry throws on
		// an uninitialised one.
		keyStore.load(null, null);

		// Config.CA_NAMES is read at the same index, so it needs at least as many entries as
		// CA_CERTS.
		for(int index = 0; index < Config.CA_CERTS.length; index++) {
			// Each entry is certificate text, turned into bytes with the platform default charset
			// and parsed as X.509.
			String caCrt = Config.CA_CERTS[index];
			in = new ByteArrayInputStream(caCrt.getBytes());
			Certificate caCertCrt;
			try {
				caCertCrt = cf.generateCertificate(in);
			} finally {
				in.close();
			}
			Log.i(TAG, Config.CA_NAMES[index] + caCertCrt.hashCode());
			// Appending the hash code keeps aliases distinct when two certificates share a name,
			// since an equal alias would overwrite the earlier entry.
			keyStore.setCertificateEntry(Config.CA_NAMES[index] + caCertCrt.hashCode(), caCertCrt);
		}

		// Create a TrustManager to validate server certificates
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore);
		// Create an SSLContext that uses our TrustManager
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, tmf.getTrustManagers(), null);
		this.context = context;

	}
	
	/**
	 * Called after a failed or unparseable response. Leaving index 0 stamps lastRetryTime, so
	 * initConnection waits before probing the main server again. With three URLs, failures move
	 * the index 0→1→2→0, and the wrap back to 0 does not stamp the time; with one URL the index
	 * stays 0.
	 */
	private synchronized void tryNextBaseUrl() {
		if(curUrlIndex == 0) {
			lastRetryTime = System.currentTimeMillis() >> 10;
		}
		curUrlIndex = (curUrlIndex+1) % restBaseUrl.length;
		
		return;
	}
	
	public void setDebugTag(String tag) {
		TAG = tag;
	}
	
	public void enableDebug(boolean flag) {
		debugEnable = flag;
	}
	
	/**
	 * Emits two lowercase hex digits per byte, padding with a zero: byte -1 becomes "ff" and byte
	 * 10 becomes "0a".
	 */
	private String byteArrayToHexString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (byte curByte : b) {
			// Masking undoes sign extension, so negative bytes map to 128..255.
			int v = curByte & 0xFF;
			if (v < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(v));
		}
		return sb.toString();
	}
	
	/**
	 * Computes HMAC-SHA1 over the data's bytes in the platform default charset and returns 40 hex
	 * characters for the 20-byte digest.
	 */
	private String calcHmac(String data) throws Exception {
		String SIGNING_KEY = "SIGNING_KEY_PLACEHOLDER";

		byte[] keyBytes = SIGNING_KEY.getBytes();
		Mac hmacSha1 = Mac.getInstance("HmacSHA1");
		hmacSha1.init(new SecretKeySpec(keyBytes, hmacSha1.getAlgorithm()));

		byte[] sign = hmacSha1.doFinal(data.getBytes());

		return byteArrayToHexString(sign);
	}
	
	private HttpURLConnection initConnection(String baseUrl, Map<String, String> params) {
		return initConnection(baseUrl, params, null);
	}
	
	/**
	 * The URL is the chosen base, a "/" if it lacks one, the path, the encoded query and a sign
	 * parameter. Returns null if signing fails or the URL cannot be opened; otherwise the
	 * connection is not yet connected, so callers can still set the method and headers.
	 */
	private HttpURLConnection initConnection(String baseUrl, Map<String, String> params, String secret) {
		int index = curUrlIndex;
		long curTime = System.currentTimeMillis() >> 10; //time in units of 1024 ms
		
		// 300 units is 307200 ms, about 307 seconds. If the index is 1 and lastRetryTime is 1000,
		// a request at unit 1300 goes to URL 0 and stamps 1300. curUrlIndex stays 1, so later
		// requests keep using URL 1 until another 300 units pass.
		if (index > 0 && curTime >= (lastRetryTime + 300)) { //retry the main server at most once per 300 time units
			index = 0;
			lastRetryTime = curTime;
		}
		
		StringBuilder url = new StringBuilder(restBaseUrl[index]);
		if (!restBaseUrl[index].endsWith("/")) {
			url.append("/");
		}
		url.append(baseUrl);
		
		if(params != null) {
			boolean isFirst = true;
			int sign_start = -1;
			Iterator<Entry<String, String>> iter = params.entrySet().iterator();
			while(iter.hasNext()){
				Entry<String, String> entry=iter.next();
				if (!isFirst) {
					url.append("&");
				} else {
					url.append("?");
					// The signed text starts after "?". For params a=1 and b="x y" it is
					// "a=1&b=x+y", in the map's iteration order.
					sign_start = url.length(); //begin to calculate sign
					isFirst = false;
				}
				url.append(entry.getKey());
				url.append("=");
				try {
					// If encoding fails, the key and "=" stay with no value, and that text is what
					// gets signed.
					url.append(URLEncoder.encode(entry.getValue(),"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					Log.i(TAG, "UrlEncode param to UTF-8 Failed");
				}
			}
			int sign_end = url.length();
			if (sign_start >= 0) { // some param has been appended, now we need to calc & append sign
				String sign;
				try {
					if(secret == null) {
						sign = calcHmac(url.substring(sign_start, sign_end));
					} else {
						// The secret (for Post, the JSON body text) is appended to the signed text
						// but never sent in the URL.
						sign = calcHmac(url.substring(sign_start, sign_end) + secret);
					}
				} catch (Exception e1) {
					Log.i(TAG, "Calc Url Sign Failed: ");
					// No request is made without a signature; the public methods return null for
					// this without failing over.
					return null;
				}
				// The sign parameter is appended last and is not itself covered by the HMAC.
				url.append("&sign=");
				url.append(sign);
			}
		}
		
		URL targetUrl = null;
		HttpURLConnection con = null;

		try {
			targetUrl = new URL(url.toString());
			con = (HttpURLConnection) targetUrl.openConnection();
		} catch (MalformedURLException e) {
			Log.i(TAG, "Malformed URL ");
		} catch (IOException e) {
			Log.i(TAG, "Open Connection failed ");
		}

		if (con == null) {
			return null;
		}

		// Plain HTTP base URLs skip this, and a null context leaves HTTPS on default trust.
		if (con instanceof HttpsURLConnection && context != null) {
			((HttpsURLConnection)con).setSSLSocketFactory(context.getSocketFactory());
		}

		// Each connection is also disconnected after its one read, so it is never reused.
		con.setRequestProperty("Connection", "Close");
		con.setReadTimeout(10000 /* milliseconds */);
		con.setConnectTimeout(15000 /* milliseconds */);
		con.setDoInput(true);

		// Because gzip is requested, internalReadResponse unwraps the body when Content-Encoding
		// says gzip.
		con.setRequestProperty("Accept-Encoding", "gzip");
		con.setRequestProperty("Accept-Charset", "utf-8");
		con.setRequestProperty("Accept", "application/json,text/plain;q=0.8");
		
		if(hostHeader != null) {
			// Replaces the Host value derived from the base URL with the configured name.
			con.setRequestProperty("Host", hostHeader);
		}
		
		return con;
	}
	
	/**
	 * Reads the whole body as one string and joins lines without their terminators, so "a\nb"
	 * becomes "ab". Any exception yields null, including HttpURLConnection's IOException for error
	 * statuses. The connection is disconnected in every case.
	 */
	private String internalReadResponse(HttpURLConnection con) {
		StringBuilder stringBuilder = new StringBuilder();
		InputStream in = null;
		String retInfo = null;
		try {
			String encoding = con.getHeaderField ("Content-Encoding");
			if ("gzip".equals (encoding)) {
				in = new BufferedInputStream(new GZIPInputStream(con.getInputStream()));
			} else {
				in = new BufferedInputStream(con.getInputStream());
			}
			// Decodes with the platform default charset.
			BufferedReader bf = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
			retInfo = stringBuilder.toString();
		}
		catch(Exception e) {
			e.printStackTrace();
			Log.i(TAG,  "Error read InputStream");
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.i(TAG,  "Error Closing InputStream");
				}
			}
			con.disconnect();
		}
		return retInfo;
	}
	
	private String internalGet(HttpURLConnection con) {
		String result = internalReadResponse(con);
		if (debugEnable) Log.i(TAG, "Get Reponse: " + result);
		return result;
	}
	
	private String internalDelete(HttpURLConnection con) {
		String result = internalReadResponse(con);
		if (debugEnable) Log.i(TAG, "Delete Reponse: " + result);
		return result;
	}
	
	/**
	 * Writes the body, then reads the reply through internalReadResponse. If writing fails, the
	 * response is not read, and the method disconnects and returns null.
	 */
	private String internalPut(HttpURLConnection con, String postData) {
		
		// write json body
		boolean isSuccess = true;
		DataOutputStream wr = null;
		try {
			byte[] postDataBytes = postData.getBytes("UTF-8");
			// Content-Length counts UTF-8 bytes, not characters: "é" counts as two. It is set
			// before getOutputStream because headers cannot change once the connection opens.
			con.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
			wr = new DataOutputStream(con.getOutputStream());

			wr.write(postDataBytes);
			wr.flush();
		} catch (Exception exception) {
			Log.i(TAG, "Put Data To Server Failed");
			isSuccess = false;
		}
		finally {
			if(wr != null) {
				try {
					wr.close();
				} catch (IOException e) {
					Log.i(TAG, "Error Closing OutputStream");
				}
			}
		}
		String result = null;
		if(isSuccess) {
			result = internalReadResponse(con);	
			
			if (debugEnable)  Log.i(TAG, "Put Reponse: " + result);
		} else {
			con.disconnect();
		}
		
		return result;
	}

	/**
	 * Follows the same steps as internalPut; only the log text differs.
	 */
	private String internalPost(HttpURLConnection con, String postData) {
		
		// write json body
		boolean isSuccess = true;
		DataOutputStream wr = null;
		try {
			byte[] postDataBytes = postData.getBytes("UTF-8");
			con.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
			wr = new DataOutputStream(con.getOutputStream());

			wr.write(postDataBytes);
			wr.flush();
		} catch (Exception exception) {
			Log.i(TAG, "Post Data To Server Failed");
			isSuccess = false;
		}
		finally {
			if(wr != null) {
				try {
					wr.close();
				} catch (IOException e) {
					Log.i(TAG, "Error Closing OutputStream");
				}
			}
		}
		
		String result = null;
		if (isSuccess) {
			result = internalReadResponse(con);
			
			if (debugEnable) Log.i(TAG, "Post Reponse: " + result);
		} else {
			con.disconnect();
		}
		
		return result;
	}

	/**
	 * With a null cb it returns the parsed JSON; with a callback it always returns null and the
	 * result arrives later through HttpWorker. A null connection returns null without failover,
	 * and in that case the callback is never called.
	 */
	public JSONObject Get(String baseUrl, Map<String, String> params, RestClientResponseCallback cb) {
		HttpURLConnection con = initConnection(baseUrl, params);
		if (con == null) { // connection could not be created
			return null;
		}
		JSONObject result = null;
		if (cb != null) { // asynchronous
			if (debugEnable) Log.i(TAG, "Get Url Async: " + con.getURL().toString());
			// GET sends no body; the connection's default method, GET, steers HttpWorker's
			// dispatch.
			AsyncHandler reqHandZ = new AsyncHandler(cb, con, null);
			try{
				HttpWorker task = new RestClient.HttpWorker();
                                task.executeOnExecutor(executor, reqHandZ);
			} catch (IllegalStateException exception) {
				Log.i(TAG, "Execute HttpWorker On Thread Pool Failed");
			}
		}
		else { //synchronous
			if (debugEnable) Log.i(TAG, "Get Url Sync: " + con.getURL().toString());
			String respStr = internalGet(con);
			if (respStr != null) {
				try {
					result = new JSONObject(respStr);
				} catch (JSONException e) {
					Log.i(TAG, "Parse Response To Json Failed: ");
				}
			}
			
			// A read failure and a body that is not a JSON object both move later requests to the
			// next base URL; this request is not retried.
			if (result == null) {
				tryNextBaseUrl();
			}
		}
		
		return result;
	}
	
	/**
	 * data must be non-null: its text is both the signing secret and the request body, so the
	 * query signature covers the body.
	 */
	public JSONObject Post(String baseUrl, Map<String, String> params, JSONObject data, RestClientResponseCallback cb) {
		HttpURLConnection con = initConnection(baseUrl, params, data.toString());
		if (con == null) { // connection could not be created
			return null;
		}
		
		try {
			// HttpWorker reads this method to choose internalPost, so it must be set before the
			// task runs.
			con.setRequestMethod("POST");
		} catch (ProtocolException e) {
			Log.i(TAG, "Set Connection Method To DELETE Failed");
		}

		// Uses the same text that was signed in initConnection.
		String postData = data.toString();
		con.setRequestProperty("Charset", "UTF-8");
		con.setRequestProperty("Content-Type", "application/json");

		// Send post request
		con.setDoOutput(true);

		JSONObject result = null;
		if(cb != null) { // asynchronous
			if (debugEnable) Log.i(TAG, "Post Url Async: " + con.getURL().toString());
			if (debugEnable) Log.i(TAG, "Post Data Async: " + postData.toString());
			AsyncHandler reqHandZ = new AsyncHandler(cb, con, postData);
			try{
				HttpWorker task = new RestClient.HttpWorker();
                                task.executeOnExecutor(executor, reqHandZ);
			}catch(IllegalStateException exception){
				Log.i(TAG, "Execute HttpWorker On Thread Pool Failed");
			}
		}
		else { //synchronous
			if (debugEnable) Log.i(TAG, "Post Url Sync: " + con.getURL().toString());
			if (debugEnable) Log.i(TAG, "Post Data Sync: " + postData.toString());
			String respStr = internalPost(con, postData);
			if (respStr != null) {
				try {
					result = new JSONObject(respStr);
				} catch (JSONException e) {
					Log.i(TAG, "Parse Response To Json Failed: ");
				}
			}
			
			if (result == null) {
				tryNextBaseUrl();
			}
		}

		return result;
	}
	
	/**
	 * Unlike Post, Put does not include the body in the signature.
	 */
	public JSONObject Put(String baseUrl, Map<String, String> params, JSONObject data, RestClientResponseCallback cb) {
		HttpURLConnection con = initConnection(baseUrl, params);
		if (con == null) { // connection could not be created
			return null;
		}
		
		try {
			con.setRequestMethod("PUT");
		} catch (ProtocolException e) {
			Log.i(TAG, "Set Connection Method To DELETE Failed");
		}

		String putData = data.toString();
		con.setRequestProperty("Charset", "UTF-8");
		con.setRequestProperty("Content-Type", "application/json");

		// Send put request
		con.setDoOutput(true);

		JSONObject result = null;
		if(cb != null) { // asynchronous
			if (debugEnable) Log.i(TAG, "Put Url Async: " + con.getURL().toString());
			AsyncHandler reqHandZ = new AsyncHandler(cb, con, putData);
			try{
				HttpWorker task = new RestClient.HttpWorker();
                                task.executeOnExecutor(executor, reqHandZ);
			}catch(IllegalStateException exception){
				Log.i(TAG, "Execute HttpWorker On Thread Pool Failed");
			}
		}
		else { //synchronous
			if (debugEnable) Log.i(TAG, "Put Url Sync: " + con.getURL().toString());
			
			String respStr = internalPut(con, putData);
			if (respStr != null) {
				try {
					result = new JSONObject(respStr);
				} catch (JSONException e) {
					Log.i(TAG, "Parse Response To Json Failed: ");
				}
			}
			
			if (result == null) {
				tryNextBaseUrl();
			}
		}

		return result;
	}

	public JSONObject Delete(String baseUrl, Map<String, String> params, RestClientResponseCallback cb) {
		HttpURLConnection con = initConnection(baseUrl, params);
		if (con == null) { // connection could not be created
			return null;
		}
		
		try {
			con.setRequestMethod("DELETE");
		} catch (ProtocolException e) {
			Log.i(TAG, "Set Connection Method To DELETE Failed");
		}

		// Send delete request
		JSONObject result = null;
		// Built before the branch, but only the asynchronous path uses it.
		AsyncHandler reqHandZ = new AsyncHandler(cb, con, null);
		if(cb != null) { // asynchronous
			if(debugEnable) Log.i(TAG, "Delete Url Async: " + con.getURL().toString());
			try{
				HttpWorker task = new RestClient.HttpWorker();
                                task.executeOnExecutor(executor, reqHandZ);
			}catch(IllegalStateException exception){
				Log.i(TAG, "Execute HttpWorker On Thread Pool Failed");
			}
		}
		else { //synchronous
			if(debugEnable) Log.i(TAG, "Delete Url Sync: " + con.getURL().toString());
			String respStr = internalDelete(con);
			if (respStr != null) {
				try {
					result = new JSONObject(respStr);
				} catch (JSONException e) {
					Log.i(TAG, "Parse Response To Json Failed: ");
				}
			}
			
			if (result == null) {
				tryNextBaseUrl();
			}
		}

		return result;
	}

	/**
	 * Runs one request off the main thread. The parsed result, failover and the callback are
	 * handled in onPostExecute on the main thread.
	 */
	class HttpWorker extends AsyncTask<AsyncHandler, Integer, AsyncHandler> {

		@Override
		protected AsyncHandler doInBackground(AsyncHandler... params) {
			AsyncHandler handler = null;
                        if (0 < params.length) {
                            handler = params[0];
                            String res = null;
                            HttpURLConnection con = handler.con;

                            // Dispatches on the method the public caller set; any other method
                            // gives null, which onPostExecute treats as a failure.
                            String method = con.getRequestMethod();

                            if(method.equals("GET")){
                                res = RestClient.this.internalGet(con);
                            }else if(method.equals("PUT")){
                                res = RestClient.this.internalPut(con, handler.dataOut);
                            }else if(method.equals("POST")){
                                res = RestClient.this.internalPost(con, handler.dataOut);
                            }else if(method.equals("DELETE")){
                                res = RestClient.this.internalDelete(con);
                            }else{
                                res = null;
                            }
                            // The response text replaces the request body in the same handler, so
                            // dataOut holds the body before the run and the reply after it.
                            handler.dataOut = res;
                        }

			return handler;
		}

		@Override
		protected void onPostExecute(AsyncHandler handler) {
                        // Happens only when execute is given no handler.
                        if (handler == null) {
                            Log.i(TAG, "Null Result Input");
                        } else {
                            JSONObject result = null;

                            if (handler.dataOut != null) {
				try {
					result = new JSONObject(handler.dataOut);
				} catch (JSONException e) {
					Log.i(TAG, "Parse Response To Json Failed: ");
				}
                            }
                            // Follows the same failover rule as the synchronous paths.
                            if (result == null) {
                                RestClient.this.tryNextBaseUrl();
                            }

                            // The callback gets null on any failure, so it must handle null.
                            handler.cb.resHandler(result);
                        }
		}

	}
}
