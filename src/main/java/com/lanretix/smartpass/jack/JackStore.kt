/*
 * Keeps at most one Jack.Theme in a Preferences DataStore as a single JSON string under one key.
 * saveJack maps the model theme to the private serializable JackData mirror and encodes it.
 * loadJack decodes that string and maps it back with toTheme. When decoding fails, the stored
 * entry is removed so later loads return null instead of failing again. The two mapping functions
 * and JackData must change together with the Jack model, or fields are lost on the round trip.
 */
package com.lanretix.smartpass.jack

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanretix.smartpass.core.model.ColorCode
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.Jack
import kotlinx.coroutines.flow.first
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.util.NoSuchElementException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * Injected users share one instance, so every read and write goes through the same named
 * DataStore.
 */
@Singleton
class JackStore @Inject constructor(@Named("jack_data_store") private val dataStore: DataStore<Preferences>) {
  /**
   * The builder sets no options, so Json defaults apply. Stored JSON with a key JackData lacks, or
   * missing a required field, throws SerializationException, and loadJack then deletes it.
   */
  private val json = Json {
  }

  /**
   * Clears every entry in this DataStore, not only jackDataKey; saveJack(null) relies on this.
   */
  suspend fun clear() {
    dataStore.edit { it.clear() }
  }

  /**
   * Returns null in three cases: no value is stored, the stored value is dropped after failing to
   * decode, or the data flow emits nothing.
   */
  suspend fun loadJack(): Jack.Theme? = try {
    // first() takes only the current snapshot. If the key is absent, the let block is skipped and
    // the result is null without any decoding.
    dataStore.data.first()[jackDataKey]?.let {
      toTheme(json.decodeFromString(JackData.serializer(), it))
    }
  } catch (e: SerializationException) {
    // stored data can no longer be decoded, so it is dropped
    dataStore.edit { it.remove(jackDataKey) }
    null
  } catch (e: IllegalArgumentException) {
    // Json.decodeFromString can also throw IllegalArgumentException for input it cannot read, so
    // the entry is removed here too rather than retried on every load.
    dataStore.edit { it.remove(jackDataKey) }
    null
  } catch (e: NoSuchElementException) {
    // The flow completed without emitting, so there is nothing to remove.
    null
  }

  /**
   * edit returns a non-null Preferences, so the elvis branch runs only when theme is null. That
   * branch wipes the whole store, not just the theme key.
   */
  suspend fun saveJack(theme: Jack.Theme?) {
    theme?.let { nonNullTheme ->
      dataStore.edit {
        // The whole theme is encoded as one string and replaces any earlier value.
        it[jackDataKey] = json.encodeToString(JackData.serializer(), toJackData(nonNullTheme))
      }
    } ?: clear()
  }

  /**
   * The property names become the JSON keys. Renaming one changes the stored format, so existing
   * strings fail to decode and get deleted on the next load. publicStarted and publicEnded
   * correspond to the model's publicStart and publicEnd.
   */
  @Serializable
  private data class JackData(
    val id: Int,
    val name: String,
    val enable: Boolean,
    val publicStarted: String,
    val publicEnded: String,
    val splash: Splash?,
    val header: Header?,
    val body: Body?,
    val footer: Footer?,
  ) {
    /**
     * Inside JackData this name shadows the imported model ImageUrl. toTheme sits outside
     * JackData, so it uses the model class.
     */
    @Serializable
    data class ImageUrl(val light: String, val dark: String)

    /**
     * Like ImageUrl, this shadows the imported model ColorCode within JackData only.
     */
    @Serializable
    data class ColorCode(val light: Int, val dark: Int)

    /**
     * The type parameter is a plain String for fixed images and SelectableImageUrl for button
     * images, which have a default and a selected state.
     */
    @Serializable
    data class DeviceImageUrl<T>(val phone: T, val tablet: T)

    @Serializable
    data class SelectableImageUrl(val default: String, val selected: String)

    @Serializable
    data class Splash(
      val enable: Boolean,
      val backgroundImgUrl: ImageUrl,
    )

    @Serializable
    data class Header(
      val enable: Boolean,
      val titlelogoImageUrl: String,
      val backgroundImageUrl: DeviceImageUrl<String>,
      val itemColorCode: ItemColorCode,
    ) {
      @Serializable
      data class ItemColorCode(
        val default: Int,
        val badge: Int,
        val badgeText: Int,
      )
    }

    @Serializable
    data class Body(
      val enable: Boolean,
      val backgroundColorCode: ColorCode,
    )

    /**
     * All buttons are non-null, so a stored footer must include the home button, the three footer
     * buttons and the center button, or it fails to decode.
     */
    @Serializable
    data class Footer(
      val enable: Boolean,
      val backgroundImageUrl: DeviceImageUrl<String>,
      val textColorCode: SelectableColorCode,
      val homeButton: HomeButton,
      val footerButton1: FooterButton,
      val footerButton2: FooterButton,
      val footerButton3: FooterButton,
      val centerButton: CenterButton,
    ) {
      @Serializable
      data class SelectableColorCode(
        val default: Int,
        val selected: Int,
      )

      @Serializable
      data class HomeButton(
        val imageUrl: DeviceImageUrl<SelectableImageUrl>,
        val text: String,
      )

      @Serializable
      data class FooterButton(
        val imageUrl: DeviceImageUrl<SelectableImageUrl>,
        val text: String,
        val url: String,
      )

      @Serializable
      data class CenterButton(
        val imageUrl: DeviceImageUrl<String>,
        val url: String,
      )
    }
  }

  /**
   * The stored and model types are separate classes with the same fields (default, selected), so
   * these helpers translate between them in each direction.
   */
  private fun toModel(u: JackData.SelectableImageUrl) =
    Jack.SelectableImageUrl(u.default, u.selected)

  /**
   * This is the reverse of toModel. Both copy the two fields positionally, so the argument order
   * must match each constructor.
   */
  private fun toData(u: Jack.SelectableImageUrl) =
    JackData.SelectableImageUrl(u.default, u.selected)

  /**
   * This is shared by footerButton1 to footerButton3. The phone and tablet images each go through
   * toModel because they are selectable.
   */
  private fun JackData.Footer.FooterButton.toModelFooterButton() =
    Jack.Footer.FooterButton(
      imageUrl = with(imageUrl) { Jack.DeviceImageUrl(toModel(phone), toModel(tablet)) },
      text = text,
      url = url,
    )

  /**
   * This mirrors toModelFooterButton for saving, using toData on both device images.
   */
  private fun Jack.Footer.FooterButton.toDataFooterButton() =
    JackData.Footer.FooterButton(
      imageUrl = with(imageUrl) { JackData.DeviceImageUrl(toData(phone), toData(tablet)) },
      text = text,
      url = url,
    )

  /**
   * Each nullable section is mapped only when present and stays null otherwise. The top-level
   * fields are copied as they are, apart from the publicStarted and publicEnded renames.
   */
  private fun toTheme(data: JackData) =
    Jack.Theme(
      id = data.id,
      name = data.name,
      enable = data.enable,
      publicStart = data.publicStarted,
      publicEnd = data.publicEnded,
      splash = data.splash?.let { splash ->
        Jack.Splash(
          enable = splash.enable,
          backgroundImgUrl = ImageUrl(
            light = splash.backgroundImgUrl.light,
            dark = splash.backgroundImgUrl.dark,
          ),
        )
      },
      header = data.header?.let { header ->
        Jack.Header(
          enable = header.enable,
          titlelogoImageUrl = header.titlelogoImageUrl,
          backgroundImageUrl = with(header.backgroundImageUrl) {
            // Header background images are plain strings, so they are passed straight into the
            // model type without a helper.
            Jack.DeviceImageUrl(phone, tablet)
          },
          itemColorCode = with(header.itemColorCode) {
            Jack.Header.ItemColorCode(
              default = default,
              badge = badge,
              badgeText = badgeText,
            )
          },
        )
      },
      body = data.body?.let { body ->
        Jack.Body(
          enable = body.enable,
          backgroundColorCode = ColorCode(
            light = body.backgroundColorCode.light,
            dark = body.backgroundColorCode.dark,
          ),
        )
      },
      footer = data.footer?.let { footer ->
        Jack.Footer(
          enable = footer.enable,
          backgroundImageUrl = with(footer.backgroundImageUrl) {
            Jack.DeviceImageUrl(phone, tablet)
          },
          textColorCode = with(footer.textColorCode) {
            Jack.Footer.SelectableColorCode(
              default = default,
              selected = selected,
            )
          },
          homeButton = with(footer.homeButton) {
            // The home button has no url, unlike the footer buttons, so it is built inline rather
            // than through toModelFooterButton.
            Jack.Footer.HomeButton(
              imageUrl = with(imageUrl) { Jack.DeviceImageUrl(toModel(phone), toModel(tablet)) },
              text = text,
            )
          },
          footerButton1 = footer.footerButton1.toModelFooterButton(),
          footerButton2 = footer.footerButton2.toModelFooterButton(),
          footerButton3 = footer.footerButton3.toModelFooterButton(),
          centerButton = footer.centerButton.let { centerButton ->
            Jack.Footer.CenterButton(
              imageUrl = with(centerButton.imageUrl) {
                // Center button images are plain strings, not selectable pairs, so they are copied
                // directly.
                Jack.DeviceImageUrl(phone, tablet)
              },
              url = centerButton.url,
            )
          },
        )
      },
    )

  /**
   * This mirrors toTheme in reverse. A field added to the model is stored only if it is also added
   * here, in JackData and in toTheme.
   */
  private fun toJackData(theme: Jack.Theme) =
    JackData(
      id = theme.id,
      name = theme.name,
      enable = theme.enable,
      publicStarted = theme.publicStart,
      publicEnded = theme.publicEnd,
      splash = theme.splash?.let { splash ->
        JackData.Splash(
          enable = splash.enable,
          backgroundImgUrl = JackData.ImageUrl(
            light = splash.backgroundImgUrl.light,
            dark = splash.backgroundImgUrl.dark,
          ),
        )
      },
      header = theme.header?.let { header ->
        JackData.Header(
          enable = header.enable,
          titlelogoImageUrl = header.titlelogoImageUrl,
          backgroundImageUrl = with(header.backgroundImageUrl) {
            // The header background image strings are copied into the generic data type unchanged.
            JackData.DeviceImageUrl(phone, tablet)
          },
          itemColorCode = with(header.itemColorCode) {
            JackData.Header.ItemColorCode(
              default = default,
              badge = badge,
              badgeText = badgeText,
            )
          },
        )
      },
      body = theme.body?.let { body ->
        JackData.Body(
          enable = body.enable,
          backgroundColorCode = JackData.ColorCode(
            light = body.backgroundColorCode.light,
            dark = body.backgroundColorCode.dark,
          ),
        )
      },
      footer = theme.footer?.let { footer ->
        JackData.Footer(
          enable = footer.enable,
          backgroundImageUrl = with(footer.backgroundImageUrl) {
            JackData.DeviceImageUrl(phone, tablet)
          },
          textColorCode = with(footer.textColorCode) {
            JackData.Footer.SelectableColorCode(
              default = default,
              selected = selected,
            )
          },
          homeButton = with(footer.homeButton) {
            // The selectable home button images are converted per device with toData.
            JackData.Footer.HomeButton(
              imageUrl = with(imageUrl) { JackData.DeviceImageUrl(toData(phone), toData(tablet)) },
              text = text,
            )
          },
          footerButton1 = footer.footerButton1.toDataFooterButton(),
          footerButton2 = footer.footerButton2.toDataFooterButton(),
          footerButton3 = footer.footerButton3.toDataFooterButton(),
          centerButton = with(footer.centerButton) {
            JackData.Footer.CenterButton(
              imageUrl = with(imageUrl) {
                // As in toTheme, center button images stay plain strings.
                JackData.DeviceImageUrl(phone, tablet)
              },
              url = url,
            )
          },
        )
      },
    )

  companion object {
    // This is the only key this class reads, writes or removes. Changing the name makes loadJack
    // stop finding themes saved under the old one.
    private val jackDataKey = stringPreferencesKey("jackData")
  }
}
