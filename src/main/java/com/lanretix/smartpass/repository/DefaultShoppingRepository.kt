package com.lanretix.smartpass.repository

/**
 * ShoppingRepository の実装クラス。
 */
class DefaultShoppingRepository() : ShoppingRepository {
}
