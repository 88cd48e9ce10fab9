// Stand-in for EasyPermissions' AfterPermissionGranted: marks the method that asks for the
// permissions of request code value(). The stand-in EasyPermissions does not call it back.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
