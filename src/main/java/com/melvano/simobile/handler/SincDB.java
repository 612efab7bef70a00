package com.melvano.simobile.handler;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.melvano.simobile.util.TipoExportacion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Calendar;

public class SincDB {

    Context context;

    public SincDB(Context context) {
        this.context = context;
    }

    // The download folder, the other place where the imports look for their files.
    public String getDirectorio() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    // Writes the sales to <external storage>/melvano/ventas.txt in Cp1252, the encoding the imports read.
    public String exportar(TipoExportacion tipoExportacion) {
        PedidosDB pedidosDB = new PedidosDB(context);
        String ventas = pedidosDB.listventas(tipoExportacion, 0, Calendar.getInstance());
        File directorio = new File(Environment.getExternalStorageDirectory(), "melvano");
        directorio.mkdirs();
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(new File(directorio, "ventas.txt")), "Cp1252");
            try {
                writer.write(ventas);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Log.e("exportar ventas", e.toString());
            return "ventas error";
        }
        // Only the e-mail export marks the routes sent, so the next one leaves them out.
        if (tipoExportacion.equals(TipoExportacion.EMAIL))
            pedidosDB.marcarVentasEmail();
        return "ventas ok";
    }
}
