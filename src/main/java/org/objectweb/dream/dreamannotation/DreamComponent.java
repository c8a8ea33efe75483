package org.objectweb.dream.dreamannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a component class and names its controller description.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DreamComponent {

    /**
     * @return the controller description of the component.
     */
    String controllerDesc() default "primitive";
}
