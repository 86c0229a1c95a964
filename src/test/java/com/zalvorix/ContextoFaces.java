package com.zalvorix;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.HashMap;
import java.util.List;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.render.RenderKit;

import org.primefaces.behavior.ajax.AjaxBehavior;
import org.primefaces.component.column.Column;
import org.primefaces.component.datatable.DataTable;
import org.primefaces.context.RequestContext;
import org.primefaces.event.CellEditEvent;

/**
 * Instala en el hilo un FacesContext y un RequestContext de Mockito, como los de una petición.
 */
public abstract class ContextoFaces extends FacesContext {

    public static FacesContext faces;
    public static ExternalContext external;
    public static RequestContext request;

    public static void instalar() {
        faces = mock(FacesContext.class);
        external = mock(ExternalContext.class);
        request = mock(RequestContext.class);
        when(faces.getExternalContext()).thenReturn(external);
        // A fresh attribute map on every install, so attributes set in one test never reach the
        // next.
        when(faces.getAttributes()).thenReturn(new HashMap<>());
        when(faces.getRenderKit()).thenReturn(mock(RenderKit.class));
        // setCurrentInstance is protected in FacesContext, which is why this class extends it. The
        // context is per thread, so every test must call quitar afterwards.
        setCurrentInstance(faces);
        RequestContext.setCurrentInstance(request, faces);
    }

    /**
     * Una tabla como la declara una página: con id y una columna por cada id dado.
     */
    public static DataTable tabla(List<?> filas, String... columnas) {
        DataTable tabla = new DataTable();
        tabla.setId("tabla");
        // The columns are added in the order given. The index passed to edicion picks among them
        // in that same order.
        tabla.setVar("row");
        tabla.setValue(filas);
        for (String id : columnas) {
            Column columna = new Column();
            columna.setId(id);
            tabla.getChildren().add(columna);
        }
        return tabla;
    }

    /**
     * El evento que envía la página al terminar de editar la celda de la fila y columna dadas.
     */
    public static CellEditEvent edicion(DataTable tabla, int fila, int columna) {
        // The column index must be within the ids given to tabla, or get throws.
        return new CellEditEvent(tabla, new AjaxBehavior(), fila, (Column) tabla.getChildren().get(columna));
    }

    public static void quitar() {
        setCurrentInstance(null);
    }
}
