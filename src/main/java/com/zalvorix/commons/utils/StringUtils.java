package com.zalvorix.commons.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    /**
     * Formatea una fecha con su hora, dd/MM/yyyy HH:mm:ss.
     *
     * @param fecha Date fecha a formatear.
     * @return String fecha y hora.
     */
    public static String formatDateHour(Date fecha) {
        // A new formatter per call, because SimpleDateFormat keeps state and must not be shared
        // between threads.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(fecha);
    }
}
