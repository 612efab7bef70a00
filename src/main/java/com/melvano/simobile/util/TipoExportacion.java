/*
 * Three export modes; the tests pass EMAIL to SincDB.exportar.
 */
package com.melvano.simobile.util;

public enum TipoExportacion {
    NORMAL,
    EMAIL,
    INDIVIDUAL
}
