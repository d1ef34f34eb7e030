package jp.obnotia.galaxy.core.model.base

import jp.obnotia.galaxy.core.model.SnpConditionItem

/**
 * Conditional Interface
 *
 * The interface which describes a conditional model of a model that
 * inherits the interface.
 */
interface Conditional {

    /**
     * Getter and setter of snp_condition.
     */
    var snpCondition: Map<String, SnpConditionItem>?

}
