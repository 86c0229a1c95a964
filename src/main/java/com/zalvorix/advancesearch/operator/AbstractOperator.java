/*
 * Defines, for one database engine at a time, the SQL operator fragments a subclass must return,
 * each with an editable display label that defaults to Spanish text. Subclasses supply every
 * fragment through the abstract methods, and callers may change labels through the setters.
 * getListadoOperadores then pairs fragments with labels into one list, which it builds on first
 * use and caches. Because the list is built only once, label setters must run before that first
 * read to affect it.
 */
package com.zalvorix.advancesearch.operator;

import com.zalvorix.advancesearch.operator.util.OperadorPair;

import java.util.ArrayList;

/**
 * Operadores logicos usados para la generacion del sql...
 * 
 * para poder cambiar entre distintos motores de base de datos 
 */
public abstract class AbstractOperator {

    /**
     * Each abstract method returns the SQL fragment for one comparison. The concrete engine class
     * decides the text, and listadoOperaciones calls these methods when it builds the pairs.
     */
    public abstract String igualAOp();

    public abstract String noIgualAOp();

    public abstract String mayorAOp();

    public abstract String menorAOp();

    public abstract String igualMayorAOp();

    public abstract String igualMenorAOp();

    public abstract String empiezaPorOp();

    public abstract String noEmpiezaPorOp();

    public abstract String contieneOp();

    public abstract String noContieneOp();

    public abstract String terminaEnOp();

    public abstract String noTerminaEnOp();

    public abstract String entreOp();

    public abstract String noEntreOp();

    public abstract String enOp();

    public abstract String noEnOp();

    public abstract String esNuloOp();

    public abstract String noEsNuloOp();

    /**
     * Returns only the engine's function name for upper-casing; listadoOperaciones does not place
     * it in the pairs.
     */
    public abstract String upperFunction();

    /**
     * Each label setter only changes its field. Once the list is built, it keeps the label it
     * captured, so later calls leave getListadoOperadores unchanged.
     */
    public void setIgualALabel(String igualALabel) {
        this.igualALabel = igualALabel;
    }

    public void setNoIgualALabel(String noIgualALabel) {
        this.noIgualALabel = noIgualALabel;
    }

    public void setMayorALabel(String mayorALabel) {
        this.mayorALabel = mayorALabel;
    }

    public void setMenorALabel(String menorALabel) {
        this.menorALabel = menorALabel;
    }

    public void setIgualMayorALabel(String igualMayorALabel) {
        this.igualMayorALabel = igualMayorALabel;
    }

    public void setIgualMenorALabel(String igualMenorALabel) {
        this.igualMenorALabel = igualMenorALabel;
    }

    public void setEmpiezaPorLabel(String empiezaPorLabel) {
        this.empiezaPorLabel = empiezaPorLabel;
    }

    public void setNoEmpiezaPorLabel(String noEmpiezaPorLabel) {
        this.noEmpiezaPorLabel = noEmpiezaPorLabel;
    }

    public void setContieneLabel(String contieneLabel) {
        this.contieneLabel = contieneLabel;
    }

    public void setNoContieneLabel(String noContieneLabel) {
        this.noContieneLabel = noContieneLabel;
    }

    public void setTerminaEnLabel(String terminaEnLabel) {
        this.terminaEnLabel = terminaEnLabel;
    }

    public void setNoTerminaEnLabel(String noTerminaEnLabel) {
        this.noTerminaEnLabel = noTerminaEnLabel;
    }

    public void setEntreLabel(String entreLabel) {
        this.entreLabel = entreLabel;
    }

    public void setNoEntreLabel(String noEntreLabel) {
        this.noEntreLabel = noEntreLabel;
    }

    public void setEnLabel(String enLabel) {
        this.enLabel = enLabel;
    }

    public void setNoEnLabel(String noEnLabel) {
        this.noEnLabel = noEnLabel;
    }

    public void setEsNuloLabel(String esNuloLabel) {
        this.esNuloLabel = esNuloLabel;
    }

    public void setNoEsNuloLabel(String noEsNuloLabel) {
        this.noEsNuloLabel = noEsNuloLabel;
    }

    /**
     * Default labels shown with each operator. They are protected so subclasses can reassign them,
     * and they are read only when the list is built.
     */
    protected String igualALabel = "igual a";
    protected String noIgualALabel = "no igual a";
    protected String mayorALabel = "mayor a";
    protected String menorALabel = "menor a";
    protected String igualMayorALabel = "igual o mayor a";
    protected String igualMenorALabel = "igual o menor a";
    protected String empiezaPorLabel = "empieza por";
    protected String noEmpiezaPorLabel = "no empieza por";
    protected String contieneLabel = "contiene";
    protected String noContieneLabel = "no contiene";
    protected String terminaEnLabel = "termina en";
    protected String noTerminaEnLabel = "no termina en";
    protected String entreLabel = "entre";
    protected String noEntreLabel = "no entre";
    protected String enLabel = "en";
    protected String noEnLabel = "no en";
    protected String esNuloLabel = "es nulo";
    protected String noEsNuloLabel = "no es nulo";

    /**
     * Cached operator/label pairs; null means the list has not been built yet.
     */
    private ArrayList<OperadorPair> listadoOperadores;

    /**
     * Fills the list only while the cache is null, so repeated calls reuse the same list. The
     * order of the adds is the order callers see: greater-than comes before greater-or-equal,
     * which comes before less-than. Each add calls the subclass method at build time.
     */
    private void listadoOperaciones() {
        if (listadoOperadores == null) {
            listadoOperadores = new ArrayList();
            listadoOperadores.add(new OperadorPair(this.igualAOp(), this.igualALabel));
            listadoOperadores.add(new OperadorPair(this.noIgualAOp(), this.noIgualALabel));
            listadoOperadores.add(new OperadorPair(this.mayorAOp(), this.mayorALabel));
            listadoOperadores.add(new OperadorPair(this.igualMayorAOp(), this.igualMayorALabel));
            listadoOperadores.add(new OperadorPair(this.menorAOp(), this.menorALabel));
            listadoOperadores.add(new OperadorPair(this.igualMenorAOp(), this.igualMenorALabel));
            listadoOperadores.add(new OperadorPair(this.empiezaPorOp(), this.empiezaPorLabel));
            listadoOperadores.add(new OperadorPair(this.noEmpiezaPorOp(), this.noEmpiezaPorLabel));
            listadoOperadores.add(new OperadorPair(this.terminaEnOp(), this.terminaEnLabel));
            listadoOperadores.add(new OperadorPair(this.noTerminaEnOp(), this.noTerminaEnLabel));
            listadoOperadores.add(new OperadorPair(this.contieneOp(), this.contieneLabel));
            listadoOperadores.add(new OperadorPair(this.noContieneOp(), this.noContieneLabel));
            listadoOperadores.add(new OperadorPair(this.entreOp(), this.entreLabel));
            listadoOperadores.add(new OperadorPair(this.noEntreOp(), this.noEntreLabel));
            listadoOperadores.add(new OperadorPair(this.esNuloOp(), this.esNuloLabel));
            listadoOperadores.add(new OperadorPair(this.noEsNuloOp(), this.noEsNuloLabel));
        }
    }

    /**
     * The list is built on the first read, so labels set before it show in it.
     */
    public ArrayList<OperadorPair> getListadoOperadores() {
        // Makes sure the cache exists before returning it, so this getter does not return null.
        this.listadoOperaciones();
        return listadoOperadores;
    }

    /**
     * Replaces the cached list outright and does not reapply the labels. Passing null makes the
     * next read rebuild the list from the current labels and fragments.
     */
    public void setListadoOperadores(ArrayList<OperadorPair> listadoOperadores) {
        this.listadoOperadores = listadoOperadores;
    }

}
