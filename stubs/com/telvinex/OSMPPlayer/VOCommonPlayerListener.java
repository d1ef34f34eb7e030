// Stand-in for the OSMP player engine (com.telvinex, not available): the receiver of the player's
// events.
package com.telvinex.OSMPPlayer;

import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

public interface VOCommonPlayerListener {

    enum VO_OSMP_CB_EVENT_ID {
        VO_OSMP_CB_ERROR(0x8000001),
        VO_OSMP_CB_PLAY_COMPLETE(0x00000001),
        VO_OSMP_CB_VIDEO_SIZE_CHANGED(0x00000002),
        VO_OSMP_CB_VIDEO_RENDER_START(0x00000003),
        VO_OSMP_CB_SEEK_COMPLETE(0x00000004),
        VO_OSMP_CB_VIDEO_ASPECT_RATIO(0x00000005),
        VO_OSMP_CB_CODEC_NOT_SUPPORT(0x00000006),
        VO_OSMP_CB_LICENSE_FAIL(0x00000007),
        VO_OSMP_SRC_CB_OPEN_FINISHED(0x02000001),
        VO_OSMP_SRC_CB_CONNECTION_FAIL(0x02000002),
        VO_OSMP_SRC_CB_DOWNLOAD_FAIL(0x02000003),
        VO_OSMP_SRC_CB_DRM_FAIL(0x02000004),
        VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR(0x02000005),
        VO_OSMP_SRC_CB_CONNECTION_REJECTED(0x02000006),
        VO_OSMP_SRC_CB_DRM_NOT_SECURE(0x02000007),
        VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL(0x02000008),
        VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR(0x02000009),
        VO_OSMP_SRC_CB_IO_HTTP_DOWNLOAD_FAIL(0x0200000A);

        private final int value;

        VO_OSMP_CB_EVENT_ID(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum VO_OSMP_CB_SYNC_EVENT_ID {
        VO_OSMP_SRC_CB_SYNC_AUTHENTICATION_DRM_SERVER_INFO
    }

    VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID id, int param1, int param2, Object obj);

    VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID id, int param1, int param2, Object obj);
}
