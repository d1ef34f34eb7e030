package com.zalleto.karuta.playback.sdk

/**
 * Service object that DefaultServiceFactory.ServiceFactory registers; it carries no state.
 */
class DefaultService
