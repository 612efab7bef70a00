/*
 * Every test goes through one static executor. abrirSinEjecutar installs a fresh
 * PausedExecutorService as the AsyncTask executor before the activity is built, so the tasks the
 * screen starts wait there. ejecutar then runs them and drains the main looper so their completion
 * callbacks update icons, toasts and the dialog. Since tareas is replaced on each open, ejecutar
 * always acts on the latest screen's queue.
 */
package com.melvano.simobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.melvano.simobile.handler.SiMobileOpenHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: CSV files where the imports look, the sync screen with its tasks run, rows read back. */
public class Sincronizacion {

    /**
     * Null until the first abrirSinEjecutar; later calls replace it.
     */
    public static PausedExecutorService tareas;

    public static File melvano() {
        File directorio = new File(Environment.getExternalStorageDirectory(), "melvano");
        // mkdirs lets tests write files before anything has created the folder; its result is
        // ignored because the folder may already exist.
        directorio.mkdirs();
        return directorio;
    }

    public static File descargas() {
        File directorio = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        directorio.mkdirs();
        return directorio;
    }

    public static File escribir(File directorio, String nombre, String texto) throws IOException {
        // Accented characters become single Cp1252 bytes here, which is the encoding the imports
        // are expected to read when there is no byte-order mark.
        return escribir(directorio, nombre, texto.getBytes("Cp1252"));
    }

    public static File escribir(File directorio, String nombre, byte[] contenido) throws IOException {
        File archivo = new File(directorio, nombre);
        FileOutputStream out = new FileOutputStream(archivo);
        out.write(contenido);
        out.close();
        return archivo;
    }

    /** Opens the sync screen with its imports queued, not yet run. */
    public static SincroActivity abrirSinEjecutar() {
        tareas = new PausedExecutorService();
        // The override must come before buildActivity, because setup runs the activity's creation,
        // which starts the tasks.
        ShadowPausedAsyncTask.overrideExecutor(tareas);
        return Robolectric.buildActivity(SincroActivity.class).setup().get();
    }

    /** Opens the sync screen and runs its nine imports to the end. */
    public static SincroActivity abrir() {
        SincroActivity activity = abrirSinEjecutar();
        ejecutar();
        return activity;
    }

    public static void ejecutar() {
        tareas.runAll();
        // Background work ends in runAll, but results reach the screen only when the main looper
        // delivers the queued callbacks.
        ShadowLooper.idleMainLooper();
    }

    /** Each row of the query as its columns joined by '|'. */
    public static List<String> filas(String sql, String... args) {
        // A new helper opens the database for each query, and it is closed below.
        SQLiteDatabase bd = new SiMobileOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = bd.rawQuery(sql, args);
        List<String> filas = new ArrayList<String>();
        while (cursor.moveToNext()) {
            // Null columns come out as the text "null", both through String.valueOf and through
            // append. That is why a null observaciones is expected as "3|0|0|null".
            StringBuilder fila = new StringBuilder(String.valueOf(cursor.getString(0)));
            for (int i = 1; i < cursor.getColumnCount(); i++)
                fila.append('|').append(cursor.getString(i));
            filas.add(fila.toString());
        }
        cursor.close();
        bd.close();
        return filas;
    }
}
