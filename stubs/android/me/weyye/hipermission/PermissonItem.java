// Stand-in for me.weyye.hipermission (see HiPermission.java): one permission to ask for.
package me.weyye.hipermission;

public class PermissonItem {
    public String permission;
    public String permissionName;
    public int permissionIconRes;

    public PermissonItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }
}
