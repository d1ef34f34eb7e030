/*
 * Three drag states; declaration order fixes each entry's ordinal and the order of values().
 */
package com.lanretix.smartpass.ui.daily

enum class DragState {
    Idle,

    Dragging,

    OtherDragging
}
