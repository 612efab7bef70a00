package com.melvano.simobile.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds an import's files in <external storage>/melvano/ and in the download folder: those named
 * like the given name or starting with the prefix, such as the copy "simovil.clientes(1).csv" that
 * a browser leaves.
 */
public class BuscadorArchivos {

    private List<File> archivosEncontrados = new ArrayList<File>();

    // Each search replaces what an earlier one found.
    public void buscar(String nombre, String prefijo) {
        archivosEncontrados = new ArrayList<File>();
        File[] directorios = {
                new File(Environment.getExternalStorageDirectory(), "melvano"),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        };
        for (File directorio : directorios) {
            File[] archivos = directorio.listFiles();
            if (archivos == null)
                continue;
            for (File archivo : archivos) {
                if (archivo.getName().equals(nombre) || archivo.getName().startsWith(prefijo))
                    archivosEncontrados.add(archivo);
            }
        }
    }

    // The last modified of the files found, or null when there is none.
    public File buscarUltimoArchivoEnDirectorios() {
        File ultimo = null;
        for (File archivo : archivosEncontrados) {
            if (ultimo == null || archivo.lastModified() > ultimo.lastModified())
                ultimo = archivo;
        }
        return ultimo;
    }

    public List<File> getArchivosEncontrados() {
        return archivosEncontrados;
    }
}
