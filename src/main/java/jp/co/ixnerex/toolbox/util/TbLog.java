package jp.co.ixnerex.toolbox.util;

/**
 * A log tag bound to the object that owns it: the given tag, or the owner's simple class name.
 */
public final class TbLog {

    public final String tag;
    public final Object owner;

    private TbLog(String tag, Object owner) {
        this.tag = tag;
        this.owner = owner;
    }

    public static TbLog forTag(String tag, Object owner) {
        return new TbLog(tag, owner);
    }

    public static TbLog forOwner(Object owner) {
        return new TbLog(owner.getClass().getSimpleName(), owner);
    }

    public static TbLog of(Object owner) {
        return forOwner(owner);
    }
}
