/*
 * Turns a raw DASH manifest and the current media configuration into an online media bundle that
 * starts playback. invoke runs on the injected dispatcher and reads the configuration from the
 * playback manager. It then walks the manifest with a pull parser, going from parseManifest to
 * parsePeriod, parseAdaptationSet, parseRepresentation and their child parsers, to collect video
 * heights. From those heights it builds Source and ManifestData entries for each configured source
 * and picks one DASH manifest for the bundle. Each child parser starts on its own start tag and
 * advances the shared cursor to its matching end tag, so the caller's loop continues right after
 * that element.
 */
package com.normetor.player.playback.player.domain.usecases.online_playback

import android.util.Base64
import android.util.Log

import com.normetor.ottfs.player.data.BVDrmScheme
import com.normetor.player.download.domain.parser.AdaptationSet
import com.normetor.player.download.domain.parser.ContentProtection
import com.normetor.player.download.domain.parser.MediaPresentationDescription
import com.normetor.player.download.domain.parser.Period
import com.normetor.player.download.domain.parser.Representation
import com.normetor.player.download.domain.parser.SegmentList
import com.normetor.player.download.domain.parser.SegmentTemplate
import com.normetor.player.download.domain.parser.SegmentTimeline
import com.normetor.player.download.domain.util.XmlParser
import com.normetor.player.playback.internal.common.api.data.Capability
import com.normetor.player.playback.internal.common.api.data.Drm
import com.normetor.player.playback.internal.common.api.data.Manifest
import com.normetor.player.playback.internal.common.api.data.response.ManifestData
import com.normetor.player.playback.internal.common.api.data.response.PlaybackInfoData
import com.normetor.player.playback.internal.common.api.data.response.Resolution
import com.normetor.player.playback.internal.common.api.data.response.Source
import com.normetor.player.playback.internal.common.data.MediaBundle
import com.normetor.player.playback.internal.common.data.MediaSourceItem
import com.normetor.player.playback.player.common.MediaSourceType
import com.normetor.player.playback.internal.common.data.manager.PlaybackManagerImpl
import com.normetor.player.playback.player.common.data.Content
import com.normetor.player.playback.player.common.data.MediaConfig
import com.normetor.player.playback.player.common.event.error.ServerResponseErrorType
import com.normetor.player.playback.player.common.event.error.UniErrorEvent
import com.normetor.player.playback.player.domain.usecases.base.FlowBaseUseCase

import java.io.StringReader
import java.util.regex.Matcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Every step of invoke, parsing included, runs on the given dispatcher, and the playback manager
 * is the only source of media configuration.
 */
internal class PrepareContentBundleUseCase(
    private val playbackManager: PlaybackManagerImpl,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Returns Success with START_ONLINE once a DASH manifest entry is found. Otherwise it returns
     * an Error carrying UNKNOWN_ERROR.
     */
    suspend operator fun invoke(
        manifest: String,
        capability: Capability,
        content: Content
    ): FlowBaseUseCase.Response<MediaBundle.OnlineMediaBundle> = withContext(dispatcher) {
        val playbackInfo = playbackManager.getCurrentMediaConfig()
        val sources = playbackInfo.sources
        // first throws NoSuchElementException when the configuration lists no DASH source, so at
        // least one is required; its url is the one handed to the parser.
        val source = sources.first { it.protocol == MediaConfig.Protocol.DASH }
        val isDolbyVisionSupported = playbackInfo.features.contains(MediaConfig.Feature.D3)
        // All three conditions must hold: no closing ContentProtection tag anywhere in the
        // manifest text, capability.buyPse, and the PSE feature in the configuration. A single
        // closing tag anywhere in the text turns it off.
        val forcePse =
            !manifest.contains("</ContentProtection>") && capability.buyPse && playbackInfo.features.contains(
                MediaConfig.Feature.PSE
            )
        // DRM settings come from sources[0], not from the DASH source picked above. When that
        // entry has no drm, a default Drm() is used.
        val drm =
            playbackInfo.sources[0].drm?.let { Drm(it.licenseUrl, "WIDEVINE", it.forceLevel3) }
                ?: Drm()
        // Only the first period is read. Worked example: representation heights 1080, 720, 1080,
        // 480 become 1080, 720, 480 after distinct and sortedDescending.
        val resolutions = parseManifest(manifest, source.url)
            .periods[0].adaptationSets!!
            .filter {
                // parseAdaptationSet leaves maxWidth or maxHeight at -1 when the attribute is
                // missing, so such sets are dropped here. The first set that remains supplies the
                // heights.
                it.maxHeight != -1 && it.maxWidth != -1
            }.takeIf {
                // takeIf turns an empty list into null, so get(0) is never called on it and the
                // chain falls back to an empty mutable list. forcePse can then still insert its
                // entry.
                it.isNotEmpty()
            }?.get(0)?.representations?.map { it.height }?.distinct()?.sortedDescending()
            ?.toMutableList() ?: mutableListOf()
        // Prepend the forced standard-definition entry
        if (forcePse) resolutions.add(0, -720)

        // One Source is built per configured source, each holding a single ManifestData. All of
        // them share the same resolution list and thumbnail URL, and the protocol is stored as its
        // value string.
        val sourceList = playbackInfo.sources.map {
            Source(
                listOf(
                    ManifestData(
                        protocol = it.protocol.value,
                        url = it.url,
                        resolutions = resolutions.mapTo(ArrayList()) { h -> Resolution(h) }
                    )
                ),
                thumbnailSeekingUrl = playbackInfo.thumbnailSeekingUrl
            )
        }
        PlaybackInfoData(ArrayList(sourceList))

        // With more than one source, the DASH manifest of the first source whose type equals the
        // literal is preferred. With one source, or when no source matches, the first source's
        // DASH manifest is used.
        val manifestData = (if (sourceList.size > 1) {
            sourceList.firstOrNull { it.type == "" }
                ?.manifests?.firstOrNull { it.protocol == "dash" }
        } else {
            null
        }) ?: sourceList.firstOrNull()?.manifests?.firstOrNull { it.protocol == "dash" }

        // Reached when no chosen Source has a manifest whose protocol string is "dash". The error
        // leaves withContext before any bundle is assembled.
        if (manifestData == null) {
            return@withContext FlowBaseUseCase.Response.Error(
                UniErrorEvent.ServerResponseError(ServerResponseErrorType.UNKNOWN_ERROR())
            )
        }

        // The chosen entry's heights are unwrapped back to plain Ints. run makes this Manifest the
        // receiver passed into the bundle.
        Manifest(
            manifestData.protocol,
            manifestData.url,
            manifestData.resolutions.map { resolution -> resolution.height }
        ).run {
            // Media source items come only from sources with a non-null type. Types are matched to
            // MediaSourceType names ignoring case, anything unmatched becomes UNKNOWN, and each
            // flag is false.
            MediaBundle.OnlineMediaBundle(
                drm, content, this,
                sourceList.mapNotNullTo(ArrayList()) { s ->
                    s.type?.let { type ->
                        MediaSourceItem(
                            MediaSourceType.entries.firstOrNull { it.name.equals(type, true) } ?: MediaSourceType.UNKNOWN,
                            false
                        )
                    }
                },
                playbackInfo.thumbnailSeekingUrl,
                forcePse, isDolbyVisionSupported
            )
        }.let { bundle ->
            FlowBaseUseCase.Response.Success(bundle, FlowBaseUseCase.ActionFlag.START_ONLINE)
        }
    }

    // Parses the DASH manifest text into its periods.
    private fun parseManifest(manifest: String, url: String): MediaPresentationDescription {
        // When no pull parser can be created, the method returns with an empty period list instead
        // of throwing.
        val reader = StringReader(manifest)
        val periods = ArrayList<Period>()
        val lastSlash = url.lastIndexOf("/")
        if (lastSlash >= 0) {
            url.substring(0, lastSlash + 1)
        }
        // The factory is cached on XmlParser and shared across calls. If creation fails it stays
        // null, so a later call tries again.
        if (XmlParser.factory == null) {
            try {
                XmlParser.factory = XmlPullParserFactory.newInstance()
            } catch (e: XmlPullParserException) {
                XmlParser.factory = null
            }
        }
        // If creating the parser or setting its input fails, the result is null and the XML walk
        // below is skipped.
        val pullParser: XmlPullParser? = try {
            XmlParser.factory?.newPullParser()?.apply { setInput(reader) }
        } catch (e: XmlPullParserException) {
            null
        }
        val xml = pullParser?.let { XmlParser(it) }
        if (xml != null) {
            // The first next() reaches the root element. Nothing is read unless the root is MPD.
            xml.next()
            if (xml.isStartTag("MPD")) {
                // Advances one event at a time until the MPD end tag. parsePeriod consumes each
                // Period through its own end tag before control returns here.
                do {
                    xml.next()
                    val parser = xml.parser
                    if (xml.isStartTag("Period")) {
                        periods.add(parsePeriod(xml))
                    } else if (xml.isStartTag("ProgramInformation")) {
                        // Walks ProgramInformation through its end tag, so its children never
                        // reach the outer loop's checks.
                        do {
                            xml.next()
                            if (xml.isStartTag("Title")) {
                                xml.next()
                                if (xml.isText()) {
                                    parser.text
                                }
                            }
                        } while (!xml.isEndTag("ProgramInformation"))
                    }
                } while (!xml.isEndTag("MPD"))
            }
        }
        return MediaPresentationDescription(url, periods)
    }

    private fun parsePeriod(xml: XmlParser): Period {
        val parser = xml.parser
        val adaptationSets = ArrayList<AdaptationSet>()
        if (xml.isStartTag("Period")) {
            val durationValue = parser.getAttributeValue(null, "duration")
            // The duration is matched against Period.DURATION_PATTERN, and groups 10, 12 and 14
            // are read as hours, minutes and seconds. Worked example: groups "1", "30" and "15.5"
            // give 3600 + 1800 + 15.5 = 5415.5 s, which is 5415500 ms. A missing or non-matching
            // duration gives -1.
            val matcher: Matcher? = durationValue?.let { Period.DURATION_PATTERN.matcher(it) }
            val durationMs = if (matcher != null && matcher.matches()) {
                val hours = matcher.group(10)
                val minutes = matcher.group(12)
                val seconds = matcher.group(14)
                var total = 0.0
                if (hours != null) {
                    total = hours.toDouble() * 3600.0 + 0.0
                }
                if (minutes != null) {
                    total = minutes.toDouble() * 60.0 + total
                }
                if (seconds != null) {
                    total = seconds.toDouble() + total
                }
                (1000.0 * total).toLong()
            } else {
                -1L
            }
            // Advances before checking, so the Period start tag itself is never tested.
            // parseAdaptationSet consumes each AdaptationSet through its end tag.
            do {
                xml.next()
                if (xml.isStartTag("AdaptationSet")) {
                    adaptationSets.add(parseAdaptationSet(xml, durationMs))
                }
            } while (!xml.isEndTag("Period"))
        }
        return Period(adaptationSets)
    }

    /**
     * maxWidth and maxHeight stay -1 when the attributes are absent, and invoke relies on that to
     * filter sets out.
     */
    private fun parseAdaptationSet(xml: XmlParser, periodDurationMs: Long): AdaptationSet {
        val parser = xml.parser
        val representations = ArrayList<Representation>()
        var maxWidth = -1
        var maxHeight = -1
        if (xml.isStartTag("AdaptationSet")) {
            xml.getAttributeString("lang", "unknown")
            parseFrameRate(parser.getAttributeValue(null, "maxFrameRate"))
            maxWidth = xml.getAttributeInt("maxWidth", -1)
            maxHeight = xml.getAttributeInt("maxHeight", -1)
            xml.getAttributeString("mimeType", "unknown")
            val segmentAlignment = parser.getAttributeValue(null, "segmentAlignment")
            if (segmentAlignment != null) {
                segmentAlignment.toBoolean()
            }
            // Checks the current event before advancing, so the first pass sees the AdaptationSet
            // tag itself, which matches no branch. After a child parser returns on its end tag,
            // next() steps past it.
            do {
                if (xml.isStartTag("SegmentTemplate")) {
                    // parseSegmentTemplate reads attributes without moving the cursor. This loop
                    // then walks the template's children, and none of them match a branch.
                    parseSegmentTemplate(xml, periodDurationMs)
                } else if (xml.isStartTag("Representation")) {
                    representations.add(parseRepresentation(xml))
                } else if (xml.isStartTag("Role")) {
                    if (xml.isStartTag("Role")) {
                        xml.getAttributeString("schemeIdUri", "")
                        xml.getAttributeString("value", "")
                    }
                }
                xml.next()
            } while (!xml.isEndTag("AdaptationSet"))
        }
        return AdaptationSet(representations, maxWidth, maxHeight)
    }

    // Frame rates are either a plain number or a "numerator/denominator" fraction.
    private fun parseFrameRate(value: String?) {
        if (value != null) {
            val slash = value.indexOf("/")
            if (slash >= 0) {
                value.substring(0, slash).toDouble()
                value.substring(slash + 1).toDouble()
            } else {
                value.toDouble()
            }
        }
    }

    /**
     * getAttributeLong takes the default first and the name second, the reverse of
     * getAttributeInt. duration and timescale become 0 when the attribute is absent, and stay -1
     * when the cursor is not on a SegmentTemplate.
     */
    private fun parseSegmentTemplate(xml: XmlParser, periodDurationMs: Long): SegmentTemplate {
        var duration = -1L
        var timescale = -1L
        if (xml.isStartTag("SegmentTemplate")) {
            duration = xml.getAttributeLong(0L, "duration")
            timescale = xml.getAttributeLong(0L, "timescale")
            xml.getAttributeLong(1L, "startNumber")
            xml.getAttributeString("media", "")
            xml.getAttributeString("initialization", "")
        }
        return SegmentTemplate(duration, timescale, periodDurationMs)
    }

    /**
     * bandwidth is -1 when the attribute is absent, and 0 when the cursor is not on a
     * Representation tag.
     */
    private fun parseRepresentation(xml: XmlParser): Representation {
        val parser = xml.parser
        val contentProtections = ArrayList<ContentProtection>()
        var bandwidth = 0L
        var width = -1
        var height = -1
        if (xml.isStartTag("Representation")) {
            bandwidth = xml.getAttributeLong(-1L, "bandwidth")
            width = xml.getAttributeInt("width", -1)
            height = xml.getAttributeInt("height", -1)
            xml.getAttributeString("codecs", "unknown")
            xml.getAttributeString("mimeType", "unknown")
            xml.getAttributeString("id", "unknown")
            parseFrameRate(parser.getAttributeValue(null, "frameRate"))
            // The first pass sees the Representation start tag itself, which matches no branch.
            // ContentProtection and SegmentList children are consumed by their parsers through
            // their end tags.
            do {
                if (xml.isStartTag("ContentProtection")) {
                    contentProtections.add(parseContentProtection(xml))
                } else if (xml.isStartTag("SegmentList")) {
                    parseSegmentList(xml)
                } else {
                    var hasBaseUrl = false
                    if (xml.isStartTag("BaseURL")) {
                        // Moves into the BaseURL content. Only a text event there counts as having
                        // a base URL.
                        xml.next()
                        if (xml.isText()) {
                            parser.text
                            hasBaseUrl = true
                        }
                    }
                    // A SegmentTemplate inside a Representation goes to the timeline parser. That
                    // parser consumes through the end tag, unlike the AdaptationSet-level
                    // template.
                    if (!hasBaseUrl && xml.isStartTag("SegmentTemplate")) {
                        parseSegmentTimelineTemplate(xml)
                    }
                }
                xml.next()
            } while (!xml.isEndTag("Representation"))
        }
        return Representation(bandwidth, width, height, contentProtections)
    }

    private fun parseContentProtection(xml: XmlParser): ContentProtection {
        val parser = xml.parser
        var schemeIdUri = ""
        var data = ""
        if (xml.isStartTag("ContentProtection")) {
            schemeIdUri = xml.getAttributeString("schemeIdUri", "")
            var pssh = ""
            do {
                // The first text event inside the element becomes data. Text under an mspr:pro or
                // cenc:pssh child is kept apart in pssh.
                if (data.isEmpty() && xml.isText()) {
                    data = parser.text
                } else if (xml.isStartTag("mspr:pro") || xml.isStartTag("cenc:pssh")) {
                    xml.next()
                    if (xml.isText()) {
                        pssh = parser.text
                    }
                }
                xml.next()
            } while (!xml.isEndTag("ContentProtection"))
            // A pssh/pro element takes precedence over the element's own text
            if (pssh.isNotEmpty()) {
                data = pssh
            }
        }
        val protection = ContentProtection()
        // Throws IllegalArgumentException when data is not valid Base64.
        Base64.decode(data, Base64.DEFAULT)
        if (schemeIdUri != "urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"
            && schemeIdUri != "urn:uuid:79f0049a-4098-8642-ab92-e65be0885f95"
        ) {
            schemeIdUri == "urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95"
        }
        BVDrmScheme.NONE
        return protection
    }

    private fun parseSegmentList(xml: XmlParser): SegmentList {
        val parser = xml.parser
        val segmentUrls = ArrayList<String>()
        // The loop starts on the SegmentList tag itself and runs to its end tag.
        if (xml.isStartTag("SegmentList")) {
            xml.getAttributeLong(-1L, "timescale")
            xml.getAttributeLong(-1L, "duration")
            do {
                if (xml.isStartTag("Initialization")) {
                    parser.getAttributeValue(null, "sourceURL")
                } else if (xml.isStartTag("SegmentURL")) {
                    // Collects the media attribute of each SegmentURL in document order.
                    segmentUrls.add(parser.getAttributeValue(null, "media"))
                }
                xml.next()
            } while (!xml.isEndTag("SegmentList"))
        }
        return SegmentList(segmentUrls)
    }

    private fun parseSegmentTimelineTemplate(xml: XmlParser): SegmentTemplate {
        val timelines = ArrayList<SegmentTimeline>()
        var timescale = -1L
        if (xml.isStartTag("SegmentTemplate")) {
            timescale = xml.getAttributeLong(0L, "timescale")
            xml.getAttributeLong(1L, "startNumber")
            xml.getAttributeString("media", "")
            xml.getAttributeString("initialization", "")
            do {
                // A failure reading one S entry is logged and the entry skipped, so the rest of
                // the timeline is still read.
                try {
                    if (xml.isStartTag("S")) {
                        xml.getAttributeInt("t", 0)
                        xml.getAttributeInt("d", 0)
                        // r defaults to 0, so an S entry without it counts as a single segment.
                        val repeatCount = xml.getAttributeInt("r", 0)
                        timelines.add(SegmentTimeline(repeatCount))
                    }
                } catch (e: Exception) {
                    Log.w("Parser", "Can't parse segment timeline: $e")
                }
                xml.next()
            } while (!xml.isEndTag("SegmentTemplate"))
        }
        // Each timeline entry stands for itself plus its repeats
        var segmentCount = 0
        // Worked example: S entries with r values 0, 2 and 4 give 1 + 3 + 5 = 9 segments.
        for (timeline in timelines) {
            segmentCount += timeline.repeatCount + 1
        }
        // The segment count goes in the first slot, where parseSegmentTemplate passes duration,
        // and -1 stands in the period-duration slot.
        return SegmentTemplate(segmentCount.toLong(), timescale, -1L)
    }

    companion object
}
