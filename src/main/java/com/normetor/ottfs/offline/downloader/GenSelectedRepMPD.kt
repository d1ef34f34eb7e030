/*
 * Streams an MPD from a Reader to a Writer, copying every tag, attribute and text event except
 * Representation elements whose id is not in selectedRepresentationIds. generate drives one
 * XmlPullParser and one XmlSerializer in step, copying the root event by event and handing each
 * Period start tag to copyPeriod, which copies or skips each Representation as a whole subtree.
 * The parser position is the only shared state: each helper leaves the parser on the last event it
 * handled, so the calling loop resumes with next(). Both streams are closed when generate ends.
 */
package com.normetor.ottfs.offline.downloader

import android.util.Log
import android.util.Xml
import java.io.IOException
import java.io.Reader
import java.io.Writer
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlSerializer

class GenSelectedRepMPD(
    private val selectedRepresentationIds: List<String>,
    private val input: Reader,
    private val output: Writer,
) {

    val writer: Writer
        get() {
            return output
        }

    /**
     * Call at most once: both streams are closed on exit, so the Writer returned by writer is
     * closed afterwards.
     */
    fun generate() {
        val serializer = Xml.newSerializer()
        val parser = Xml.newPullParser()
        try {
            serializer.setOutput(output)
            serializer.startDocument("UTF-8", true)

            // With namespace processing off, xmlns declarations and prefixed names arrive as plain
            // attributes and raw names, so copying them with a null namespace reproduces them
            // verbatim.
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false)
            parser.setInput(input)

                parser.nextTag()
                parser.require(XmlPullParser.START_TAG, null, "MPD")
                copyCurrentNode(parser, serializer) // MPD

                // copyCurrentNode writes the MPD end tag before the loop test sees it, so the root
                // is closed. After copyPeriod the parser sits on the already written Period end
                // tag, which the test passes over.
                do {
                    parser.next()
                    if (isStartTag(parser, "Period")) {
                        copyPeriod(parser, serializer)
                    } else {
                        copyCurrentNode(parser, serializer)
                    }
                } while (!isEndTag(parser, "MPD"))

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
            // Nested finally blocks flush and close output even if closing input throws; an
            // IOException here is printed and dropped, so any exception being rethrown above still
            // propagates.
            try {
                try {
                    input.close()
                } finally {
                    try {
                        output.flush()
                    } finally {
                        output.close()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun copyPeriod(parser: XmlPullParser, serializer: XmlSerializer) {
        copyCurrentNode(parser, serializer) // Period
        // parser has token of startTag at <Period>

        do {
            parser.next()
            if (isStartTag(parser, "AdaptationSet")) {
                copyCurrentNode(parser, serializer) // AdaptationSet

                do {
                    parser.next()
                    if (isStartTag(parser, "Representation")) {
                        // parser has token of startTag at <Representation>
                        val id = parser.getAttributeValue(null, "id")
                        val selected = selectedRepresentationIds.any {it == id}

                        if (selected) {
                            copyWholeNode(parser, serializer) // Representation
                        } else {
                            skipWholeNode(parser) // Representation
                        }
                    } else {
                        copyCurrentNode(parser, serializer) // AdaptationSet
                        // parser.eventType may be START_TAG or TEXT or END_TAG
                    }
                } while (!isEndTag(parser, "AdaptationSet"))
            } else {
                copyCurrentNode(parser, serializer) // Period
            }
        } while (!isEndTag(parser, "Period"))
    }

    companion object {
        private const val TAG = "GenSelectedRepMPD"

        /**
         * Writes only the current event and never advances the parser. next() reports no comments
         * or processing instructions, so those in the source are not copied.
         */
        private fun copyCurrentNode(parser: XmlPullParser, serializer: XmlSerializer): Unit {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    serializer.startTag(null, parser.name)

                    // 复制当前节点的属性
                    for (i in 0 until parser.attributeCount) {
                        serializer.attribute(null, parser.getAttributeName(i),
                            parser.getAttributeValue(i))
                    }
                }
                XmlPullParser.END_TAG -> {
                    serializer.endTag(null, parser.name)
                }
                XmlPullParser.TEXT -> serializer.text(parser.text) // between START_TAG and END_TAG

                else -> Log.d(TAG, "outputCurrentNode() else cases: name: ${parser.name}, eventType: ${parser.eventType}")
            }
        }

        // Copies the element at the current START_TAG including all of its children and its END_TAG
        private fun copyWholeNode(parser: XmlPullParser, serializer: XmlSerializer) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                throw IllegalStateException("outputWholeNode not from START_TAG")
            }
            // depth counts open elements, starting at 1 for the current tag; the test follows the
            // copy so the matching end tag is written before returning. Trace for <R><B>x</B></R>:
            // R opens (1), B opens (2), text, B closes (1), R closes (0) and is written, then the
            // loop stops.
            var depth = 1
            while (true) {
                copyCurrentNode(parser, serializer)
                if (depth == 0) {
                    break
                }
                when (parser.next()) {
                    XmlPullParser.START_TAG -> depth++
                    XmlPullParser.END_TAG -> depth--
                }
            }
        }

        // Advances the parser past the element at the current START_TAG up to its END_TAG
        private fun skipWholeNode(parser: XmlPullParser) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                throw IllegalStateException("skipWholeNode not from START_TAG")
            }
            // Same count without writing; returns on the matching end tag, which is therefore
            // never written either.
            var depth = 1
            while (depth != 0) {
                when (parser.next()) {
                    XmlPullParser.START_TAG -> depth++
                    XmlPullParser.END_TAG -> depth--
                }
            }
        }

        @Suppress("SameParameterValue")
        private fun isEndTag(parser: XmlPullParser, tag: String?): Boolean {
            // do-while(false) serves as an early-exit block. With namespaces off the name compared
            // is the raw one, so a prefixed end tag such as dash:Period does not match.
            var r = false
            do {
                if (parser.eventType != XmlPullParser.END_TAG) {
                    break
                }

                if (parser.name != tag) {
                    break
                }

                r = true
            } while (false)

            return r
        }

        @Suppress("SameParameterValue")
        private fun isStartTag(parser: XmlPullParser, tag: String?): Boolean {
            var r = false
            do {
                if (parser.eventType != XmlPullParser.START_TAG) {
                    break
                }

                if (parser.name != tag) {
                    break
                }

                r = true
            } while (false)

            return r
        }
    }
}
