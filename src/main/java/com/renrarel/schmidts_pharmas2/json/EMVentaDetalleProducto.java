/*
 * Declares EMVentaDetalleProducto with no fields or methods, so it carries no data.
 */
package com.renrarel.schmidts_pharmas2.json;

public class EMVentaDetalleProducto {
}
