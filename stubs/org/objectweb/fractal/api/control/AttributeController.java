// Stand-in for the Fractal API's AttributeController marker interface.
package org.objectweb.fractal.api.control;

/**
 * Marks the interface through which a component's attributes are read and set.
 */
public interface AttributeController {
}
