// Stand-in for the Fraclet annotation Interface.
package org.objectweb.fractal.fraclet.annotation.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names a server interface and its Java type.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Interface {

    /**
     * @return the interface name.
     */
    String name();

    /**
     * @return the interface type.
     */
    Class<?> signature();
}
