// Stand-in for the Fractal API's BindingController: only the members this library implements.
package org.objectweb.fractal.api.control;

import org.objectweb.fractal.api.NoSuchInterfaceException;

/**
 * Binds, lists, looks up and unbinds the client interfaces of a component.
 */
public interface BindingController {

    /**
     * @return the names of the client interfaces.
     */
    String[] listFc();

    /**
     * @param clientItfName a client interface name.
     * @return the server interface bound to it, or null.
     * @throws NoSuchInterfaceException if the name is unknown.
     */
    Object lookupFc(String clientItfName) throws NoSuchInterfaceException;

    /**
     * Binds a client interface to a server interface.
     * @param clientItfName a client interface name.
     * @param serverItf the server interface.
     * @throws NoSuchInterfaceException if the name is unknown.
     * @throws IllegalBindingException if the server interface is not suitable.
     * @throws IllegalLifeCycleException if the component cannot be bound now.
     */
    void bindFc(String clientItfName, Object serverItf) throws NoSuchInterfaceException,
        IllegalBindingException, IllegalLifeCycleException;

    /**
     * Unbinds a client interface.
     * @param clientItfName a client interface name.
     * @throws NoSuchInterfaceException if the name is unknown.
     * @throws IllegalBindingException if the binding cannot be removed.
     * @throws IllegalLifeCycleException if the component cannot be unbound now.
     */
    void unbindFc(String clientItfName) throws NoSuchInterfaceException,
        IllegalBindingException, IllegalLifeCycleException;
}
