package com.lanretix.smartpass.repository

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The application's TitleLogoRepository.
 */
@Singleton
class DefaultTitleLogoRepository @Inject constructor() : TitleLogoRepository
