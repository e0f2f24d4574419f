package com.belrevex.open.fastaccess.channel.permission;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One permission request for PermissionUtil. The game registers permissions with their
 * descriptions through setPermissions before init; each request starts from a copy of them, and
 * PermissionUtil removes the granted ones from that copy until callBack runs.
 */
public abstract class Permission {

    /**
     * Permission name to description, in the order the game set them.
     */
    private static final Map<String, String> permissions = new LinkedHashMap<String, String>();

    /**
     * Request codes start here, so they stay clear of small codes a game uses for its own requests
     * and within the 16 bits the support library allows.
     */
    private static int lastFlag = 16000;

    private final Map<String, String> details;

    private final int flag;

    private boolean denied = false;

    public Permission() {
        flag = ++lastFlag;
        details = new LinkedHashMap<String, String>(permissions);
        setPermissionsDetails(details);
    }

    public static void setPermissions(String key, String description) {
        permissions.put(key, description);
    }

    public static Map<String, String> getPermission() {
        return permissions;
    }

    /**
     * Lets the request add or change entries of its own copy before it is used.
     */
    protected abstract void setPermissionsDetails(Map<String, String> permissionsMap);

    /**
     * Runs once no permission of this request is left to ask for.
     */
    public abstract void callBack();

    /**
     * The request code used for this request.
     */
    public int getFlag() {
        return flag;
    }

    /**
     * The permissions not yet granted.
     */
    public String[] getPermissions() {
        return details.keySet().toArray(new String[0]);
    }

    public void removePermission(String permission) {
        details.remove(permission);
    }

    public String getDetailsByPermission(String permission) {
        return details.get(permission);
    }

    /**
     * The descriptions of the permissions not yet granted, one a line; empty ones are left out.
     */
    public String getDetails() {
        StringBuilder sb = new StringBuilder();
        for (String description : details.values()) {
            if (TextUtils.isEmpty(description)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(description);
        }
        return sb.toString();
    }

    /**
     * True once the user has refused a permission of this request.
     */
    public boolean isDenied() {
        return denied;
    }

    public void setDenied() {
        denied = true;
    }
}
