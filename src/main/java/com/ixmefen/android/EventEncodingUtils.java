/*
 * Encodes event data into URL query strings. Parameters are joined as name=value pairs with &,
 * values get URL encoding plus extra character replacements, and textual form values are masked or
 * hashed by config flag bits. One SHA-256 digest, created at class load, serves every hash under a
 * lock; if the platform lacks SHA-256, this is logged and the digest stays null.
 */
package com.ixmefen.android;

import com.ixmefen.util.ControlType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EventEncodingUtils {

    private static final MessageDigest sha256Digest;

    static {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            AndroidCSA.getLogger().logException(e);
            digest = null;
        }
        sha256Digest = digest;
    }

    public static CharSequence applyPrivacyMask(final long configFlags, final CharSequence value) {
        // With bit 0x10 clear, every value becomes ***. With it set, bit 0x1000000000 chooses the
        // hex SHA-256 of the value over the plain value, and a null value being hashed comes back
        // null.
        if ((configFlags & 0x10L) == 16L) {
            return ((configFlags & 0x1000000000L) != 0L) ? toHex(sha256(value)) : value;
        } else {
            return "***";
        }
    }

    static CharSequence toHex(final byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        final StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF maps the signed byte to 0 to 255, and a one-digit result gets a
            // leading zero, so each byte is two lowercase hex digits: -1 gives ff, 10 gives 0a.
            final String hex = Integer.toHexString(((int) b) & 0xFF);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    static String buildPath(CharSequence first, CharSequence second) {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("/");
        // Null parts leave their slot empty, so first form and second null give /form//.
        if (first != null) {
            stringBuilder.append(first);
        }
        stringBuilder.append("/");
        if (second != null) {
            stringBuilder.append(second);
        }
        stringBuilder.append("/");
        return stringBuilder.toString();
    }

    /**
     * URL encodes the given {@code value} using the UTF8 character set.
     *
     * @param value the value to encode
     * @return the encoded value, or the empty string if {@code value} was {@code null}
     */
    static String urlEncode(final String value) {
        if (value == null) {
            return "";
        } else {
            String urlEncoded;
            try {
                urlEncoded = URLEncoder.encode(value, "UTF8");
            } catch (final UnsupportedEncodingException e) {
                // Falls back to the platform default encoding if UTF8 is rejected by name.
                urlEncoded = URLEncoder.encode(value);
            }
            return urlEncoded;
        }
    }

    public static StringBuilder buildRequestParams(final CharSequence eventType, final CharSequence controlName, final CharSequence controlId, final CharSequence value, final CharSequence formName, final CharSequence formId) {
        final StringBuilder stringBuilder = new StringBuilder();
        appendParam(stringBuilder, "aE", Utils.toStringOrNull(eventType));
        appendLongParam(stringBuilder, "aD", System.currentTimeMillis());
        appendParam(stringBuilder, "an", Utils.toStringOrNull(controlName));
        appendParam(stringBuilder, "ai", Utils.toStringOrNull(controlId));
        appendParam(stringBuilder, "av", Utils.toStringOrNull(value));
        appendParam(stringBuilder, "tu", Utils.toStringOrNull(formName));
        appendParam(stringBuilder, "uv", Utils.toStringOrNull(formId));
        // Both paths are always appended, because buildPath never returns null; with all parts
        // null each is ///.
        final String pathN = EventEncodingUtils.buildPath(Utils.toStringOrNull(formName), Utils.toStringOrNull(controlName));
        final String pathI = EventEncodingUtils.buildPath(Utils.toStringOrNull(formId), Utils.toStringOrNull(controlId));
        appendParam(stringBuilder, "aN", pathN);
        appendParam(stringBuilder, "aI", pathI);
        if ("T".contentEquals(eventType)) {
            appendParam(stringBuilder, "aT", "text");
        }
        return stringBuilder;
    }

    public static void appendFormValues(final DataCaptureType dataCaptureType, final long configFlags, final StringBuilder stringBuilder, final FormValue... formValues) {
        // A null array appends nothing, whereas an empty array still appends cs with an empty
        // value.
        if (formValues == null) {
            return;
        }

        // Each non-null entry becomes type;name;id;value;& with an empty type when none is set.
        // The whole string then goes to appendParam as cs, which encodes it again. Example: text
        // value a b, bit 0x10 set, hashing off becomes a%20b here and a%2520b in the output.
        final StringBuilder values = new StringBuilder();
        for (final FormValue formValue : formValues) {
            if (formValue != null) {
                if (formValue.getControlType() != null) {
                    values.append(formValue.getControlType().getHtmlType());
                }
                values.append(";");
                values.append(formValue.getName());
                values.append(";");
                values.append(formValue.getId());
                values.append(";");
                ControlType controlType;
                // A value without a control type is treated as text, so it is still masked.
                if (formValue.getControlType() == null) {
                    controlType = ControlType.TEXT;
                } else {
                    controlType = formValue.getControlType();
                }
                values.append(encodeParam(controlType.isTextual() ? applyPrivacyMask(configFlags, formValue.getValue()) : formValue.getValue()));
                values.append(";");
                values.append("&");
            }
        }
        appendParam(stringBuilder, "cs", values.toString());
    }

    public static void appendDoubleParam(StringBuilder stringBuilder, CharSequence name, double value) {
        EventEncodingUtils.appendParam(stringBuilder, name, String.valueOf(value));
    }

    public static void appendLongParam(final StringBuilder stringBuilder, final CharSequence name, final long value) {
        appendParam(stringBuilder, name, String.valueOf(value));
    }

    public static void appendParam(final StringBuilder stringBuilder, final CharSequence name, final CharSequence value) {
        // A null value drops the whole parameter, name included, and & is added only when the
        // builder already has content. Example: on an empty builder, aE=T then an=btn gives
        // aE=T&an=btn.
        if (value == null) {
            return;
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.append("&");
        }
        // Names are not URL encoded; only q is rewritten to %71.
        stringBuilder.append(Utils.toStringOrNull(name).replaceAll("q", "%71"));
        stringBuilder.append("=");
        stringBuilder.append(encodeParam(value));
    }

    /**
     * Hashes the given value with SHA-256.
     *
     * @param value the value to hash
     * @return Byte array which holds SHA-256 digested value, or {@code null} if {@code value} was {@code null}
     */
    static byte[] sha256(CharSequence value) {
        byte[] digest;
        if (value == null) {
            return null;
        }

        // MessageDigest keeps internal state, so the lock plus a reset before and after keeps
        // concurrent callers' inputs from mixing.
        synchronized (sha256Digest) {

            try {
                sha256Digest.reset();
                sha256Digest.update(value.toString().getBytes("UTF8"));
                digest = sha256Digest.digest();
            } catch (UnsupportedEncodingException e) {
                digest = null;
            } finally {
                sha256Digest.reset();
            }
        }

        return digest;
    }

    static String encodeParam(final CharSequence value) {
        if (value == null) {
            return "";
        } else {
            // The replacements run on the already-encoded text, so q becomes %71 and the + that
            // URLEncoder emits for a space becomes %20. Example: a q encodes to a+q, then a+%71,
            // then a%20%71.
            return urlEncode(Utils.toStringOrNull(value)).replaceAll("!", "%21").replaceAll("'", "%27")
                    .replaceAll("~", "%7E").replaceAll("q", "%71").replaceAll("&", "%26").replaceAll("\\+", "%20");
        }
    }
}
