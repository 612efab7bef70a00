package com.melvano.simobile.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Util {

    public static int countLines(File archivo) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(archivo));
        try {
            int lineas = 0;
            while (br.readLine() != null)
                lineas++;
            return lineas;
        } finally {
            br.close();
        }
    }

    public static Calendar StringToCalendar(String fecha) {
        return StringToCalendar(fecha, "dd/MM/yyyy");
    }

    // A date that does not follow the pattern throws IllegalArgumentException, which ends the
    // import with its table's error.
    public static Calendar StringToCalendar(String fecha, String formato) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(formato, Locale.US).parse(fecha));
        } catch (ParseException e) {
            throw new IllegalArgumentException("invalid date: " + fecha, e);
        }
        return calendar;
    }

    // True only for an integer, since the caller converts the key with Integer.valueOf.
    public static boolean isNumeric(String texto) {
        try {
            Integer.parseInt(texto);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
