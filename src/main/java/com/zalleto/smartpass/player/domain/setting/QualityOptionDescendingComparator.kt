package com.zalleto.smartpass.player.domain.setting

// Orders numeric values from largest to smallest.
class QualityOptionDescendingComparator<T> : Comparator<T> {
  /**
   * Operands are swapped for descending order, so 1080 sorts before 720. Values are truncated to
   * Int.
   */
  override fun compare(a: T, b: T): Int = compareValues((b as Number).toInt(), (a as Number).toInt())
}
