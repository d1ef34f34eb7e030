// Stand-in for the OSMP player engine's type definitions (com.telvinex, an engine that can't be
// had): the enums the app passes to and gets from the player.
package com.telvinex.OSMPPlayer;

public final class VOOSMPType {

    private VOOSMPType() {
    }

    public enum VO_OSMP_RETURN_CODE {
        VO_OSMP_ERR_NONE(0),
        VO_OSMP_ERR_STATUS(0x80000001),
        VO_OSMP_ERR_POINTER(0x80000002),
        VO_OSMP_ERR_PARAMID(0x80000003),
        VO_OSMP_ERR_UNKNOWN(0x80000005);

        private final int value;

        VO_OSMP_RETURN_CODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Declared in the order a player goes through them; the app compares ordinals. */
    public enum VO_OSMP_STATE {
        VO_OSMP_STATE_UNINITIALIZED,
        VO_OSMP_STATE_INITIALIZED,
        VO_OSMP_STATE_OPENING,
        VO_OSMP_STATE_OPENED,
        VO_OSMP_STATE_PLAYING,
        VO_OSMP_STATE_PAUSED,
        VO_OSMP_STATE_SUSPENDED,
        VO_OSMP_STATE_STOPPED
    }

    public enum VO_OSMP_PLAYER_ENGINE {
        VO_OSMP_VOME2_PLAYER
    }

    public enum VO_OSMP_PREFERENCE {
        VO_OSMP_PREF_CONNECTION_IPV4_PRIOR
    }

    public enum VO_OSMP_SRC_FLAG {
        VO_OSMP_FLAG_SRC_OPEN_SYNC,
        VO_OSMP_FLAG_SRC_OPEN_ASYNC
    }

    public enum VO_OSMP_SRC_FORMAT {
        VO_OSMP_SRC_AUTO_DETECT
    }

    public enum VO_OSMP_DECODER_TYPE {
        VO_OSMP_DEC_VIDEO_MEDIACODEC(0x00000004),
        VO_OSMP_DEC_AUDIO_MEDIACODEC(0x00040000);

        private final int value;

        VO_OSMP_DECODER_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VO_OSMP_ASPECT_RATIO {
        VO_OSMP_RATIO_ORIGINAL(0),
        VO_OSMP_RATIO_11(1),
        VO_OSMP_RATIO_43(2),
        VO_OSMP_RATIO_169(3),
        VO_OSMP_RATIO_21(4),
        VO_OSMP_RATIO_2331(5),
        VO_OSMP_RATIO_AUTO(6);

        private final int value;

        VO_OSMP_ASPECT_RATIO(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The ratio with that value; unknown values read as the original ratio. */
        public static VO_OSMP_ASPECT_RATIO valueOf(int value) {
            for (VO_OSMP_ASPECT_RATIO ratio : values()) {
                if (ratio.value == value) {
                    return ratio;
                }
            }
            return VO_OSMP_RATIO_ORIGINAL;
        }
    }
}
