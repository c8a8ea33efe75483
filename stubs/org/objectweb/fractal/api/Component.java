// Stand-in for the Fractal API's Component type: only the member this library calls.
package org.objectweb.fractal.api;

/**
 * A component, seen through the interfaces it provides.
 */
public interface Component {

    /**
     * Returns the interface of this component that has the given name.
     * @param interfaceName the name of the interface.
     * @return the interface.
     * @throws NoSuchInterfaceException if the component has no such interface.
     */
    Object getFcInterface(String interfaceName) throws NoSuchInterfaceException;
}
