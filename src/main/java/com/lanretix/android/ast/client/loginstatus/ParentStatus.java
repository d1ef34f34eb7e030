package com.lanretix.android.ast.client.loginstatus;

import android.content.Context;

import com.lanretix.android.ast.client.login.LoginManager;
import com.lanretix.android.ast.client.role.RoleFactory;

/** The role this application plays for the au ID login: the parent that holds it, or a child. */
public final class ParentStatus {

    public enum RoleType {
        INIT,
        CHILD,
        PARENT,
        PARENT_SELF,
        PARENT_IN_ALML,
        CHILD_IN_ALML,
        ALML
    }

    private static final ParentStatus INSTANCE = new ParentStatus();

    private ParentStatus() {
    }

    public static ParentStatus getInstance() {
        return INSTANCE;
    }

    public String getParent(Context context) {
        LoginManager manager = LoginManager.getInstance();
        return manager != null ? manager.getParentPackageName(context) : RoleFactory.getParentName(context);
    }

    /** INIT until the login manager exists; the parent is "self" when it does not take schemes. */
    public RoleType getRoleType(Context context) {
        LoginManager manager = LoginManager.getInstance();
        if (manager == null) {
            return RoleType.INIT;
        }
        if (!context.getPackageName().equals(manager.getParentPackageName(context))) {
            return RoleType.CHILD;
        }
        return manager.isReceiveScheme() ? RoleType.PARENT : RoleType.PARENT_SELF;
    }
}
