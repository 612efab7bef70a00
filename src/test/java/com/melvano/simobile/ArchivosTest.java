/*
 * Checks where the imports look for their CSV files and how they decode them. Of two clientes
 * files, one in the melvano folder and one in Downloads, the newer is imported and both are
 * deleted. Cp1252 text and UTF-8 text with a byte-order mark are both expected to come back with
 * the same accented characters.
 */
package com.melvano.simobile;

import static com.melvano.simobile.Sincronizacion.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ArchivosTest {

    @Test
    public void importaElMasNuevoDeAmbasCarpetasYBorraLosDos() throws Exception {
        File viejo = escribir(melvano(), "clientes.csv", "1;Viejo;Calle 1;Salta;111;RI;L1;20-1;v@x.com\n");
        // Backdating the melvano copy by one hour (3600000 ms) makes the Downloads file the newer
        // one, so only its row is expected.
        viejo.setLastModified(System.currentTimeMillis() - 3600000);
        File nuevo = escribir(descargas(), "simovil.clientes(1).csv", "2;Nuevo;Calle 2;Jujuy;222;CF;L2;20-2;n@x.com\n");
        abrir();
        assertEquals(asList("2|Nuevo"), filas("select codigo, nombre from clientes"));
        assertFalse(viejo.exists());
        assertFalse(nuevo.exists());
    }

    @Test
    public void leeCp1252YUtf8ConMarcaDeOrden() throws Exception {
        escribir(melvano(), "clientes.csv", "1;Peña;Calle 1;Salta;111;RI;L1;20-1;p@x.com\n");
        // These bytes are written directly, bypassing escribir's Cp1252 encoding, so the file
        // starts with the UTF-8 mark. The assertion expects the mark to leave no trace on the
        // first code, 7.
        ByteArrayOutputStream utf8 = new ByteArrayOutputStream();
        utf8.write(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
        utf8.write("7;Gómez\n".getBytes("UTF-8"));
        escribir(melvano(), "familias.csv", utf8.toByteArray());
        abrir();
        assertEquals(asList("Peña"), filas("select nombre from clientes"));
        assertEquals(asList("7|Gómez"), filas("select * from familias"));
    }
}
