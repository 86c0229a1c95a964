package com.zalvorix.commons.entities.gen;

/**
 * Entidad de la aplicación, convertible por su clave primaria.
 */
public interface IseEntidad {

    /**
     * @return Object clave primaria de la entidad.
     */
    Object identificador();
}
