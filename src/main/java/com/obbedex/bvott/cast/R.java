package com.obbedex.bvott.cast;

public final class R {
    public static final class array {
    }

    public static final class color {
    }

    public static final class id {
    }

    public static final class menu {
    }

    public static final class string {
    }

    public static final class style {
    }
}
