package jp.quavalor.smapass_push;

/**
 * Fixed settings of the push library.
 */
final class Consts {

    /**
     * Weight of each hour of the day (index 0 is 0:00) for the daily list download; 0 keeps the
     * download out of that hour. By default it runs between 7:00 and 24:00.
     */
    static final int[] defaultAccessHours = {
            0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
    };

    private Consts() {
    }
}
