/*
 * Guesses a stream's text encoding with UniversalDetector and returns the charset name, or null
 * when no charset is detected or reading fails.
 */
package jp.dalrezo.sdk.util;

import java.io.IOException;
import java.io.InputStream;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * 文字コード判定
 *
 */
public class CharasetUtil {

	public String detectCharset(InputStream is) {
		try{
			UniversalDetector detector = new UniversalDetector(null);
			//文字コードの判定
			byte[] buf = new byte[4096];
			int len;
			// Reads 4 KB chunks until end of stream or until the detector is confident. The stream
			// is left open and may be only partly consumed.
			while( (len = is.read(buf)) > 0 && !detector.isDone()) {
				detector.handleData(buf, 0, len);
			}
			detector.dataEnd();
			String charset = detector.getDetectedCharset();
			
			if (charset != null) {
				System.out.println("文字コード = " + charset);
			} else {
				System.out.println("文字コードを判定できませんでした");
			}
			detector.reset();
			return charset;
		} catch (IOException e) {
			return null;
		}
	}
	
}
