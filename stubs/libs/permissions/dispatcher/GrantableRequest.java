// Stand-in for PermissionsDispatcher's runtime (served only for AndroidX): a request whose
// action runs once its permission is granted.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
