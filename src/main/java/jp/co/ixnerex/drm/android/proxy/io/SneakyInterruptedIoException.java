/*
 * Turns a thread's interrupt flag into an IOException that is thrown without a throws clause, so
 * blocking read loops can stop when their thread is interrupted. pause sleeps briefly and checks
 * the flag both before and after the sleep, while checkInterrupted only checks it.
 */
package jp.co.ixnerex.drm.android.proxy.io;

import java.io.IOException;

/**
 * スレッドが中断（interruption）されたことを伝える例外。
 *
 */
public class SneakyInterruptedIoException extends IOException {

    /**
     * コンストラクタ
     */
    public SneakyInterruptedIoException() {
        super("SneakyInterrupted");
    }

    /**
     * 呼び出し元のスレッドが中断されている場合このExceptionをスローする。
     */
    public static void checkInterrupted() {
        try {
            if (Thread.currentThread().isInterrupted()) {
                throw new SneakyInterruptedIoException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * 処理を待機する。呼び出し元のスレッドが中断されているか中断された場合、このExceptionをスローする。
     * @param ms 待機ミリ秒。5ミリ秒未満は、0ミリ秒として扱われる。
     */
    public static void pause(long ms) {
        checkInterrupted();
        // Requests under 5 ms become a zero-length sleep: pause(3) sleeps 0 ms, while pause(10)
        // sleeps 10 ms.
        long d = ms < 5 ? 0 : ms;
        try {
            Thread.sleep(d);
        } catch (InterruptedException ex) {
            // Sleep clears the interrupt flag, so it is set again here for the following
            // checkInterrupted to see it and throw.
            Thread.currentThread().interrupt();
        }
        checkInterrupted();
    }

    // 検査例外を宣言せずにそのままスローする
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave undeclared, and callers still see its
        // real type at runtime.
        throw (T) thrown;
    }
}
