package jp.obnotia.galaxy.core.model.base

/**
 * Dictionarize Interface
 *
 * The interface which defines a method which represents a model
 * that inherits the interface as a dictionary.
 */
interface Dictionarize {

    /**
     * Create a new dictionary from the model instance.
     */
    fun toDictionary(): Map<String, String>

}
