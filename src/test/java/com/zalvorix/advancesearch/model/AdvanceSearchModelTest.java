/*
 * Tests the search table model against the mocked Faces context from ContextoFaces. Each test
 * starts with three columns, the Postgres operators and one row, then drives the model as the page
 * does: it sets cells and fires the edit event of the value cell. The tests check how edits add
 * rows and lock or release them around a between operator, and how generarBdStatement turns rows
 * into a WHERE fragment with numbered parameters or rejects an incomplete row. The context must be
 * installed before the model is built, so the request mock records the scripts that verify checks,
 * and it is removed after each test.
 */
package com.zalvorix.advancesearch.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.zalvorix.ContextoFaces;
import com.zalvorix.advancesearch.exception.ColumnNotSelectedException;
import com.zalvorix.advancesearch.exception.MissingOperadorException;
import com.zalvorix.advancesearch.exception.MissingValueException;
import com.zalvorix.advancesearch.operator.PostgresOperator;
import com.zalvorix.commons.facade.BdStatementAdvanceSearch;
import com.zalvorix.controller.IseController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.primefaces.component.datatable.DataTable;

public class AdvanceSearchModelTest {

    private final ColumnFilter nombre = new ColumnFilter("Nombre", "nombre");
    private final ColumnFilter ciudad = new ColumnFilter("Ciudad", "ciudad");
    private final ColumnFilter edad = new ColumnFilter("Edad", "edad");
    private AdvanceSearchModel modelo;
    private DataTable tabla;

    @Before
    public void setUp() {
        ContextoFaces.instalar();
        // The column list is copied into an ArrayList so the model gets a list it can modify, not
        // the fixed-size view from Arrays.asList.
        modelo = new AdvanceSearchModel(new ArrayList<>(Arrays.asList(nombre, ciudad, edad)),
                new PostgresOperator(), new IseController());
        modelo.addRow();
        // The table is backed by the model's own row list, and its column ids are in page order,
        // so index 2 is "valor".
        tabla = ContextoFaces.tabla(modelo.getCamposSeleccion(), "columna", "operador", "valor",
                "concatenador");
    }

    @After
    public void tearDown() {
        ContextoFaces.quitar();
    }

    /**
     * Sets the given cells of a row, as the page does, and sends the cell edit event of its value.
     */
    private CampoSeleccion editar(int fila, ColumnFilter columna, String operador, Object valor) {
        // A null argument leaves that cell unchanged, which is how a locked row, such as the
        // second bound of a between, gets only its value.
        CampoSeleccion campo = modelo.getCamposSeleccion().get(fila);
        if (columna != null) {
            campo.setColumna(columna);
        }
        if (operador != null) {
            campo.setOperador(modelo.busquedaOperadorSelectItem(operador));
        }
        if (valor != null) {
            campo.getValor().setData(valor);
        }
        // The event always names column 2, the value cell, whatever other cells were set.
        modelo.onCellEdit(ContextoFaces.edicion(tabla, fila, 2));
        return campo;
    }

    private CampoSeleccion fila(int idx) {
        return modelo.getCamposSeleccion().get(idx);
    }

    @Test
    public void editarTablaAgregaBloqueaYLiberaFilas() {
        // Trace: editing row 0 appends row 1. Setting between on row 1 appends row 2 with column
        // edad, locked column and operator, and a locked concatenator on the between row. Filling
        // row 2 appends row 3. That is three addRow scripts and one focus script for row 3's value
        // editor.
        editar(0, nombre, "like %?%", "ana");
        assertEquals(2, modelo.getCamposSeleccion().size());
        CampoSeleccion entre = editar(1, edad, "between ?", "20");
        assertEquals(3, modelo.getCamposSeleccion().size());
        assertFalse(entre.isSeleccionContatenadorEditable());
        assertSame(edad, fila(2).getColumna());
        assertFalse(fila(2).isSeleccionColumnaEditable());
        assertFalse(fila(2).isSeleccionOperacionEditable());
        editar(2, null, null, "30");
        assertEquals(4, modelo.getCamposSeleccion().size());
        verify(ContextoFaces.request, times(3)).execute("addRow('tabla')");
        verify(ContextoFaces.request).execute(contains("tabla:3:valorEditor"));
        // Correcting the first bound keeps the second.
        editar(1, null, null, "25");
        assertEquals("30", fila(2).getValor().getData());

        // Dragging the second bound to the top releases it; the row after the between is locked.
        List<CampoSeleccion> filas = modelo.getCamposSeleccion();
        // Before the move the rows are [nombre, between, bound, empty] and after it [bound,
        // nombre, between, empty]. The reorder releases the moved bound and locks the empty row
        // now following the between to column edad.
        filas.add(0, filas.remove(2));
        modelo.onRowReorder(null);
        assertTrue(fila(0).isSeleccionOperacionEditable());
        assertSame(edad, fila(3).getColumna());
        assertFalse(fila(3).isSeleccionOperacionEditable());

        // Deleting the between releases the row that followed it, now at index 2.
        modelo.eliminarCampoSeleccion(entre, "tabla");
        assertTrue(fila(2).isSeleccionColumnaEditable());
        assertTrue(fila(2).isSeleccionOperacionEditable());
        // A copy is looped over because each delete removes from the live row list.
        for (CampoSeleccion campo : new ArrayList<>(filas)) {
            modelo.eliminarCampoSeleccion(campo, "tabla");
        }
        // Deleting every row still leaves one row, and exactly one more addRow script is sent than
        // before, four in all.
        assertEquals(1, filas.size());
        verify(ContextoFaces.request, times(4)).execute("addRow('tabla')");
    }

    @Test
    public void generarBdStatementDesdeLasFilas() throws Exception {
        editar(0, nombre, "like %?%", "ana");
        editar(1, ciudad, "between ?", "a");
        editar(2, null, null, "m");
        BdStatementAdvanceSearch statement = modelo.generarBdStatement();
        // Text values and their columns are wrapped in upper and the values are uppercased; like
        // %?% moves its wildcards into the value. between takes ?2 from its own row and ?3 from
        // the next. Rows are joined by AND by default, and the text ends in two spaces.
        assertEquals("upper(nombre) like ?1 AND upper(ciudad) between ?2 AND ?3  ",
                statement.getSqlParameters().toString());
        assertEquals("%ANA%", statement.getInfo().get(1));
        assertEquals("A", statement.getInfo().get(2));
        assertEquals("M", statement.getInfo().get(3));
        assertEquals(3, statement.getInfo().size());
    }

    @Test
    public void generarBdStatementRechazaFilasIncompletas() throws Exception {
        // With no rows at all, generation returns null instead of throwing.
        modelo.getCamposSeleccion().clear();
        assertNull(modelo.generarBdStatement());
        modelo.addRow();
        CampoSeleccion campo = fila(0);
        campo.getValor().setData("x");
        // The value is set first, so the column check is the one that fails. Each later step fills
        // the previous gap, which shows the order: column, operator, value.
        generarFallido(ColumnNotSelectedException.class);
        campo.setColumna(nombre);
        generarFallido(MissingOperadorException.class);
        campo.setOperador(modelo.busquedaOperadorSelectItem("= ?"));
        campo.getValor().setData(null);
        generarFallido(MissingValueException.class);
        campo.getValor().setData("x");
        modelo.generarBdStatement();
        assertTrue(campo.isOk());
    }

    /**
     * Any exception of another type fails the assertEquals on its class, and each failure must
     * also leave row 0 marked not ok.
     */
    private void generarFallido(Class<? extends Exception> esperada) {
        try {
            modelo.generarBdStatement();
            // fail throws an AssertionError, which is not an Exception, so the catch below does
            // not swallow it.
            fail("se esperaba " + esperada.getSimpleName());
        } catch (Exception e) {
            assertEquals(esperada, e.getClass());
            assertFalse(fila(0).isOk());
        }
    }

    @Test
    public void generarBdStatementConcatenaYNumeraSoloParametros() throws Exception {
        // The concatenator "|" renders as OR. is null takes no placeholder and no upper, so
        // numbering starts at the next row.
        editar(0, nombre, "is null", null).setConcatenador("|");
        editar(1, ciudad, "= ?", "quito");
        // Integer values are neither uppercased nor wrapped in upper, unlike the string "1 2" in
        // the next test, which gets upper(edad).
        editar(2, edad, "between ?", 5);
        editar(3, null, null, 9);
        BdStatementAdvanceSearch statement = modelo.generarBdStatement();
        // Five rows: the four edited plus the empty row appended after the last edit.
        assertEquals(5, modelo.getCamposSeleccion().size());
        assertEquals("nombre is null OR upper(ciudad) = ?1 AND edad between ?2 AND ?3  ",
                statement.getSqlParameters().toString());
        assertEquals("QUITO", statement.getInfo().get(1));
        assertEquals(5, statement.getInfo().get(2));
        assertEquals(9, statement.getInfo().get(3));
        assertEquals(3, statement.getInfo().size());
    }

    @Test
    public void generarBdStatementPoneComodinesEnElValor() throws Exception {
        // Each wildcard position of the operator moves onto the value: "like ?%" with "san jose"
        // gives like ?1 and "SAN JOSE%".
        editar(0, nombre, "like ?%", "san jose");
        editar(1, ciudad, "not like %?", "del rio");
        editar(2, edad, "not like %?%", "1 2");
        BdStatementAdvanceSearch statement = modelo.generarBdStatement();
        assertEquals("upper(nombre) like ?1 AND upper(ciudad) not like ?2 AND upper(edad) not like ?3  ",
                statement.getSqlParameters().toString());
        assertEquals("SAN JOSE%", statement.getInfo().get(1));
        assertEquals("%DEL RIO", statement.getInfo().get(2));
        assertEquals("%1 2%", statement.getInfo().get(3));
    }

    @Test
    public void cambiarOperadorRecalculaBloqueos() throws Exception {
        // is null makes the value cell not editable, and switching to "= ?" makes it editable
        // again and gives it a parameter.
        CampoSeleccion campo = editar(0, nombre, "is null", null);
        assertFalse(campo.isEdicionDeValor());
        editar(0, null, "= ?", "ana");
        assertTrue(campo.isEdicionDeValor());
        assertEquals("ANA", modelo.generarBdStatement().getInfo().get(1));

        CampoSeleccion entre = editar(1, ciudad, "between ?", "a");
        CampoSeleccion segundo = editar(2, null, null, "m");
        // Replacing between with is null on row 1 releases the concatenator of row 1 and the
        // column and operator of row 2.
        editar(1, null, "is null", null);
        assertTrue(entre.isSeleccionContatenadorEditable());
        assertTrue(segundo.isSeleccionColumnaEditable());
        assertTrue(segundo.isSeleccionOperacionEditable());
    }
}
