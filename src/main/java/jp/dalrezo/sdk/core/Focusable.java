/*
 * Declares the calls a focusable model offers and nests FocusHandler, which turns repeated
 * setPressed calls into a dwell timer. While pressed stays true across calls, the handler adds the
 * time between calls and redraws a progress bar into the bar's bitmap. After 2000 ms it calls the
 * listener and starts over. Time advances only inside setPressed, so setPressed has to be called
 * every frame.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import jp.dalrezo.sdk.Logger;

/**
 * フォーカス監視インターフェース
 */
interface Focusable {

    public boolean isFocusable();
    public abstract GLModelProgressBar getFocusBar();
    public abstract boolean checkFocus(GLModelScope modelView);
    public abstract boolean isFocused();


    /**
     * {@link Focusable}インターフェースを実装したオブジェクトの
     * フォーカス時間を計測し、プログレスバーを表示するクラス
     */
    static public class FocusHandler {
        private static int barLength = 20;
        private static int barHeight = 4;
        private static int barColor = Color.argb(255, 255, 255, 255);
        private static int shadeColor = Color.argb(10, 20, 20, 200);

        /**
         * wasPressed keeps the state from the previous call and lastTickMillis its time, so
         * updateFocus can detect edges and measure intervals.
         */
        private long elapsedMillis = 0;
        private long lastTickMillis = 0;
        private boolean wasPressed = false;
        private boolean pressed = false;
        private Paint barPaint = new Paint();
        private Paint shadePaint = new Paint();
        private GLModelProgressBar progressBar;
        private GLModelBase3D target;
        private Canvas canvas;
        protected OnFocusClickListener listener;

        /**
         * コンストラクタ。
         * @param context コンテキスト
         * @param focusable フォーカスインターフェースを実装したモデルオブジェクト
         */
        public FocusHandler(Context context, Focusable focusable) {
            // focusable must be a GLModelBase3D, or this cast throws ClassCastException.
            target = (GLModelBase3D) focusable;
            float targetX = target.getRadius();
            float targetY = target.getRadius();
            float distance = 100f;

            // The bar is 20 by 4, placed 100 units out along negative z, then scaled to 0.3.
            progressBar = new GLModelProgressBar(
                    context,
                    barColor,
                    new float[]{0, 0, -distance},
                    barLength,
                    barHeight
            );
            progressBar.setScale(0.3f, 0.3f, 1.0f);

            // Canvasを作成
            canvas = new Canvas(progressBar.getBitmap());
            // 色を設定
            barPaint.setColor(barColor);
            shadePaint.setColor(shadeColor);
        }
        /**
         * 受け取った決定率を元にプログレスバーを表示します
         * @param ratio 決定率(0.0f～1.0f)
         */
        private void drawProgress(float ratio) {
            // The part up to ratio × width gets the shade color and the rest gets the bar color.
            // With width 20 and ratio 0.25, the shade covers 0 to 5 and the bar 5 to 20.
            float endX = ratio * progressBar.getWidth(); // 終点のX座標
            // 始点から終点までの矩形を描画
            canvas.drawRect(0, 0, endX, progressBar.getHeight(), shadePaint);
            // 終点から終端までの指定色の矩形を描画
            canvas.drawRect(endX, 0, progressBar.getWidth(), progressBar.getHeight(), barPaint);
            // テクスチャを反映
            progressBar.updateTexture();
        }

        /**
         * ミリ秒単位でフォーカス時間を計測し、
         * フォーカス更新をおこないます
         */
        private void updateFocus() {
            long currentTimeMillis = System.currentTimeMillis();

            // The condition is true exactly when pressed differs from wasPressed, so both the
            // start and the end of a press reset the count without drawing.
            if((wasPressed || pressed) && (!wasPressed && pressed || wasPressed && !pressed)) {
                // フォーカス開始時/終了時
                elapsedMillis = 0;
            } else {
                if (wasPressed && pressed) {
                    // フォーカス更新中
                    elapsedMillis += (currentTimeMillis - lastTickMillis);
                    Logger.debug("\u30d5\u30a9\u30fc\u30ab\u30b9\u4e2d:" + elapsedMillis);

                    // 絶対時間方式
                    final long limitMillis = 2000;
                    if (elapsedMillis <= limitMillis) {
                        // 決定率を計算(絶対時間 / 指定時間)
                        float ratio = elapsedMillis / (float) limitMillis;
                        drawProgress(ratio);
                    } else {
                        if(listener != null){
                            listener.onFocusClick(target);
                        }
                        // Because pressed is cleared before wasPressed is copied below, the next
                        // setPressed(true) counts as a new start, so a held press fires again
                        // after another 2000 ms.
                        pressed = false;
                        elapsedMillis = 0;
                    }
                }
            }

            // 現フレームの終わりに前フレームに保存
            wasPressed = pressed;
            // The tick is taken before drawing, so drawing time is counted in the next
            // interval.
            lastTickMillis = currentTimeMillis;
        }

        public void release(){
            progressBar.init();
        }
        public void resize(int width, int height){
            progressBar.resize(width, height);
        }
        /** フォーカス決定時のリスナーをセットします */
        public void setListener(OnFocusClickListener listener) {
            this.listener = listener;
        }
        /** 外部からフォーカス状態をセットします */
        public void setPressed(boolean pressed) {
            this.pressed = pressed;
            updateFocus();
        }

        public boolean isPressed(){
            return pressed;
        }

        public GLModelProgressBar getProgressBar(){
            return progressBar;
        }
    }
}
