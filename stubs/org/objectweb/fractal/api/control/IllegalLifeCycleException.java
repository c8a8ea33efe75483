// Stand-in for the Fractal API's IllegalLifeCycleException.
package org.objectweb.fractal.api.control;

/**
 * Thrown when an operation is not allowed in the component's life cycle state.
 */
public class IllegalLifeCycleException extends Exception {
}
