package com.lanretix.smartpass.repository

/**
 * 買い物に関するリポジトリ。
 */
interface ShoppingRepository {
}
