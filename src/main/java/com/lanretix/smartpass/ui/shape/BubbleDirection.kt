package com.lanretix.smartpass.ui.shape

/**
 * 吹き出し形状の方向
 * 先端の位置に応じて、UP または DOWN を指定
 */
enum class BubbleDirection {
    /**
     * 吹き出しの先端が上方向を指す場合
     */
    UP,

    /**
     * 吹き出しの先端が下方向を指す場合
     */
    DOWN
}
