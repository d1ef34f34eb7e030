/*
 * Empty marker interface; WowmaSuggestion implements it so suggestions share one type.
 */
package com.lanretix.smartpass.core.model

interface Suggestion
