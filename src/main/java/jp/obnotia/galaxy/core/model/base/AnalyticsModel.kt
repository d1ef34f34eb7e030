package jp.obnotia.galaxy.core.model.base

import jp.obnotia.galaxy.core.model.Link

/**
 * Analytics Model Interface
 *
 * The interface which describes an analytical model of a model that
 * inherits the interface.
 */
interface AnalyticsModel {

    /**
     * Getter and setter of id.
     */
    var id: String?

    /**
     * Getter and setter of link.
     */
    var link: Link?

    /**
     * Getter and setter of opened.
     */
    var isOpened: Boolean

    /**
     * Getter and setter of showed.
     */
    var isShowed: Boolean

}
