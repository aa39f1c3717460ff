// Stand-in for me.weyye.hipermission (see HiPermission.java): the caller's answer hooks.
package me.weyye.hipermission;

public interface PermissionCallback {
    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
