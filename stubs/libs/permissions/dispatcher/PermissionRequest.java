// Stand-in for PermissionsDispatcher's runtime (served only for AndroidX): a pending permission
// request that a rationale dialog lets go on or stops.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
