/*
 * Writes the app's settings to one private shared-preferences file, each under a fixed key, and
 * reads back the export-date flag. Every setter opens the preferences, edits one key and calls
 * apply, so readers see the value at once while the disk write happens in the background. Readers
 * must use the same key strings and types, since reading a key with another type throws.
 */
package com.melvano.simobile.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings that configuraciones.csv sets, kept in shared preferences under the file's keys.
 */
public class SettingsHelper {

    /**
     * The preferences file name; a different name would start from empty settings.
     */
    private static final String PREFERENCIAS = "configuraciones";

    /**
     * Stored by name(), so renaming a constant changes the saved string, and stored values no
     * longer match the new name.
     */
    public enum BusquedaClientes {
        BUSCAR_CLIENTE_NOMBRE,
        BUSCAR_CLIENTE_DIRECCION
    }

    public enum OrdenProductos {
        ORDENAR_PRODUCTO_DESCRIPCION,
        ORDENAR_PRODUCTO_CODIGO
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences preferencias(Context context) {
        return context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
    }

    /**
     * Returns false until setUsaFechaExportacion has stored a value.
     */
    public static boolean usaFechaExportacion(Context context) {
        return preferencias(context).getBoolean("fecha_exportacion", false);
    }

    /**
     * Static setters, grouped apart from the reader.
     */
    public static class Setters {

        public static void setBuscarClientesPor(Context context, BusquedaClientes valor) {
            preferencias(context).edit().putString("buscar_cliente", valor.name()).apply();
        }

        public static void setOrdenarProductosPor(Context context, OrdenProductos valor) {
            preferencias(context).edit().putString("orden_producto", valor.name()).apply();
        }

        public static void setSolicitaEstadoVisita(Context context, boolean valor) {
            // The key, solicita_cierre, differs from the method name; readers must use the key.
            preferencias(context).edit().putBoolean("solicita_cierre", valor).apply();
        }

        public static void setUsaFechaExportacion(Context context, boolean valor) {
            preferencias(context).edit().putBoolean("fecha_exportacion", valor).apply();
        }

        public static void setOcultarExportarEmail(Context context, boolean valor) {
            preferencias(context).edit().putBoolean("ocultar_envio_mail", valor).apply();
        }

        public static void setPlazoEntregaDefault(Context context, int valor) {
            // Stores the int as given; nothing checks it against the ids in plazos_entrega.
            preferencias(context).edit().putInt("plazo_entrega_dv", valor).apply();
        }

        public static void setPorcentajeMaximoDescuento(Context context, int valor) {
            // Percentages are whole ints, with no range check.
            preferencias(context).edit().putInt("porc_max_decuento", valor).apply();
        }

        public static void setPorcentajeMaximoRecargo(Context context, int valor) {
            preferencias(context).edit().putInt("porc_max_recargo", valor).apply();
        }

        public static void setEnviarMailACliente(Context context, boolean valor) {
            preferencias(context).edit().putBoolean("envia_mail_cliente", valor).apply();
        }

        public static void setEnviarMailAEmpresa(Context context, boolean valor) {
            preferencias(context).edit().putBoolean("envia_mail_empresa", valor).apply();
        }

        public static void setOcultarResumenesYPromedio(Context context, boolean valor) {
            preferencias(context).edit().putBoolean("ocultar_resumen_promedio", valor).apply();
        }

        public static void setPuedeModificarPrecios(Context context, boolean valor) {
            preferencias(context).edit().putBoolean("puede_modificar_precios", valor).apply();
        }

        public static void setPlazoEntregaPedido(Context context, boolean valor) {
            preferencias(context).edit().putBoolean("plazo_entrega_pedido", valor).apply();
        }

        public static void setPlazoEntregaLinea(Context context, boolean valor) {
            preferencias(context).edit().putBoolean("plazo_entrega_linea", valor).apply();
        }
    }
}
