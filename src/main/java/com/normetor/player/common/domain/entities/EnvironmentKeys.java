/*
 * Final class with no declared fields or methods; it holds no state.
 */
package com.normetor.player.common.domain.entities;

public final class EnvironmentKeys {

}
