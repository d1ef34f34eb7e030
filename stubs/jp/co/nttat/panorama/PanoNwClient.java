// Stand-in for the NTT panorama streaming engine client (jp.co.nttat.panorama, a native engine
// that can't be had): keeps the state the player sets on it (content, parameters, view, play
// range) and decodes nothing, so every parameter it was not given reads 0.
package jp.co.nttat.panorama;

import java.util.HashMap;
import java.util.Map;

public class PanoNwClient {

    /** Receives the engine's notifications; the stand-in sends none. */
    public interface Handler {
    }

    /** An out parameter for numeric engine parameters. */
    public static class MutableLong {
        private long value;

        public long getValue() {
            return value;
        }

        public void setValue(long value) {
            this.value = value;
        }
    }

    /** The part of the panorama in view: centre (mfX, mfY) and size (mfW, mfH), in radians. */
    public static class ViewArea {
        public int miType;
        public float mfX;
        public float mfY;
        public float mfW;
        public float mfH;
    }

    private final Map<Long, Long> params = new HashMap<Long, Long>();
    private Handler handler;
    private String contentUrl;
    private boolean initialized;
    private ViewArea view;
    private long position;
    private long end;
    private boolean playing;

    public long init(Handler handler, Object option, int logLevel, int mode) {
        this.handler = handler;
        this.initialized = false;
        return 0;
    }

    public long setParamByNumeric(long id, long value) {
        params.put(id, value);
        return 0;
    }

    public long getParamByNumeric(long id, MutableLong out) {
        Long value = params.get(id);
        out.setValue(value == null ? 0L : value);
        return value == null ? -1 : 0;
    }

    public long setContentUrl(String url) {
        if (handler == null || url == null || url.isEmpty()) {
            return -1;
        }
        this.contentUrl = url;
        return 0;
    }

    public long initComplete() {
        if (contentUrl == null) {
            return -1;
        }
        initialized = true;
        return 0;
    }

    public long play(long start, long end, ViewArea view) {
        if (!initialized) {
            return -1;
        }
        this.position = start;
        this.end = end;
        this.view = view;
        this.playing = true;
        return 0;
    }

    public long viewChange(ViewArea view) {
        this.view = view;
        return 0;
    }

    public long seek(long position) {
        if (!initialized) {
            return -1;
        }
        this.position = Math.max(0, end > 0 ? Math.min(position, end) : position);
        return 0;
    }

    public long stop() {
        this.playing = false;
        return 0;
    }

    public long exit() {
        this.playing = false;
        this.initialized = false;
        this.contentUrl = null;
        this.handler = null;
        return 0;
    }
}
