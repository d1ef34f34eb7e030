package com.lanretix.android.ast.ASTaCore.model;

/** Attributes of a WowID, as the server returns them. */
public class WowIDAttribute {
    public String userAttr;
}
