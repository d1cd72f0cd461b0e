package com.renrarel.schmidts_pharmas2.pojo;

/**
 * Doctor of a VisitaPOJO; only declared there as a field.
 */
public class MedicoPOJO {
}
