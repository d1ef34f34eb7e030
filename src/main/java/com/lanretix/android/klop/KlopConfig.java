/*
 * Loads name/value pairs from the item elements of an XML file into a static map, which getBoolean
 * then reads. Reading again replaces the previous values.
 */
package com.lanretix.android.klop;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings a device maker puts in a configuration file: &lt;item name="is_ph1_positioning"
 * value="true"/&gt; elements. A missing file or setting reads as false.
 */
final class KlopConfig {

    enum Key {
        IS_PH1_POSITIONING("is_ph1_positioning");

        final String mName;

        Key(String name) {
            mName = name;
        }
    }

    private static final Map<String, String> sValues = new HashMap<String, String>();

    private KlopConfig() {
    }

    static synchronized void readConfigFile(String path) {
        // Clearing before opening means a missing file leaves every key false. If parsing fails
        // partway, the items read before the error stay in the map.
        sValues.clear();
        try (Reader reader = new FileReader(path)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(reader);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    // Items without a name are skipped. A later item with the same name overwrites
                    // an earlier one.
                    if (name != null) {
                        sValues.put(name, parser.getAttributeValue(null, "value"));
                    }
                }
            }
        } catch (IOException | XmlPullParserException e) {
            Log.d("KlopConfig", "readConfigFile() no configuration: " + path);
        }
    }

    static synchronized boolean getBoolean(Key key) {
        // parseBoolean accepts only "true", ignoring case; null or any other text, such as "yes"
        // or "1", gives false.
        return Boolean.parseBoolean(sValues.get(key.mName));
    }
}
