/*
 * Streams an MPD document from reader to writer through a pull parser and a serializer, copying
 * start tags with their attributes, text and end tags, but dropping any Representation element
 * inside a Period's AdaptationSet whose id is not in selectedRepresentationIds. generate walks the
 * root MPD element and passes each Period to filterPeriodRepresentations, which runs an inner loop
 * for each AdaptationSet. Each step takes over with the parser on an element's start tag and
 * returns with it on that element's end tag, already written. Namespace processing is off, so tag
 * names are matched with prefixes as written. generate closes both streams, so an instance serves
 * one call.
 */
package com.pritatia.android.ottfs.offline.downloader

import android.util.Log
import java.io.IOException
import java.io.Reader
import java.io.Writer
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlSerializer

class GenSelectedRepMPD(private val selectedRepresentationIds: List<String>, private val reader: Reader, val writer: Writer) {

    /**
     * Filter a Period, output the node of representation which is in selectedRepresentationIds.
     */
    private fun filterPeriodRepresentations(parser: XmlPullParser, serializer: XmlSerializer) {
        // The caller hands over the Period start tag without writing it, so it is written here.
        outputCurrentNode(parser, serializer)

        while (true) {
            parser.next()

            // Only AdaptationSet children are filtered; any other event under the Period is
            // copied, so a Representation outside an AdaptationSet is kept.
            if (isStartTagNamed(parser, "AdaptationSet")) {
                outputCurrentNode(parser, serializer)

                while (true) {
                    parser.next()

                    if (isStartTagNamed(parser, "Representation")) {
                        // If the attribute is absent this is null, which matches no list entry, so
                        // that Representation is dropped.
                        val id = parser.getAttributeValue(null, "id")

                        // Example: with ids ["v1"] and Representations v1 and v2, only v1 and its
                        // subtree reach the output.
                        if (selectedRepresentationIds.any { it == id }) {
                            outputWholeNode(parser, serializer)
                        } else {
                            skipWholeNode(parser)
                        }

                    } else {
                        // Whitespace text, other child elements and the AdaptationSet's own end
                        // tag are copied before the end check, so the closing tag is written.
                        outputCurrentNode(parser, serializer)

                        if (isEndTagNamed(parser, "AdaptationSet")) {
                            break
                        }
                    }
                }

            } else {
                outputCurrentNode(parser, serializer)
            }

            // Checked after writing, so the Period end tag is output and generate's loop resumes
            // past it.
            if (isEndTagNamed(parser, "Period")) {
                break
            }
        }
    }


    /**
     * Read a MPD and output a new one, which only contains the selected representations.
     */
    fun generate() {
        val serializer: XmlSerializer = android.util.Xml.newSerializer()
        val parser: XmlPullParser = android.util.Xml.newPullParser()

        try {
            serializer.setOutput(writer)

            // The encoding here only labels the declaration; the characters are encoded by writer.
            serializer.startDocument("UTF-8", true)

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(reader)

            // nextTag skips leading whitespace, and require throws XmlPullParserException unless
            // the root element is MPD.
            parser.nextTag()
            parser.require(XmlPullParser.START_TAG, null, "MPD")

            outputCurrentNode(parser, serializer)

            while (true) {
                parser.next()

                if (isStartTagNamed(parser, "Period")) {
                    filterPeriodRepresentations(parser, serializer)
                } else {
                    outputCurrentNode(parser, serializer)
                }

                if (isEndTagNamed(parser, "MPD")) {
                    break
                }
            }

            // Closes any tags still open and flushes the serializer output.
            serializer.endDocument()

            Log.d(TAG, "write MPD successful")

        } catch (e: XmlPullParserException) {
            e.printStackTrace()
            throw e
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            throw e
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        } finally {
            // The nested finally blocks still flush and close writer when reader.close throws. An
            // IOException from this cleanup is only printed.
            try {
                try {
                    reader.close()
                } finally {
                    try {
                        writer.flush()
                    } finally {
                        writer.close()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val TAG: String = "GenSelectedRepMPD"

        /**
         * Writes only the parser's current event with a null namespace. Any event other than a
         * start tag, text or end tag, such as END_DOCUMENT, is logged and not written.
         */
        private fun outputCurrentNode(parser: XmlPullParser, serializer: XmlSerializer) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    serializer.startTag(null, parser.name)

                    for (i in 0 until parser.attributeCount) {
                        serializer.attribute(null, parser.getAttributeName(i), parser.getAttributeValue(i))
                    }
                }

                XmlPullParser.TEXT -> serializer.text(parser.text)

                XmlPullParser.END_TAG -> serializer.endTag(null, parser.name)

                else -> Log.d(TAG, "outputCurrentNode() else cases: name: ${parser.name}, eventType: ${parser.eventType}")
            }
        }

        /**
         * First call should be on START_TAG
         */
        private fun outputWholeNode(parser: XmlPullParser, serializer: XmlSerializer) {
            // level counts the elements still open in this subtree and starts at 1 for the current
            // start tag.
            var level = 1

            if (parser.eventType != XmlPullParser.START_TAG) {
                throw IllegalStateException("outputWholeNode not from START_TAG")
            }

            // Example <R><S/></R>: R (1), S start (2), S end (1), R end (0). R end is written on
            // the next pass and the loop stops with the parser on it.
            while (true) {
                outputCurrentNode(parser, serializer)

                if (level == 0) {
                    break
                }

                when (parser.next()) {
                    XmlPullParser.START_TAG -> level++
                    XmlPullParser.END_TAG -> level--
                }
            }
        }

        /**
         * First call should be on START_TAG
         */
        private fun skipWholeNode(parser: XmlPullParser) {
            // Same depth count without writing. It stops on the matching end tag, so the caller's
            // next call to next() moves past the skipped element.
            var level = 1

            if (parser.eventType != XmlPullParser.START_TAG) {
                throw IllegalStateException("skipWholeNode not from START_TAG")
            }

            while (true) {
                if (level == 0) {
                    break
                }

                when (parser.next()) {
                    XmlPullParser.START_TAG -> level++
                    XmlPullParser.END_TAG -> level--
                }
            }
        }

        private fun isStartTagNamed(parser: XmlPullParser, name: String): Boolean {
            return parser.eventType == XmlPullParser.START_TAG && parser.name == name
        }

        private fun isEndTagNamed(parser: XmlPullParser, name: String): Boolean {
            return parser.eventType == XmlPullParser.END_TAG && parser.name == name
        }
    }

}
