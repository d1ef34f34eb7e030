package com.lanretix.android.ast.ASTaCore.model;

/** The invitation an e-mail authentication returns: its type and the server's invitation id. */
public class InvitationInfo {
    public String type;
    public String invitationId;
}
