/*
 * One row of the advanced-search table: the chosen column, operator and value, the connector to
 * the next row, and flags for which cells can be edited and whether the last validation passed.
 * AdvanceSearchModel rewrites these flags as operators change and reads them when it builds the
 * SQL.
 */
package com.zalvorix.advancesearch.model;

import com.zalvorix.advancesearch.operator.util.OperadorPair;

public class CampoSeleccion {

    private ColumnFilter columna;
    private ModelData valor;
    private OperadorPair operador;
    /**
     * Set to true at the start of statement generation and to false when this row fails
     * validation.
     */
    private boolean ok;
    private boolean seleccionColumnaEditable;
    /**
     * False on a row locked as the second bound of a between operator, which then needs no
     * operator of its own.
     */
    private boolean seleccionOperacionEditable;
    private boolean seleccionContatenadorEditable;
    private boolean permiteEliminar;
    /**
     * False for value-less operators such as is-null; the value is then neither required nor kept.
     */
    protected boolean edicionDeValor;

    /**
     * "&" becomes AND in the SQL; any other value becomes OR.
     */
    protected String concatenador;

    public CampoSeleccion() {
        this.valor = new ModelData();
        this.ok = true;
        this.seleccionColumnaEditable = true;
        this.seleccionOperacionEditable = true;
        this.edicionDeValor = true;
        this.seleccionContatenadorEditable = true;
        this.concatenador = "&";
        this.permiteEliminar = true;
    }

    /**
     * Used for a between operator's second-bound row, with the column prefilled and its selectors
     * usually locked.
     */
    public CampoSeleccion(ColumnFilter columna, boolean seleccionColumnaEditable,
            boolean seleccionOperacionEditable) {
        this.valor = new ModelData();
        this.ok = true;
        this.columna = columna;
        this.seleccionColumnaEditable = seleccionColumnaEditable;
        this.seleccionOperacionEditable = seleccionOperacionEditable;
        this.edicionDeValor = true;
        this.seleccionContatenadorEditable = true;
        this.concatenador = "&";
        this.permiteEliminar = true;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public ColumnFilter getColumna() {
        return columna;
    }

    public void setColumna(ColumnFilter columna) {
        this.columna = columna;
    }

    public ModelData getValor() {
        return valor;
    }

    public void setValor(ModelData valor) {
        this.valor = valor;
    }

    public OperadorPair getOperador() {
        return operador;
    }

    public void setOperador(OperadorPair operador) {
        this.operador = operador;
    }

    public boolean isSeleccionColumnaEditable() {
        return seleccionColumnaEditable;
    }

    public void setSeleccionColumnaEditable(boolean seleccionColumnaEditable) {
        this.seleccionColumnaEditable = seleccionColumnaEditable;
    }

    public boolean isSeleccionOperacionEditable() {
        return seleccionOperacionEditable;
    }

    public void setSeleccionOperacionEditable(boolean seleccionOperacionEditable) {
        this.seleccionOperacionEditable = seleccionOperacionEditable;
    }

    public boolean isEdicionDeValor() {
        return edicionDeValor;
    }

    public void setEdicionDeValor(boolean edicionDeValor) {
        this.edicionDeValor = edicionDeValor;
    }

    public String getConcatenador() {
        return concatenador;
    }

    public void setConcatenador(String concatenador) {
        this.concatenador = concatenador;
    }

    public boolean isSeleccionContatenadorEditable() {
        return seleccionContatenadorEditable;
    }

    public void setSeleccionContatenadorEditable(boolean seleccionContatenadorEditable) {
        this.seleccionContatenadorEditable = seleccionContatenadorEditable;
    }


    public boolean isPermiteEliminar() {
        return permiteEliminar;
    }

    public void setPermiteEliminar(boolean permiteEliminar) {
        this.permiteEliminar = permiteEliminar;
    }
}
