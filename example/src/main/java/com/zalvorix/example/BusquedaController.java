/*
 * Builds the page bean for an advanced search over three columns with the Postgres operator set,
 * and shows the result as flash messages. The constructor starts the model with one row. buscar
 * asks the model for the WHERE fragment and its numbered parameters, and reports a row with no
 * column, operator or value as an error message. The two converter hooks turn the column and
 * operator menu items into strings and back, so a selected item survives the round trip through
 * the page.
 */
package com.zalvorix.example;

import com.zalvorix.advancesearch.exception.ColumnNotSelectedException;
import com.zalvorix.advancesearch.exception.MissingOperadorException;
import com.zalvorix.advancesearch.exception.MissingValueException;
import com.zalvorix.advancesearch.model.AdvanceSearchModel;
import com.zalvorix.advancesearch.model.ColumnFilter;
import com.zalvorix.advancesearch.operator.PostgresOperator;
import com.zalvorix.advancesearch.operator.util.OperadorPair;
import com.zalvorix.commons.facade.BdStatementAdvanceSearch;
import com.zalvorix.controller.IseControllerSerenity;

import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Controlador de la página de búsqueda avanzada: arma el modelo y muestra el WHERE generado.
 */
@ManagedBean
@ViewScoped
public class BusquedaController extends IseControllerSerenity {

    private AdvanceSearchModel modelo;

    public BusquedaController() {
        List<ColumnFilter> columnas = new ArrayList<>();
        columnas.add(new ColumnFilter("Nombre", "nombre"));
        columnas.add(new ColumnFilter("Ciudad", "ciudad"));
        columnas.add(new ColumnFilter("Edad", "edad"));
        // The bean hands itself to the model as its controller, with the labels in the order the
        // column menu will list them.
        modelo = new AdvanceSearchModel(columnas, new PostgresOperator(), this);
        // The model starts with a single empty row for the user to fill in; the model tests show
        // that editing the last row appends another.
        modelo.addRow();
    }

    /**
     * Muestra el fragmento WHERE y sus parámetros numerados, o el error de la fila incompleta.
     */
    public void buscar() {
        try {
            // Row checks run in the model: column first, then operator, then value, and the first
            // failure ends the call as one of the three exceptions below.
            BdStatementAdvanceSearch statement = modelo.generarBdStatement();
            // The generated text ends in spaces, for example "upper(nombre) like ?1  ", so it is
            // trimmed before display.
            addFlashMessage(statement.getSqlParameters().toString().trim());
            // The map keys are the placeholder numbers, so this prints something like {1=%ANA%}.
            addFlashMessage("Parámetros: " + statement.getInfo());
        } catch (ColumnNotSelectedException e) {
            addFlashMessage("Falta la columna de una fila", FacesMessage.SEVERITY_ERROR);
        } catch (MissingOperadorException e) {
            addFlashMessage("Falta el operador de una fila", FacesMessage.SEVERITY_ERROR);
        } catch (MissingValueException e) {
            addFlashMessage("Falta el valor de una fila", FacesMessage.SEVERITY_ERROR);
        }
    }

    @Override
    public String customConverterGetAsStringValidation(Object value) {
        // A column becomes its label and an operator its SQL text, such as "like %?%";
        // customConverterValidation looks up these same strings. Any other type gives null.
        if (value instanceof ColumnFilter) {
            return ((ColumnFilter) value).getLabel();
        }
        if (value instanceof OperadorPair) {
            return ((OperadorPair) value).getValue();
        }
        return null;
    }

    @Override
    public Object customConverterValidation(String idComponente, String value) {
        // Only the component with id columnaMenu holds columns, and every other component is
        // treated as the operator menu.
        if ("columnaMenu".equals(idComponente)) {
            for (ColumnFilter columna : modelo.getListadoColumnas()) {
                // Labels are matched exactly and the first match wins, so two columns with the
                // same label would resolve to the first one.
                if (columna.getLabel().equals(value)) {
                    return columna;
                }
            }
            // An unknown label gives null rather than an exception.
            return null;
        }
        // The tests call this lookup with operator SQL text such as "= ?", which is the string
        // produced for operators above.
        return modelo.busquedaOperadorSelectItem(value);
    }

    public AdvanceSearchModel getModelo() {
        return modelo;
    }
}
