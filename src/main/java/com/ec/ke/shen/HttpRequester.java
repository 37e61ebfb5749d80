/*
 * Makes blocking POST and GET requests with HttpURLConnection and reports the outcome in an
 * HttpResponse instead of throwing. Both apply the caller's timeouts and headers, read the body
 * only on status 200, choose a gzip or plain reader from the Content-Encoding header, and
 * disconnect in a finally block. GET also scans the body for a forward marker and requests the
 * link that follows it, recursively. The body readers drop line breaks and decode with a charset
 * taken from a response header.
 */
package com.ec.ke.shen;

import android.content.Context;

import com.ec.union.ad.sdk.common.CloseUtil;
import com.ec.union.ad.sdk.common.TextUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class HttpRequester {

	/**
	 * The link is searched for only after this marker text; a body without it is returned as is.
	 */
	static final String	ENTER_TAG				= "onenterforward\">";
	private static final String	LINK_PREFIX				= "<go href=\"";
	private static final String	CHARSET_KEY				= "charset";

	private static final String	UTF8_CHARSET			= "utf-8";
	private static final String	LATIN1_CHARSET			= "ISO-8859-1";

	private static final String	CONTENT_ENCODING		= "Content-Encoding";
	private static final String	GZIP_VALUE				= "gzip";
	/**
	 * Limit on chained forward requests, counted by the forwards argument of the private
	 * requestGet.
	 */
	private static final int	MAX_FORWARDS			= 20;


	/**
	 * A null context returns an empty response with no exception, while an invalid url sets
	 * exception. Any failure during the exchange is stored in exception, keeping whatever
	 * statusCode was already set.
	 */
	public static HttpResponse requestPost(Context context, String url, String content, List<HttpHeader> headers, int connectTimeout, int readTimeout) {
		HttpResponse response = new HttpResponse();
		if (TextUtil.isEmpty(url) || !UrlValidator.isValid(url)) {
			response.exception = new Exception("url is invalid,url must start with http://");
			return response;
		}
		if (context == null) {
			return response;
		}

		HttpURLConnection conn = null;
		try {
			/* urlConnection */
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			// This sets a request header literally named charset; it is not the charset parameter
			// of Content-Type.
			conn.setRequestProperty(CHARSET_KEY, UTF8_CHARSET);
			if (headers != null && headers.size() > 0) {
				for (HttpHeader header : headers) {
					if (TextUtil.isEmpty(header.name)) {
						continue;
					}
					conn.setRequestProperty(header.name, header.value);
				}
			}
			/* send content */
			if (!TextUtil.isEmpty(content)) {
				// Null or empty content sends no body; otherwise the bytes are encoded as UTF-8.
				OutputStream output = conn.getOutputStream();
				output.write(content.getBytes(UTF8_CHARSET));
				output.flush();
				output.close();
			}
			/* analysis response */
			int status = conn.getResponseCode();
			response.statusCode = status;
			// Any status other than 200 leaves body null, so callers tell these cases apart by
			// statusCode.
			if (status == HttpURLConnection.HTTP_OK) {
				if (isGzipped(conn)) {
					response.body = readGzipBody(conn);
				} else {
					response.body = readPlainBody(conn);
				}
			} else {
				response.body = null;
			}
		} catch (Exception e) {
			response.exception = e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}

	/**
	 * Same contract as requestPost, but it also follows one kind of in-page forward link by
	 * recursing, at most MAX_FORWARDS times; past that the exception field is set.
	 */
	public static HttpResponse requestGet(Context context, String url, List<HttpHeader> headers, int connectionTimeout, int readTimeout) {
		return requestGet(context, url, headers, connectionTimeout, readTimeout, 0);
	}

	/**
	 * forwards is the number of links already followed; the public overload starts it at 0.
	 */
	private static HttpResponse requestGet(Context context, String url, List<HttpHeader> headers, int connectionTimeout, int readTimeout, int forwards) {
		HttpResponse response = new HttpResponse();
		if (TextUtil.isEmpty(url) || !UrlValidator.isValid(url)) {
			response.exception = new Exception("url is invalid,url must start with http://");
			return response;
		}
		if (context == null) {
			return response;
		}

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(connectionTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setUseCaches(false);
			conn.setDoInput(true);
			// A GET sends no body; with output on, Android's connection would send it as a POST.
			conn.setDoOutput(false);
			conn.setRequestMethod("GET");
			if (headers != null && headers.size() > 0) {
				for (HttpHeader header : headers) {
					if (TextUtil.isEmpty(header.name)) {
						continue;
					}
					conn.setRequestProperty(header.name, header.value);
				}
			}
			/* analysis response */
			int status = conn.getResponseCode();
			response.statusCode = status;
			if (status == HttpURLConnection.HTTP_OK) {
				String responseBody = isGzipped(conn) ? readGzipBody(conn) : readPlainBody(conn);
				response.body = responseBody;
				/* handle redirect */
				if (-1 < responseBody.indexOf(ENTER_TAG)) {
					/* page carries a forward link */
					String location = extractLink(responseBody);
					// A link is followed only if text is found between the link prefix and its
					// closing quote. The call whose forwards is already 20 throws into the catch
					// below, so after 20 followed links the response keeps that page's status and
					// body with exception set.
					if (!TextUtil.isEmpty(location)) {
						if (forwards >= MAX_FORWARDS) {
							throw new Exception("too many forwards");
						}
						// The next request is made after this connection is closed; &amp; in the
						// link is turned back into &, and the nested response replaces this one
						// entirely, exception included.
						conn.disconnect();
						/* second connection */
						response = requestGet(context, location.replace("&amp;", "&"), headers, connectionTimeout, readTimeout, forwards + 1);
					}
				}
			}
		} catch (Exception e) {
			response.exception = e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}

	/**
	 * Reads the body as text, joining lines with their line breaks removed. The text charset comes
	 * from a response header named "charset" and defaults to ISO-8859-1. A read error is thrown.
	 */
	private static String readPlainBody(URLConnection conn) throws IOException {
		String body = null;
		if (conn != null) {
			// The charset comes from a response header with exactly this name, not from
			// Content-Type.
			String charset = conn.getHeaderField(CHARSET_KEY);
			if (charset == null) {
				charset = LATIN1_CHARSET;
			}

			InputStream is = null;
			InputStream in = null;
			GZIPInputStream gzipIn = null;
			InputStreamReader reader = null;
			BufferedReader bufReader = null;

			try {
				is = conn.getInputStream();
				in = new BufferedInputStream(is);
				// peek at the first two bytes to detect a gzip stream
				byte[] stamp = new byte[2];
				// mark and reset return the two peeked bytes to the stream, so whichever reader is
				// chosen starts at the first byte.
				in.mark(2);
				int length = in.read(stamp);
				in.reset();
				// The first byte is the low half and the second byte the high half: gzip's leading
				// bytes 0x1f 0x8b give 0x8b1f, which equals GZIP_MAGIC. A one-byte body reads
				// length 1 with stamp[1] still 0, so it cannot match.
				if (length != -1 && ((stamp[0] & 0xff) | ((stamp[1] << 8) & 0xff00)) == GZIPInputStream.GZIP_MAGIC) {
					gzipIn = new GZIPInputStream(in);
					reader = new InputStreamReader(gzipIn, charset);
				} else {
					reader = new InputStreamReader(in, charset);
				}
				bufReader = new BufferedReader(reader);

				StringBuilder bodyBuf = new StringBuilder();
				String line;
				// readLine strips each line ending and nothing is appended in its place, so a body
				// "a\nb" comes back as "ab".
				while ((line = bufReader.readLine()) != null) {
					bodyBuf.append(line);
				}
				body = bodyBuf.toString();

			} catch (IOException e) {
				e.printStackTrace();
				// Rethrown after printing, so the calling request method stores it in the
				// response's exception field.
				throw e;
			} finally {
				CloseUtil.closeQuietly(bufReader);
				CloseUtil.closeQuietly(reader);
				CloseUtil.closeQuietly(gzipIn);
				CloseUtil.closeQuietly(in);
				CloseUtil.closeQuietly(is);
			}
		}
		return body;
	}

	/**
	 * Used when Content-Encoding says gzip. A body that is not actually gzip makes GZIPInputStream
	 * throw, and the error is thrown on.
	 */
	private static String readGzipBody(URLConnection conn) throws IOException {
		String body = null;
		if (conn != null) {
			String charset = conn.getHeaderField(CHARSET_KEY);
			if (charset == null) {
				charset = LATIN1_CHARSET;
			}

			InputStream is = null;
			GZIPInputStream gzipIn = null;
			InputStreamReader reader = null;
			BufferedReader bufReader = null;
			try {
				is = conn.getInputStream();
				// Unlike readPlainBody there is no magic-byte check here; the header alone chose
				// this path.
				gzipIn = new GZIPInputStream(is);
				reader = new InputStreamReader(gzipIn, charset);
				bufReader = new BufferedReader(reader);
				StringBuilder bodyBuf = new StringBuilder();
				String line;
				while ((line = bufReader.readLine()) != null) {
					bodyBuf.append(line);
				}
				body = bodyBuf.toString();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				CloseUtil.closeQuietly(bufReader);
				CloseUtil.closeQuietly(reader);
				CloseUtil.closeQuietly(gzipIn);
				CloseUtil.closeQuietly(is);
			}
		}
		return body;
	}

	private static List<String> getHeaderValues(URLConnection connection, String key) {
		if (connection == null) {
			return null;
		}
		// Returns null when the response has no header under this key.
		return connection.getHeaderFields().get(key);
	}

	private static boolean containsValue(List<String> headerValues, String value) {
		boolean contains = false;
		if (headerValues != null && headerValues.size() != 0 && !TextUtil.isEmpty(value)) {
			for (String headerValue : headerValues) {
				// A value must match exactly, so "GZIP" or "gzip, deflate" does not count as
				// gzipped.
				if (headerValue.equals(value)) {
					contains = true;
					break;
				}
			}
		}
		return contains;
	}

	private static boolean isGzipped(URLConnection connection) {
		return containsValue(getHeaderValues(connection, CONTENT_ENCODING), GZIP_VALUE);
	}

	private static String extractLink(String responseBody) {
		if (TextUtil.isEmpty(responseBody)) {
			return null;
		}

		String url = null;
		int linkMarkIdx = -1;
		int enterLinkIdx = responseBody.indexOf(ENTER_TAG);
		if (enterLinkIdx > -1) {
			int fromIdx = enterLinkIdx + ENTER_TAG.length();
			linkMarkIdx = responseBody.indexOf(LINK_PREFIX, fromIdx);
			if (-1 != linkMarkIdx) {
				linkMarkIdx = linkMarkIdx + LINK_PREFIX.length();
				url = responseBody.substring(linkMarkIdx, responseBody.indexOf("\">", linkMarkIdx));
			}
		}
		return url;
	}
}
