/*
 * Covers the sync screen's life cycle. On open it deletes the marker files in the melvano folder,
 * shows a progress dialog and queues nine import tasks. With no CSV files, every table shows
 * notdone and an "<table> error" toast, the dialog closes and sinc.txt is removed. Pressing Back
 * finishes the screen with RESULT_OK.
 */
package com.melvano.simobile;

import static com.melvano.simobile.Sincronizacion.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SincroActivityTest {

    /**
     * Reads the resource id the ImageView's drawable was created from through its Robolectric
     * shadow, so tests can compare it with R.drawable.done or notdone.
     */
    static int icono(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void alAbrirBorraLasMarcasYEmpiezaLasNueveImportaciones() throws Exception {
        for (String marca : new String[]{"borrar.txt", "sinc.txt", "exportar.txt"})
            escribir(melvano(), marca, "x");
        abrirSinEjecutar();
        // The check runs before any task has run, so the markers are deleted during opening, not
        // by the imports.
        assertArrayEquals(new String[0], melvano().list());
        ProgressDialog dialogo = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        // runAll returns how many tasks it ran, so 9 proves exactly nine imports were queued.
        assertEquals(9, tareas.runAll());
    }

    @Test
    public void sinArchivosCadaTablaDaErrorYAlNovenoSeCierraElDialogo() throws Exception {
        SincroActivity activity = abrirSinEjecutar();
        // sinc.txt is written after opening but before the tasks run, so its removal can only come
        // from the imports finishing.
        File sinc = escribir(melvano(), "sinc.txt", "x");
        ejecutar();
        for (int id : new int[]{R.id.imgSincCliente, R.id.imgSincRuta, R.id.imgSincHistorico, R.id.imgSincProducto,
                R.id.imgSincListasPrecios, R.id.imgSincFamilia, R.id.imgSincPlazos, R.id.imgSincCtaCteClte,
                R.id.imgSincEmail})
            assertEquals(R.drawable.notdone, icono(activity, id));
        // The toast names are table tags rather than file names; for example, lstprc stands for
        // the price lists and emails for configuraciones.
        for (String tabla : new String[]{"clientes", "rutas", "historico", "productos", "lstprc", "familias",
                "plazos", "ctacteclte", "emails"})
            assertTrue(tabla, ShadowToast.showedToast(tabla + " error"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(sinc.exists());
    }

    @Test
    public void atrasTerminaConResultOk() {
        SincroActivity activity = abrir();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
