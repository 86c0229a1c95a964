package com.zalvorix.utils.log;

import org.apache.logging.log4j.Level;

/**
 * AUDIT at 350 sits between WARN (300) and INFO (400). In log4j a lower number is more severe.
 */
public class MethodLogInterceptor {

    /**
     * Nivel de auditoría, más severo que INFO para que una configuración INFO lo conserve.
     */
    public static final Level AUDIT = Level.forName("AUDIT", 350);
}
