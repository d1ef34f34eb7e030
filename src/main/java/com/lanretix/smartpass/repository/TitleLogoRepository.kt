package com.lanretix.smartpass.repository

/**
 * Title logo images of the home header. The logos themselves are stored through AppPreferences
 * and downloaded by TitleLogoImageManager, which takes this repository as its dependency.
 */
interface TitleLogoRepository
