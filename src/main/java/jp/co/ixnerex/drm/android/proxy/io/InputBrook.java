package jp.co.ixnerex.drm.android.proxy.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

/**
 * 中断可能な読み込みのサポート。
 * 
 */
public class InputBrook {

	private InputBrook () { }

	/**
	 * ByteBufferのpositionからremainingで指定された長さだけInputStreamにより
	 * データをできるだけ読み込む。
	 * 
	 * @param in InputStream
	 * @param buf ByteBuffer。directなByteBufferの場合は一時配列を経由して格納される。
	 * @return 0以上: 読み込んだデータの量
	 *         -1: データを読み込む前にストリームの終端に達した場合
	 * @throws SneakyInterruptedIoException インタラプトされた場合。
	 */
	@SuppressWarnings("cast")
	public static int readFully(InputStream in, ByteBuffer buf) {
		int n;
		if (!buf.isDirect()) {
			n = readFullyRange(in, buf.array(), buf.arrayOffset() + buf.position(), buf.remaining());
			((Buffer)buf).position(buf.position() + Math.max(n, 0));
		} else {
			byte[] temp = new byte[buf.remaining()];
			n = readFullyRange(in, temp, 0, temp.length);
			if (n > 0) {
				buf.put(temp, 0, n);
			}
		}
		return n;
	}

	/**
	 * InputStreamから指定されたバッファがすべて充填されるまでデータを読み込む。
	 * 
	 * @param in InputStream
	 * @param buf このバッファがすべて充填されるまで読み出しが繰りかえされる。
	 * @return 0以上: 読み込んだデータの量(最大でbufの長さ)
	 *         -1: データを読み込む前にストリームの終端に達した場合
	 */
	public static int readFully(InputStream in, byte[] buf) {
		return readFullyRange(in, buf, 0, buf.length);
	}

	/**
	 * InputStreamから指定された長さだけデータを読み出す。
	 * 
	 * @param in InputStream
	 * @param buf 読み込まれたデータは、このバッファへ格納される。
	 * @param offset バッファにおいてデータが格納されるオフセット
	 * @param length InputStreamから読み込むデータの長さ
	 * @return 0以上: 読み込んだ実データの量  -1: データを読み込む前にストリームの終端に達した場合
	 */
	// ブロッキングIOで、かつ中断可能（割り込み）である
	public static int readFullyRange(InputStream in, byte[] buf, int offset, int length) {
		try {
			int end = offset + length;
			int pos;
			for (pos = offset; pos < end; ) {
				int n = in.read(buf, pos, end - pos);
				if (n >= 0) {
					if (n < end - pos) {
						SneakyInterruptedIoException.pause(n == 0 ? 10 : 0);
					}
					pos += n;
				} else {
					if (pos == offset) {
						return -1;
					}
					break;
				}
			}
			assert pos <= end;
			return pos - offset;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * ByteBufferがいっぱいになるまでデータを読み込む。
	 * @param channel ReadableByteChannel
	 * @param buf 読み込んだデータを格納するByteBufferが指定される。
	 * @return 0以上: 読み込んだデータの量  -1: データを読み込む前にストリームの終端に達した場合
	 * @throws IOException 読み込みエラーが発生した場合
	 */
	public static int readFully(ReadableByteChannel channel, ByteBuffer buf) throws IOException {
		int pos0 = buf.position();
		for (;;) {
			int remaining = buf.remaining();
			if (remaining <= 0) { break; }
			
			int n = channel.read(buf);
			if (n >= 0) {
				if (n < remaining) {
	                SneakyInterruptedIoException.pause((n != 0) ? 0: 10);
				}
			} else {
				// ストリームの終端に達した場合
				String mes = "readFull: ReadableByteChannel.read() returned " + n +
						".  class=" + channel.getClass().getName();
				if (pos0 == buf.position()) {   // no data read
                  return -1;
              }
				break;
          }
		}
		return buf.position() - pos0;
    }

	// 検査例外を宣言せずにそのままスローする
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
