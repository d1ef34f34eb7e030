/*
 * Interface with no members; DefaultWalletRepository is the shown implementation.
 */
package com.lanretix.smartpass.repository

interface WalletRepository {
}
