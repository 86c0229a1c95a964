/*
 * Holds the rows of an editable advanced-search table and turns them into a parameterised SQL
 * condition. Cell edits, reorders and deletions all go through validarOperadoresEntreEsNulo. It
 * recomputes a row's editable flags from its own operator and from the row before it, so a
 * between-type operator locks the following row to the same column as its second bound. After an
 * edit, a blank row is appended only once every row is complete, and the client is sent the editor
 * ids to refresh. generarBdStatement walks the rows in order, validating each one and appending
 * column, operator and connector text, while numbering the parameters from 1 into the statement's
 * info map.
 */
package com.zalvorix.advancesearch.model;

import com.zalvorix.advancesearch.exception.ColumnNotSelectedException;
import com.zalvorix.advancesearch.exception.MissingOperadorException;
import com.zalvorix.advancesearch.exception.MissingValueException;
import com.zalvorix.advancesearch.operator.AbstractOperator;
import com.zalvorix.advancesearch.operator.util.OperadorPair;
import com.zalvorix.commons.facade.BdStatementAdvanceSearch;
import com.zalvorix.controller.IseController;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.primefaces.component.datatable.DataTable;
import org.primefaces.event.CellEditEvent;
import org.primefaces.event.ReorderEvent;
import org.primefaces.json.JSONArray;

public class AdvanceSearchModel {

    /**
     * Table rows in display order; order carries meaning because the row after a between-type row
     * holds that operator's second bound.
     */
    private List<CampoSeleccion> camposSeleccion;
    private List<ColumnFilter> listadoColumnas;
    protected AbstractOperator operadores;
    /**
     * Name of the SQL function used to upper-case columns for string comparisons, read once from
     * the operator set in the constructor.
     */
    private String upperFunction;
    private IseController controlador;

    public AdvanceSearchModel(List<ColumnFilter> listadoColumnas, AbstractOperator operadores,
            IseController controlador) {
        this.camposSeleccion = new ArrayList<>();
        this.listadoColumnas = listadoColumnas;
        this.operadores = operadores;
        this.upperFunction = operadores.upperFunction();
        this.controlador = controlador;
        // Sorts the caller's list in place by label, so the list passed in is reordered as well.
        Collections.sort(listadoColumnas, new Comparator<ColumnFilter>() {
            @Override
            public int compare(ColumnFilter u1, ColumnFilter u2) {
                return u1.getLabel().compareTo(u2.getLabel());
            }
        });
    }

    public List<CampoSeleccion> getCamposSeleccion() {
        return this.camposSeleccion;
    }


    /**
     * Appends a row through addRow() and then runs the client addRow script, with the table id
     * placed inside single quotes.
     */
    public void addRow(String idTable) {
        this.addRow();
        this.controlador.executeClientJs("addRow('" + idTable + "')");
    }

    /**
     * If the last row has a between-type operator, the new row copies that row's column and has
     * column and operator selection locked, so it serves as the second bound. Otherwise, and on an
     * empty list, a default blank row is added.
     */
    public void addRow() {

        if (this.camposSeleccion.size() > 0) {
            int idx = this.camposSeleccion.size() - 1;
            CampoSeleccion campoSeleccion = camposSeleccion.get(idx);
            if (this.operadorEntre(campoSeleccion)) {
                camposSeleccion
                        .add(new CampoSeleccion(campoSeleccion.getColumna(), false, false));
            } else {
                camposSeleccion.add(new CampoSeleccion());
            }

        } else {
            camposSeleccion.add(new CampoSeleccion());
        }
    }

    public void clearValue(Object val) {
        val = null;
    }

    /**
     * Recomputes the flags of the row at currentIdx and, when a next row exists, of that next row.
     * It reads the previous row only when this row has no operator.
     */
    private void validarOperadoresEntreEsNulo(int currentIdx) {

        CampoSeleccion campoEnEdicion = this.camposSeleccion.get(currentIdx);
        int nextIdx = currentIdx + 1;
        int lastIdx = this.camposSeleccion.size() - 1;

        if (campoEnEdicion.getOperador() != null) {
            // Operators that take no value clear the stored value and block value editing; the
            // others allow it again.
            if (!this.itemAceptaValor(campoEnEdicion.getOperador().getValue().toString())) {
                campoEnEdicion.setEdicionDeValor(false);
                campoEnEdicion.getValor().setData(null);
            } else {
                campoEnEdicion.setEdicionDeValor(true);
            }
            // The connector this row appends sits between its operator text and the next row's
            // bare parameter in the SQL, so it is locked. The next row becomes the second bound,
            // taking the same column with column and operator locked.
            if (this.operadorEntre(campoEnEdicion)) {
                campoEnEdicion.setSeleccionContatenadorEditable(false);
                if (nextIdx <= lastIdx) {
                    CampoSeleccion campoEnEdicionSig = this.camposSeleccion.get(nextIdx);
                    // A row that already holds the second bound keeps its value.
                    if (campoEnEdicionSig.isSeleccionOperacionEditable()) {
                        // A row that still had a selectable operator was an ordinary condition, so
                        // its value and operator are dropped before it is turned into a bound row.
                        campoEnEdicionSig.getValor().setData(null);
                        campoEnEdicionSig.setOperador(null);
                    }
                    campoEnEdicionSig.setColumna(campoEnEdicion.getColumna());
                    campoEnEdicionSig.setSeleccionColumnaEditable(false);
                    campoEnEdicionSig.setSeleccionOperacionEditable(false);
                }
            } else {
                // A non-between operator reopens this row's connector and the next row's column
                // and operator selectors, releasing a row that was previously locked as a second
                // bound.
                campoEnEdicion.setSeleccionContatenadorEditable(true);
                if (nextIdx <= lastIdx) {
                    CampoSeleccion campoEnEdicionSig = this.camposSeleccion.get(nextIdx);
                    campoEnEdicionSig.setSeleccionColumnaEditable(true);
                    campoEnEdicionSig.setSeleccionOperacionEditable(true);
                }
            }
        } else {
            // Preguntamos si es primera fila
            if (currentIdx == 0) {
                campoEnEdicion.setSeleccionContatenadorEditable(true);
                campoEnEdicion.setSeleccionColumnaEditable(true);
                campoEnEdicion.setSeleccionOperacionEditable(true);
            } else {
                // A row without an operator stays locked when the previous row is between-type,
                // since it is that row's second bound; otherwise it reopens fully.
                CampoSeleccion campoAnterior = this.camposSeleccion.get(currentIdx - 1);
                if (!this.operadorEntre(campoAnterior)) {
                    campoEnEdicion.setSeleccionContatenadorEditable(true);
                    campoEnEdicion.setSeleccionColumnaEditable(true);
                    campoEnEdicion.setSeleccionOperacionEditable(true);
                }
            }
        }
    }


    /**
     * A row is incomplete when it has no column, when it lacks a value while value editing is on,
     * or when it lacks an operator while operator selection is open. A locked second-bound row
     * without an operator therefore counts as complete.
     */
    private void debeCrearNuevaFila(String idTable) {
        // Solo se agrega una fila nueva si todas las filas estan completas
        for (CampoSeleccion sel : this.getCamposSeleccion()) {
            if (sel.getColumna() == null
                    || sel.getValor().getData() == null && sel.isEdicionDeValor()
                    || sel.getOperador() == null && sel.isSeleccionOperacionEditable()) {
                return;
            }
        }

        this.addRow(idTable);

    }

    /**
     * The table id is the first colon-separated segment of the column's client id. Flags are
     * recomputed before the completeness check, so a row just switched to a value-less operator is
     * not held back by its missing value. The id array is passed to the client as a single-quoted
     * string.
     */
    public void onCellEdit(CellEditEvent event) {
        String[] split = event.getColumn().getClientId().split(":");
        validarOperadoresEntreEsNulo(event.getRowIndex());
        debeCrearNuevaFila(split[0]);
        String obj = "[{name: 'array', value: '"
                + generarIdsUpdate(event, this.camposSeleccion.size()).toString() + "'}]";
        this.controlador.executeClientJs("actualizarElementos(" + obj + ")");

    }

    /**
     * Each column contributes its third client-id segment plus "Editor", and ids are grouped by
     * column. Example: table id tbl, columns colA and colB, 2 rows gives tbl:0:colAEditor,
     * tbl:1:colAEditor, tbl:0:colBEditor, tbl:1:colBEditor.
     */
    public static JSONArray generarIdsUpdate(CellEditEvent event, int rowNums) {
        DataTable dataTable = (DataTable) event.getSource();
        List<String> cols = dataTable.getColumns().stream()
                .map(column -> column.getClientId().split(":")[2] + "Editor")
                .collect(Collectors.toList());

        JSONArray arr = new JSONArray();
        for (String col : cols) {
            for (int i = 0; i < rowNums; i++) {
                arr.put(dataTable.getId() + ":" + i + ":" + col);
            }
        }
        return arr;
    }



    /**
     * The event is not read, so this can be called with null. Rows are processed top-down, so each
     * row sees the previous row's updated state and the lock a between row places on its
     * successor.
     */
    public void onRowReorder(ReorderEvent event) {
        Instant start = Instant.now();

        for (int i = 0; i < this.camposSeleccion.size(); i++) {
            validarOperadoresEntreEsNulo(i);
        }

        Instant end = Instant.now();
        System.out.println("duracion: " + Duration.between(start, end));
    }



    /**
     * The row is removed with Object equality, which is identity here, and flags are then rebuilt.
     * Example: deleting a between row at index 0 moves its locked bound row to index 0, where it
     * reopens.
     */
    public void eliminarCampoSeleccion(CampoSeleccion sel, String idTable) {
        this.getCamposSeleccion().remove(sel);
        onRowReorder(null);
        // Se verifica si eliminando la fila se borra todo, en caso de ser verdad se agrega una
        // vacia con tal de no tener una tabla totalmente vacia.
        if (this.getCamposSeleccion().isEmpty()) {
            addRow(idTable);
        }
    }


    public void setCamposSeleccion(List<CampoSeleccion> campoSeleccion) {
        this.camposSeleccion = campoSeleccion;
    }

    public List<ColumnFilter> getListadoColumnas() {
        return listadoColumnas;
    }

    public void setListadoColumnas(List<ColumnFilter> listadoColumnas) {
        this.listadoColumnas = listadoColumnas;
    }

    public AbstractOperator getOperadores() {
        return operadores;
    }

    public void setOperadores(AbstractOperator operadores) {
        this.operadores = operadores;
    }

    /**
     * True only when the row has an operator whose value equals the between or not-between token
     * of the operator set.
     */
    public boolean operadorEntre(CampoSeleccion campoSeleccion) {
        if (campoSeleccion.getOperador() != null) {
            String operador = campoSeleccion.getOperador().getValue().toString();
            return this.operadores.entreOp().equals(operador)
                    || this.operadores.noEntreOp().equals(operador);
        }
        return false;
    }

    @Deprecated
    public OperadorPair busquedaOperadorSelectItem(String value) {
        for (OperadorPair op : this.operadores.getListadoOperadores()) {
            if (op.getValue().equals(value)) {
                return op;
            }
        }
        return null;
    }

    /**
     * Only the is-null and is-not-null tokens reject a value; value must be non-null.
     */
    public boolean itemAceptaValor(String value) {
        return !value.equals(this.operadores.esNuloOp())
                && !value.equals(this.operadores.noEsNuloOp());
    }

    /**
     * Returns null for an empty table. A fully blank last row, usually the one appended
     * automatically, is skipped, and the last counted row gets no connector. Example: with 3 rows
     * and a blank third one, lastIdx is 1, so row 0 is joined with AND/OR and row 1 is not. The
     * first invalid row throws and the partial statement is dropped.
     */
    public BdStatementAdvanceSearch generarBdStatement()
            throws MissingOperadorException, MissingValueException, ColumnNotSelectedException {
        if (!this.camposSeleccion.isEmpty()) {
            int lastIdx = this.camposSeleccion.size() - 1;
            CampoSeleccion aux = this.camposSeleccion.get(lastIdx);
            if (aux.getOperador() == null && aux.getColumna() == null
                    && aux.getValor().getData() == null) {
                --lastIdx;
            }

            BdStatementAdvanceSearch statement = new BdStatementAdvanceSearch();

            for (int i = 0; i <= lastIdx; i++) {
                CampoSeleccion campoSeleccion = this.camposSeleccion.get(i);
                composeStatement(campoSeleccion, statement, i != lastIdx);
            }
            return statement;
        }

        return null;

    }

    /**
     * idx is the info size plus 1, so only rows that add a value consume a parameter number.
     * Example: A = ?, then B IS NULL, then C = ? gives ?1, nothing, then ?2.
     */
    private void composeStatement(CampoSeleccion campoSeleccion, BdStatementAdvanceSearch statement,
            boolean usarconcatenador)
            throws MissingValueException, ColumnNotSelectedException, MissingOperadorException {
        // Reset first so a row that failed earlier is cleared; each failure path sets it back to
        // false before throwing.
        campoSeleccion.setOk(true);

        validarCampoSeleccion(campoSeleccion);

        int idx = statement.getInfo().size() + 1;

        if (campoSeleccion.getOperador() != null) {
            String operador = campoSeleccion.getOperador().getValue();
            if (itemAceptaValor(operador)) {
                Object valorEnConsulta = campoSeleccion.getValor().getData();

                // Only String values are upper-cased and matched against an upper-cased column;
                // other types go through unchanged.
                if (valorEnConsulta instanceof String) {
                    String valorEnConsultaString = (String) valorEnConsulta;
                    // For a pattern operator, the operator token holding % becomes the parameter
                    // with the value in place of ?, so the wildcards go into the value and are
                    // taken out of the SQL.
                    if (operador.contains("%")) {

                        String valor = valorEnConsulta.toString();
                        String[] cadenas = operador.split(" ");

                        for (String cadena : cadenas) {
                            if (cadena.contains("%")) {
                                valorEnConsultaString = cadena.replace("?", valor);
                            }
                        }

                        // Example: operator LIKE %?% with value abc gives the parameter %abc%,
                        // later upper-cased to %ABC%, and the operator LIKE ?.
                        operador = operador.replace("%", "");
                    }
                    valorEnConsultaString = valorEnConsultaString.toUpperCase();
                    String valorFiltro = campoSeleccion.getColumna().getData();
                    // The ColumnFilter is changed in place and can be shared (a between pair holds
                    // the same object), so the prefix check keeps repeated generation from
                    // wrapping it twice. Example: with UPPER, name becomes UPPER(name).
                    if (!valorFiltro.toUpperCase().startsWith(upperFunction.toUpperCase())) {
                        if (valorFiltro.startsWith("(")) {
                            valorFiltro = "(" + valorFiltro + ")";
                        }
                        campoSeleccion.getColumna()
                                .setData(this.upperFunction + "(" + valorFiltro + ")");
                    }
                    valorEnConsulta = valorEnConsultaString;
                }

                // Every ? in the operator gets the row's number, for example = ? becomes = ?1.
                operador = operador.replace("?", "?" + idx);
                statement.getSqlParameters().append(campoSeleccion.getColumna().getData())
                        .append(" ").append(operador).append(" ").append(
                                usarconcatenador ? (campoSeleccion.getConcatenador().equals("&")
                                        ? "AND"
                                        : "OR") : "")
                        .append(" ");
                statement.getInfo().put(idx, valorEnConsulta);
            } else {
                // Value-less operators emit the column and operator only, and add no parameter.
                statement.getSqlParameters().append(campoSeleccion.getColumna().getData())
                        .append(" ").append(operador).append(" ").append(
                                usarconcatenador ? (campoSeleccion.getConcatenador().equals("&")
                                        ? "AND"
                                        : "OR") : "")
                        .append(" ");
            }
        } else {

            // No operator is allowed only on a locked second-bound row. That row emits just its
            // numbered parameter, which follows the previous row's operator text and connector.
            if (campoSeleccion.isSeleccionOperacionEditable()) {
                campoSeleccion.setOk(false);
                throw new MissingOperadorException();
            }

            statement.getSqlParameters().append("?").append(idx).append(" ")
                    .append(usarconcatenador
                            ? campoSeleccion.getConcatenador().equals("&") ? "AND"
                                    : "OR"
                            : "")
                    .append(" ");
            Object valor = campoSeleccion.getValor().getData();
            statement.getInfo().put(idx,
                    valor instanceof String ? ((String) valor).toUpperCase() : valor);
        }
    }

    /**
     * Marks the row as failed before throwing, so the table can flag it; the column is checked
     * before the value.
     */
    private void validarCampoSeleccion(CampoSeleccion campo)
            throws MissingValueException, ColumnNotSelectedException {
        if (campo.getColumna() == null) {
            campo.setOk(false);
            throw new ColumnNotSelectedException();
        }
        if (campo.isEdicionDeValor() && campo.getValor().getData() == null) {
            campo.setOk(false);
            throw new MissingValueException();
        }
    }

}
