package jp.obnotia.galaxy.dmp

/**
 * Galaxy's DMP part: its settings (the advertising id sent to the ID sync and the DMP string it
 * answers).
 */
object Dmp {

    @JvmField
    val config: Config = Config
}
