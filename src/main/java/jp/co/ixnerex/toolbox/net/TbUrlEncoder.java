package jp.co.ixnerex.toolbox.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This class provides routine of url encoding.
 */
public class TbUrlEncoder {

    /** Encoder with UTF-8 charset. */
    public static final TbUrlEncoder DEFAULT = new TbUrlEncoder("UTF-8");

    public final String charsetName;

    /**
     * Construct instance with specified charset name.
     * 
     * @param charsetName charset name of string for encoding function.
     */
    public TbUrlEncoder(String charsetName) {
        // The charset name is not checked here; an unknown name only fails later, when encode is
        // called.
        this.charsetName = charsetName;
    }

    /**
     * Encode string.
     * 
     * @param string string to encode.
     * @return encoded string.
     */
    public String encode(String string) {
        try {
            // Uses HTML form encoding, so a space becomes '+' rather than "%20".
            return URLEncoder.encode(string, charsetName);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset becomes an unchecked exception on every call, so callers need no
            // checked catch.
            throw new IllegalArgumentException(e);
        }
    }
}
