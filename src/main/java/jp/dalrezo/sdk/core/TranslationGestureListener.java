package jp.dalrezo.sdk.core;

/**
 * Base with empty begin, move and end hooks, so a subclass need override only those it uses.
 */
class TranslationGestureListener
{
    void onGestureEnd(TranslationGestureDetector detector)
    {
    }

    void onGestureBegin(TranslationGestureDetector detector)
    {
    }

    void onGestureMove(TranslationGestureDetector detector)
    {
    }
}
