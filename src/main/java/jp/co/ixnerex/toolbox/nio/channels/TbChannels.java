/*
 * Wraps an OutputStream as a WritableByteChannel so NIO code can write to a plain stream. Closing
 * the channel closes the stream. Each write is bracketed by the begin/end protocol of
 * AbstractInterruptibleChannel, so a blocked write reacts to interrupts and asynchronous close.
 */
package jp.co.ixnerex.toolbox.nio.channels;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.WritableByteChannel;
import java.nio.channels.spi.AbstractInterruptibleChannel;

/**
 * This class provides routines for java dot NIO channel implementations.
 */
public class TbChannels {

	/**
	 * Make channel instance from stream instance.
	 * 
	 * @param stream target stream to make instance.
	 * @return generated instance.
	 */
	public static WritableByteChannel newChannel(OutputStream stream) {
		return new OutputStreamChannel(stream);
	}

	private static final class OutputStreamChannel extends AbstractInterruptibleChannel implements WritableByteChannel {

		/**
		 * A null stream is rejected here, so later writes and close never see null.
		 */
		OutputStreamChannel(OutputStream out) {
			if (out == null) {
				throw new NullPointerException();
			}
			this.stream = out;
		}

		private final OutputStream stream;

		@Override
		protected final void implCloseChannel() throws IOException {
			stream.close();
		}

		@Override
		public final int write(ByteBuffer src) throws IOException {
			int len = 0;
			synchronized (this) {
				if (!isOpen()) {
					throw new ClosedChannelException();
				}
				len = src.remaining();
				if (len > 0) {
					// Direct buffers have no accessible array, so the remaining bytes are copied
					// out first; src.get already advances the position by len.
					if (src.isDirect()) {
						byte[] b = new byte[len];
						src.get(b);
						begin();
						boolean completed = false;
						try {
							stream.write(b, 0, len);
							completed = true;
						} finally {
							end(completed);
						}
					} else {
						boolean completed = false;
						begin();
						try {
							// Heap buffers are written straight from their backing array;
							// arrayOffset plus position finds the first unread byte (offset 4,
							// position 10 gives index 14), and the position is then advanced
							// manually because array access does not move it.
							stream.write(src.array(), src.arrayOffset() + src.position(), len);
							((Buffer) src).position(src.position() + len);
							completed = true;
						} finally {
							end(completed);
						}
					}
				}
			}
			// Returns zero for an empty buffer; otherwise all remaining bytes are consumed or an
			// exception is thrown.
			return len;
		}
	}
}
