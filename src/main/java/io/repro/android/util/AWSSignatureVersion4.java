/*
 * Builds AWS Signature Version 4 Authorization header values from a request's method, URI,
 * headers, payload hash and timestamp. createAuthorizationHeader drives the chain. It first
 * canonicalizes the request: a percent-encoded path, a sorted query, and lowercased, sorted
 * headers. It then hashes that into a string to sign, scoped by date, region and service, and
 * signs it with a key derived from the secret key by successive HMAC-SHA256 steps. The static
 * helpers calculateXAmzContentSHA256 and convertDateToXAmzDate produce the payload-hash and
 * timestamp arguments. The only instance state is the key pair given at construction.
 */
package io.repro.android.util;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// AWS Signature Version 4 に沿って Authorization ヘッダを生成します。
public final class AWSSignatureVersion4 {
  /**
   * Only the access key ID appears in the header text; the secret key is used solely to seed the
   * signing-key derivation in createSignature.
   */
  private String mAwsAccessKeyId;
  private String mAwsSecretAccessKey;

  private final static char[] hexArray = "0123456789abcdef".toCharArray();
  private final static String SEP = "\n";
  private final static int BUFFER_SIZE = 8*1024;

  /**
   * The private no-arg constructor leaves no way to create an instance without keys.
   */
  private AWSSignatureVersion4() {
  }

  public AWSSignatureVersion4(String awsAccessKeyId, String awsSecretAccessKey) {
    mAwsAccessKeyId = awsAccessKeyId;
    mAwsSecretAccessKey = awsSecretAccessKey;
  }

  /**
   * Each byte becomes two lowercase hex digits, high nibble first. Masking with 0xFF makes
   * negative bytes unsigned, so the byte -85 (0xAB) yields "ab", and a 32-byte SHA-256 digest
   * yields 64 characters.
   */
  private static String convertByteArrayToHexString(byte[] hash) {
    char[] hexChars = new char[hash.length * 2];
    for (int j = 0; j < hash.length; j++) {
      int v = hash[j] & 0xFF;
      hexChars[j * 2] = hexArray[v >>> 4];
      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
    }
    return new String(hexChars);
  }

  /**
   * A new Mac is created on each call, so no MAC state is shared between calls; the result is the
   * 32-byte HMAC of data under key.
   */
  private static byte[] calculateHMACSHA256(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException {
    Mac mac = Mac.getInstance("HmacSHA256");
    SecretKeySpec secretKeySpec = new SecretKeySpec(key, "HmacSHA256");
    mac.init(secretKeySpec);
    return mac.doFinal(data);
  }

  /**
   * An empty query splits into one empty part, which the name check drops, and "&" splits into no
   * parts, so both return an empty string.
   */
  private static String createCanonicalQueryString(String queryString) {
    String[] pairs = queryString.split("&");
    if (pairs.length == 0) {
      return "";
    }
    ArrayList<Pair<String, String>> entries = new ArrayList<>();
    for (String pair :  pairs) {
      if (pair == null) {
        continue;
      }
      String[] query = pair.split("=", -1);
      // Only pairs with a non-empty name and at most one '=' are kept, so "a=b=c" is omitted;
      // "a" and "a=" are kept with an empty value.
      if (query.length > 2 || query[0].equals("")) {
        continue;
      }
      // Names and values are encoded with '/' also escaped, so "k=a/b c" becomes the pair ("k",
      // "a%2Fb%20c").
      entries.add(new Pair<>(encodeURI(query[0], true), encodeURI(query.length == 2 ? query[1] : "", true)));
    }

    // Sorting runs on the encoded ASCII strings, so the order is by character code, and equal
    // names fall back to their values: "b=2&a=&b=1" becomes "a=&b=1&b=2".
    Collections.sort(entries, new Comparator<Pair<String, String>>() {
      @Override
      public int compare(Pair<String, String> p1, Pair<String, String> p2) {
        int result = p1.first.compareTo(p2.first);
        if (result != 0) return result;
        return p1.second.compareTo(p2.second);
      }
    });

    StringBuilder map = new StringBuilder();
    boolean isFirst = true;
    for (Pair<String, String> entry : entries) {
      if (!isFirst) {
        map.append("&");
      }
      map.append(entry.first);
      map.append("=");
      map.append(entry.second);
      isFirst = false;
    }
    return map.toString();
  }

  private static Pair<String, String> createCanonicalRequestAndSignedHeaders(String httpRequestMethod, String canonicalURI, Map<String, String> headerMap, String xAmzContentSha256) {
    // Everything before the first '?' is the path and everything after it is the query; with no
    // '?', the whole URI is the path. A trailing '?' as in "/p?" gives an empty query.
    int queryIndex = canonicalURI.indexOf("?");
    if (queryIndex < 0) {
      queryIndex = canonicalURI.length();
    }

    String absolutePath = canonicalURI.substring(0, queryIndex);
    // The path keeps its '/' separators, so "/my file" becomes "/my%20file".
    String canonicalPath = encodeURI(absolutePath, false);
    String queryString = queryIndex + 1 >= canonicalURI.length() ? "" : canonicalURI.substring(queryIndex + 1, canonicalURI.length());


    ArrayList<String> headerNames = new ArrayList<>(headerMap.keySet());
    // Names are ordered case-insensitively, and both the canonical header block and the
    // signed-header list are built from this one sorted list, so their orders match.
    Collections.sort(headerNames, new Comparator<String>() {
      @Override
      public int compare(String o1, String o2) {
        String o1Lower = o1.toLowerCase();
        String o2Lower = o2.toLowerCase();
        return o1Lower.compareTo(o2Lower);
      }
    });

    final String canonicalHeaders = createCanonicalHeaders(headerMap, headerNames);
    final String signedHeaders = createSignedHeaders(headerNames);

    StringBuilder canonicalRequest = new StringBuilder();
    canonicalRequest.append(httpRequestMethod).append(SEP);
    canonicalRequest.append(canonicalPath).append(SEP);
    canonicalRequest.append(createCanonicalQueryString(queryString)).append(SEP);
    // canonicalHeaders already ends with a newline, so appending SEP leaves a blank line between
    // the header block and the signed-header list.
    canonicalRequest.append(canonicalHeaders).append(SEP);
    canonicalRequest.append(signedHeaders).append(SEP);
    canonicalRequest.append(xAmzContentSha256);

    // The signed-header list is returned with the request so that the Authorization header names
    // exactly the headers that were signed.
    return new Pair<>(canonicalRequest.toString(), signedHeaders);
  }

  /**
   * The scope line uses the first eight characters of xAmzDate, the yyyyMMdd part produced by
   * convertDateToXAmzDate; a shorter timestamp throws StringIndexOutOfBoundsException.
   */
  private static String createStringToSign(String xAmzDate, String region, String service, String canonicalRequest) throws NoSuchAlgorithmException {
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    digest.update(canonicalRequest.getBytes());


    String hashedCanonicalRequest = convertByteArrayToHexString(digest.digest());

    StringBuilder stringToSign = new StringBuilder();
    stringToSign.append("AWS4-HMAC-SHA256").append(SEP).append(xAmzDate).append(SEP);
    stringToSign.append(xAmzDate.substring(0, 8)).append("/").append(region).append("/").append(service).append("/aws4_request").append(SEP);
    stringToSign.append(hashedCanonicalRequest);
    return stringToSign.toString();
  }

  private static String createCanonicalHeaders(Map<String, String> headerMap, List<String> headerNames) {
    StringBuilder headers = new StringBuilder();
    for (String headerName : headerNames) {
      headers.append(headerName.toLowerCase());
      headers.append(":");
      // Values are looked up by the original-case name, and only leading and trailing whitespace
      // is removed; a null value makes trim throw NullPointerException.
      headers.append(headerMap.get(headerName).trim());
      headers.append(SEP);
    }
    return headers.toString();
  }

  private static String createSignedHeaders(List<String> headerNames) {
    StringBuilder signedHeaders = new StringBuilder();
    boolean isFirst = true;
    for (String headerName : headerNames) {
      if (!isFirst) {
        signedHeaders.append(";");
      }
      signedHeaders.append(headerName.toLowerCase());
      isFirst = false;
    }
    return signedHeaders.toString();
  }

  private static String createSignature(String secretAccessKey, String xAmzDate, String region, String service, String stringToSign) throws InvalidKeyException, NoSuchAlgorithmException {
    // Each HMAC output keys the next step: "AWS4" plus the secret signs the date, that result
    // signs the region, then the service, then "aws4_request", and the final key signs the string
    // to sign.
    byte[] key = ("AWS4" + secretAccessKey).getBytes();
    byte[] dateKey = calculateHMACSHA256(key, xAmzDate.substring(0, 8).getBytes());
    byte[] regionKey = calculateHMACSHA256(dateKey, region.getBytes());
    byte[] serviceKey = calculateHMACSHA256(regionKey, service.getBytes());
    byte[] signingKey = calculateHMACSHA256(serviceKey, "aws4_request".getBytes());
    byte[] signature = calculateHMACSHA256(signingKey, stringToSign.getBytes());
    return convertByteArrayToHexString(signature);
  }

  /**
   * Wraps the checked crypto exceptions so that callers of createAuthorizationHeader handle a
   * single type.
   */
  public static final class SigningException extends Exception {
    public SigningException(Throwable throwable) {
      super(throwable);
    }
  }

  /**
   * Produces text such as "AWS4-HMAC-SHA256
   * Credential=<id>/<yyyyMMdd>/<region>/<service>/aws4_request, SignedHeaders=host;x-amz-date,
   * Signature=<64 hex digits>". Only the headers present in headerMap are signed.
   */
  public final String createAuthorizationHeader(String region, String service, String httpRequestMethod, String canonicalURI, Map<String, String> headerMap, String xAmzDate, String xAmzContentSha256) throws SigningException {
    try {
      Pair<String, String> results = createCanonicalRequestAndSignedHeaders(httpRequestMethod, canonicalURI, headerMap, xAmzContentSha256);
      String canonicalRequest = results.first;
      String signedHeaders = results.second;
      String stringToSign = createStringToSign(xAmzDate, region, service, canonicalRequest);
      String signature = createSignature(mAwsSecretAccessKey, xAmzDate, region, service, stringToSign);
      return String.format(Locale.US, "AWS4-HMAC-SHA256 Credential=%s/%s/%s/%s/aws4_request, SignedHeaders=%s, Signature=%s",
          mAwsAccessKeyId, xAmzDate.substring(0, 8), region, service, signedHeaders, signature);
    } catch (InvalidKeyException|NoSuchAlgorithmException e) {
      throw new SigningException(e);
    }
  }

  /**
   * Hashes the stream in 8 KiB chunks until read returns no more bytes, and leaves the stream open
   * for the caller. An empty stream gives the hash of zero bytes.
   */
  public static String calculateXAmzContentSHA256(InputStream inputStream) throws IOException, NoSuchAlgorithmException {
    byte[] buffer = new byte[BUFFER_SIZE];
    int length;
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    while ((length = inputStream.read(buffer)) > 0) {
      digest.update(buffer, 0, length);
    }
    return convertByteArrayToHexString(digest.digest());
  }

  public static String convertDateToXAmzDate(Date date) {
    // A fresh formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
    // GMT yields eight date digits, 'T', six time digits and 'Z'.
    DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    return dateFormat.format(date);
  }


  // 非予約文字以外をパーセントエンコードするメソッド
  private static String encodeURI(CharSequence c, boolean encodeSlash) {
    // Only letters, digits and "_-~." pass through unchanged; '/' is either kept or becomes "%2F",
    // depending on encodeSlash.
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < c.length(); i++) {
      char ch = c.charAt(i);
      if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9') || ch == '_' || ch=='-' || ch=='~' || ch=='.') {
        sb.append(ch);
      } else if(ch == '/') {
        sb.append(encodeSlash ? "%2F" : ch);
      } else {
        // A valid surrogate pair is encoded as one code point of four UTF-8 bytes, and setting i
        // to end - 1 makes the loop skip the low surrogate. A lone surrogate is encoded by itself.
        final int end = (Character.isHighSurrogate(ch) && i + 1 < c.length() && Character.isLowSurrogate(c.charAt(i + 1))) ? i + 2 : i + 1;
        final byte[] bytes = c.subSequence(i, end).toString().getBytes(Charset.forName("UTF-8"));
        i = end - 1;
        for (byte b : bytes) {
          // %02X gives uppercase hex and treats a Byte as unsigned, so 'é' becomes "%C3%A9",
          // unlike the lowercase digests.
          sb.append(String.format(Locale.US, "%%%02X", b));
        }
      }
    }
    return sb.toString();
  }
}
