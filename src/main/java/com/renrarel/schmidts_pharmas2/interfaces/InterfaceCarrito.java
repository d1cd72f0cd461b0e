/*
 * Callback contract with one method, actualizarCarrito, that takes and returns nothing.
 */
package com.renrarel.schmidts_pharmas2.interfaces;

public interface InterfaceCarrito {
    public void actualizarCarrito();

}
