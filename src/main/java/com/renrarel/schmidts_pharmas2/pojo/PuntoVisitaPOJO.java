package com.renrarel.schmidts_pharmas2.pojo;

/**
 * Visit point of a VisitaPOJO; only declared there as a field.
 */
public class PuntoVisitaPOJO {
}
