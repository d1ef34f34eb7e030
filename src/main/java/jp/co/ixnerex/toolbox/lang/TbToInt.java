package jp.co.ixnerex.toolbox.lang;

/**
 * Mapping between int codes and the constants that carry them.
 */
public final class TbToInt {

    /** A constant that stands for an int code. */
    public interface Tb_toInt {
        int toInt();
    }

    private TbToInt() {
    }

    /**
     * Returns the first of values whose code is value, or defaultValue when none has it.
     */
    public static <T extends Tb_toInt> T fromInt(T[] values, int value, T defaultValue) {
        for (T candidate : values) {
            if (candidate.toInt() == value) {
                return candidate;
            }
        }
        return defaultValue;
    }
}
