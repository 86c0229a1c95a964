/*
 * Tests the base page controller and its Serenity subclass against mocked Faces, servlet request
 * and application objects that are installed before each test and removed after it. The cases
 * cover user messages, redirects, reading request and application values, input validation, bundle
 * lookup, the select converter, client-side field markers, audit logging, list helpers, cloning
 * and cell edit dispatch. Most client effects are checked by capturing, in call order, the script
 * strings sent to RequestContext.execute, so a test that expects a count fails on any extra call.
 */
package com.zalvorix.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.zalvorix.ContextoFaces;
import com.zalvorix.commons.entities.gen.IseEntidad;
import com.zalvorix.utils.log.MethodLogInterceptor;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.Flash;
import javax.faces.validator.ValidatorException;
import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.primefaces.component.datatable.DataTable;
import org.primefaces.json.JSONObject;

public class IseControllerTest {

    private final IseController controlador = new IseController();
    private final HttpServletRequest peticion = mock(HttpServletRequest.class);
    private final Application aplicacion = mock(Application.class);

    @Before
    public void setUp() {
        ContextoFaces.instalar();
        // The servlet request mock is what remote address and attribute lookups read from.
        when(ContextoFaces.external.getRequest()).thenReturn(peticion);
        // The application mock supplies the message bundle name and EL resolver in later tests.
        when(ContextoFaces.faces.getApplication()).thenReturn(aplicacion);
    }

    @After
    public void tearDown() {
        ContextoFaces.quitar();
    }

    /**
     * Verifies the exact number of execute calls made during the whole test and returns the
     * scripts in call order.
     */
    private List<String> scriptsEjecutados(int cantidad) {
        ArgumentCaptor<String> js = ArgumentCaptor.forClass(String.class);
        verify(ContextoFaces.request, times(cantidad)).execute(js.capture());
        return js.getAllValues();
    }

    @Test
    public void avisarAlUsuario() {
        Flash flash = mock(Flash.class);
        when(ContextoFaces.external.getFlash()).thenReturn(flash);
        controlador.addFlashMessage("a");
        controlador.addFlashMessage("b", true);
        controlador.addFlashMessage("c", FacesMessage.SEVERITY_WARN, true);
        controlador.addFlashMessage("d", FacesMessage.SEVERITY_ERROR);
        controlador.addFlashMessage("campo", "e", FacesMessage.SEVERITY_FATAL);
        controlador.addFlashMessage("campo", "titulo", "f", FacesMessage.SEVERITY_INFO);
        controlador.addFlashMessage("campo", "titulo", "g", FacesMessage.SEVERITY_WARN, true);
        // Only three of the seven calls pass true for keeping messages, so setKeepMessages(true)
        // is expected exactly three times.
        verify(flash, times(3)).setKeepMessages(true);
        ArgumentCaptor<String> ids = ArgumentCaptor.forClass(String.class);
        ArgumentCaptor<FacesMessage> mensajes = ArgumentCaptor.forClass(FacesMessage.class);
        verify(ContextoFaces.faces, times(7)).addMessage(ids.capture(), mensajes.capture());
        List<String> vistos = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            FacesMessage m = mensajes.getAllValues().get(i);
            // Severity.toString prints the name and ordinal, so one entry reads like "null WARN 1
            // c c".
            vistos.add(ids.getAllValues().get(i) + " " + m.getSeverity() + " " + m.getSummary() + " "
                    + m.getDetail());
        }
        // Without a title, the summary and the detail are both the text; with a title, the title
        // becomes the summary. The client id stays null unless one is given.
        assertEquals(Arrays.asList("null INFO 0 a a", "null INFO 0 b b", "null WARN 1 c c",
                "null ERROR 2 d d", "campo FATAL 3 e e", "campo INFO 0 titulo f",
                "campo WARN 1 titulo g"), vistos);

        // Single quotes in the text are escaped with a backslash so the script's single-quoted
        // string stays intact; the markup is appended to #mensajes.
        controlador.addFlashMessageFaltalJs("mensajes", "No 'vale'");
        controlador.addFlashMessageInfoJs("mensajes", "Listo");
        List<String> js = scriptsEjecutados(2);
        assertTrue(js.get(0).startsWith("$('#mensajes').append('<div class=\"ui-messages-fatal "));
        assertTrue(js.get(0).contains("ui-messages-fatal-summary\">No \\'vale\\'</span>"));
        assertTrue(js.get(1).contains("ui-messages-info-summary\">Listo</span>"));

        // The alert is a JSON object with four keys: title, message, element and type.
        JSONObject alerta = controlador.getMessageAlert("Titulo", "Texto", "boton", "error");
        assertEquals("Titulo", alerta.getString("title"));
        assertEquals("Texto", alerta.getString("message"));
        assertEquals("boton", alerta.getString("element"));
        assertEquals("error", alerta.getString("type"));
    }

    @Test
    public void navegar() throws IOException {
        // faces-redirect=true is appended with "?" or "&" as needed, and a trailing "?" or "&" is
        // reused rather than doubled, so "/a.xhtml?x=1&" and "/a.xhtml?x=1" give the same result.
        assertEquals("/a.xhtml?faces-redirect=true", controlador.getUrlRedirectFormat("/a.xhtml"));
        assertEquals("/a.xhtml?faces-redirect=true", controlador.getUrlRedirectFormat("/a.xhtml?"));
        assertEquals("/a.xhtml?x=1&faces-redirect=true",
                controlador.getUrlRedirectFormat("/a.xhtml?x=1&"));
        assertEquals("/a.xhtml?x=1&faces-redirect=true",
                controlador.getUrlRedirectFormat("/a.xhtml?x=1"));

        when(ContextoFaces.external.getRequestContextPath()).thenReturn("/app");
        // redirect prefixes the context path, giving "/app/b.xhtml", while forward passes the path
        // unchanged.
        controlador.redirect("/b.xhtml");
        verify(ContextoFaces.external).redirect("/app/b.xhtml");
        controlador.forward("/c.xhtml");
        verify(ContextoFaces.external).redirect("/c.xhtml");

        // An IOException from redirect is not thrown to the caller; it becomes one error message
        // instead.
        doThrow(new IOException()).when(ContextoFaces.external).redirect("/app/d.xhtml");
        controlador.redirect("/d.xhtml");
        ArgumentCaptor<FacesMessage> mensaje = ArgumentCaptor.forClass(FacesMessage.class);
        verify(ContextoFaces.faces).addMessage(any(), mensaje.capture());
        assertEquals(FacesMessage.SEVERITY_ERROR, mensaje.getValue().getSeverity());
    }

    @Test
    public void leerPeticionYAplicacion() {
        when(ContextoFaces.external.getRequestParameterMap()).thenReturn(Collections.singletonMap("id", "5"));
        when(ContextoFaces.external.getRequestHeaderMap()).thenReturn(Collections.singletonMap("Accept", "text/html"));
        when(ContextoFaces.external.getInitParameter("clave")).thenReturn("valor");
        when(ContextoFaces.external.getRequestContextPath()).thenReturn("/app");
        when(peticion.getAttribute("usuario")).thenReturn("ana");
        assertEquals("5", controlador.getParametro("id"));
        // A missing parameter or header gives an empty string, not null.
        assertEquals("", controlador.getParametro("otro"));
        assertEquals("text/html", controlador.getHeader("Accept"));
        assertEquals("", controlador.getHeader("Otro"));
        assertEquals("valor", controlador.getContextParameter("clave"));
        assertEquals("/app", controlador.getBaseUrl());
        assertEquals("ana", controlador.getRequestAtributte("usuario"));

        when(peticion.getRemoteAddr()).thenReturn("127.0.0.1");
        assertEquals("127.0.0.1", controlador.getRemoteAddress());
        // Once X-FORWARDED-FOR is present it wins over the socket address, and only its first
        // comma-separated entry is returned.
        when(peticion.getHeader("X-FORWARDED-FOR")).thenReturn("192.0.2.7, 198.51.100.1");
        assertEquals("192.0.2.7", controlador.getRemoteAddress());

        ELResolver resolver = mock(ELResolver.class);
        ELContext elContext = mock(ELContext.class);
        Object sesion = new Object();
        when(aplicacion.getELResolver()).thenReturn(resolver);
        when(ContextoFaces.faces.getELContext()).thenReturn(elContext);
        // The session object constant resolves through the EL resolver as "sessionController" with
        // a null base.
        when(resolver.getValue(elContext, null, "sessionController")).thenReturn(sesion);
        assertSame(sesion, controlador.getObjectFromSession(IseController.APP_SESSION_OBJ_NAME));
    }

    @Test
    public void validarEntradas() {
        // validarStringRequeridos rejects null and blank text. validarCampos accepts " " but
        // rejects "" and null, so it checks emptiness without trimming.
        assertFalse(controlador.validarStringRequeridos(null));
        assertFalse(controlador.validarStringRequeridos("  "));
        assertTrue(controlador.validarStringRequeridos("a"));
        assertTrue(controlador.validarCampos("a", " "));
        assertFalse(controlador.validarCampos("a", ""));
        assertFalse(controlador.validarCampos(null, "a"));
        try {
            controlador.dispatchValidatorExcepcion("Dato invalido");
            fail();
        } catch (ValidatorException e) {
            assertEquals(FacesMessage.SEVERITY_ERROR, e.getFacesMessage().getSeverity());
            assertEquals("Dato invalido", e.getFacesMessage().getSummary());
        }
        // The constraint name appears only in the message of the wrapped SQLException, so the
        // check has to reach the cause.
        Exception e = new RuntimeException(new SQLException("violates constraint \"fk_cliente\""));
        assertTrue(controlador.analizeConstraintException(e, "fk_cliente"));
        assertFalse(controlador.analizeConstraintException(e, "uk_nombre"));
    }

    @Test
    public void traducirClave() {
        UIViewRoot vista = mock(UIViewRoot.class);
        when(ContextoFaces.faces.getViewRoot()).thenReturn(vista);
        when(vista.getLocale()).thenReturn(new Locale("es"));
        // With bundle "mensajes" and locale es, a known key is translated and an unknown key comes
        // back as the key itself.
        when(aplicacion.getMessageBundle()).thenReturn("mensajes");
        assertEquals("Hola", controlador.msg("saludo"));
        assertEquals("adios", controlador.msg("adios"));
    }

    @Test
    public void convertirValoresDeSeleccion() {
        UIComponent menu = mock(UIComponent.class);
        when(menu.getClientId()).thenReturn("form:menu");
        when(menu.getId()).thenReturn("menu");
        // An entity is converted by its identifier and an Object[] by its first element.
        // getAsObject then returns the very same instances for those strings.
        IseEntidad entidad = () -> 7L;
        Object[] fila = {3, "tres"};
        assertEquals("7", controlador.getAsString(ContextoFaces.faces, menu, entidad));
        assertEquals("3", controlador.getAsString(ContextoFaces.faces, menu, fila));
        assertSame(entidad, controlador.getAsObject(ContextoFaces.faces, menu, "7"));
        assertSame(fila, controlador.getAsObject(ContextoFaces.faces, menu, "3"));
        // null gives "", BigDecimal keeps its scale as "1.50", and Boolean gives "true". A
        // Character is not handled, so the default hook returns null, and "9" was never produced,
        // so it maps to nothing.
        assertEquals("", controlador.getAsString(ContextoFaces.faces, menu, null));
        assertEquals("1.50", controlador.getAsString(ContextoFaces.faces, menu, new BigDecimal("1.50")));
        assertEquals("true", controlador.getAsString(ContextoFaces.faces, menu, Boolean.TRUE));
        assertNull(controlador.getAsString(ContextoFaces.faces, menu, 'c'));
        assertNull(controlador.getAsObject(ContextoFaces.faces, menu, "9"));

        // The hooks receive the values the base conversion doesn't handle: 'c' becomes "xc", and
        // "9" reaches the hook with the component's short id, not its client id.
        IseController subclase = new IseController() {
            @Override
            public String customConverterGetAsStringValidation(Object value) {
                return "x" + value;
            }

            @Override
            public Object customConverterValidation(String idComponente, String value) {
                return idComponente + "=" + value;
            }
        };
        assertEquals("xc", subclase.getAsString(ContextoFaces.faces, menu, 'c'));
        assertEquals("menu=9", subclase.getAsObject(ContextoFaces.faces, menu, "9"));
        // A blank string gives null without reaching the hook.
        assertNull(subclase.getAsObject(ContextoFaces.faces, menu, " "));
    }

    @Test
    public void marcarCamposYEjecutarEnCliente() {
        IseControllerSerenity serenity = new IseControllerSerenity();
        serenity.addFieldMsg("nombre", "nombreMsg", "No 'vale'");
        serenity.addDateMsg("fecha", "fechaMsg", "Requerido");
        serenity.clearFieldMsg("nombreMsg");
        serenity.clearDateInput("fecha");
        serenity.addSelectMsg("tipo", "tipoMsg", "Requerido");
        serenity.addAutoCompleteMsg("cliente", "clienteMsg", "Requerido");
        serenity.addFieldNumberMsg("monto", "montoMsg", "Requerido");
        serenity.executeClientJs("alert(1)");
        serenity.markRequiredInputTextArea("obs");
        serenity.markAutoCompleteMultipleError("tags");
        serenity.updateGuiComponente("form:tabla");
        // Eleven calls give ten scripts, because updateGuiComponente goes through
        // RequestContext.update instead of execute.
        List<String> js = scriptsEjecutados(10);
        assertTrue(js.get(0).startsWith(
                "$('#nombreMsg').append('<span class=\"ui-message-error-detail\">No \\'vale\\'</span>');"));
        assertTrue(js.get(0).contains("$('#nombre').attr('class','ui-inputfield ui-inputtext"));
        // addDateMsg empties the message element before appending, and it marks the "_input"
        // element of the date field.
        assertTrue(js.get(1).startsWith("$('#fechaMsg').empty();$('#fechaMsg').append("));
        assertTrue(js.get(1).contains("$('#fecha_input').attr('class',"));
        assertEquals("$('#nombreMsg').empty();", js.get(2));
        assertEquals("$('#fecha_input').val('');", js.get(3));
        assertTrue(js.get(4).contains("$('#tipo').attr('class','ui-selectonemenu"));
        assertTrue(js.get(5).contains("$('#cliente_input').attr('class','ui-autocomplete-input"));
        assertTrue(js.get(6).contains("$('#monto_input').attr('class','ui-inputfield"));
        assertEquals("alert(1)", js.get(7));
        assertTrue(js.get(8).startsWith("document.getElementById('obs').classList.add(\"ui-state-error\")"));
        assertTrue(js.get(9).startsWith(
                "document.getElementById(\"tags\").firstChild.classList.add(\"ui-state-error\")"));
        verify(ContextoFaces.request).update("form:tabla");
    }

    @Test
    public void registrarAuditoria() {
        when(peticion.getRemoteAddr()).thenReturn("127.0.0.1");
        List<LogEvent> eventos = new ArrayList<>();
        // Each event is copied with toImmutable before it is stored, since the logging framework
        // may reuse the mutable event object.
        AbstractAppender appender = new AbstractAppender("prueba", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                eventos.add(event.toImmutable());
            }
        };
        appender.start();
        LoggerContext contexto = (LoggerContext) LogManager.getContext(false);
        LoggerConfig raiz = contexto.getConfiguration().getRootLogger();
        raiz.addAppender(appender, null, null);
        // At INFO the event is still logged, because the AUDIT level outranks INFO.
        Configurator.setRootLevel(Level.INFO);
        try {
            controlador.logAudit(3, "ana", Arrays.asList("x", 1));
        } finally {
            // The appender is removed in finally so it doesn't collect events in later tests even
            // if logAudit throws.
            raiz.removeAppender("prueba");
            contexto.updateLoggers();
        }
        assertEquals(1, eventos.size());
        assertEquals(MethodLogInterceptor.AUDIT, eventos.get(0).getLevel());
        // The expected line holds the level name, the number, the user, the date and time in
        // dd/MM/yyyy HH:mm:ss, the remote address, and the list as List.toString prints it.
        assertTrue(eventos.get(0).getMessage().getFormattedMessage().matches(
                "AUDIT 3 ana \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d 127\\.0\\.0\\.1 \\[x, 1\\]"));
    }

    /**
     * A public static bean with one property, used to check that clone returns a separate instance
     * with the same value.
     */
    public static class Persona {

        private String nombre;

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }
    }

    @Test
    public void combinarOrdenarBuscarYCopiar() {
        List<Integer> a = Arrays.asList(3, 1, 2);
        List<Integer> b = Arrays.asList(2, 4);
        // The union is taken without duplicates: [3,1,2] with [2,4] gives 3,1,2,4, which organizar
        // sorts in place to [1,2,3,4].
        List suma = controlador.sumarListas(a, b);
        controlador.organizar(suma, Comparator.naturalOrder());
        assertEquals(Arrays.asList(1, 2, 3, 4), suma);
        // restarListas keeps a's order and drops what b contains, so [3,1,2] minus [2,4] is [3,1].
        assertEquals(Arrays.asList(3, 1), controlador.restarListas(a, b));
        // 3 is at index 2 of the sorted list [1,2,3,4].
        assertEquals(2, controlador.busquedaBinaria(suma, 3, Comparator.naturalOrder()));

        Persona persona = new Persona();
        persona.setNombre("Ana");
        Persona copia = (Persona) controlador.clone(persona);
        assertNotSame(persona, copia);
        assertEquals("Ana", copia.getNombre());
    }

    @Test
    public void editarCeldaYActualizarElementos() {
        List<Object[]> recibido = new ArrayList<>();
        IseController pagina = new IseController() {
            @Override
            protected void onCellEditHandler(String columnID, String idTable, String prefix, int rowIdx) {
                recibido.add(new Object[] {columnID, idTable, prefix, rowIdx});
            }
        };
        DataTable tabla = ContextoFaces.tabla(Arrays.asList("a", "b"), "nombre", "valor");
        pagina.onCellEdit(ContextoFaces.edicion(tabla, 1, 1));
        assertEquals(Arrays.asList("valor", "tabla", "tabla:1", 1), Arrays.asList(recibido.get(0)));

        // actualizarElementos reads a JSON array of client ids from the "array" parameter and
        // updates each one.
        when(ContextoFaces.external.getRequestParameterMap()).thenReturn(
                Collections.singletonMap("array", "[\"tabla:0:valorEditor\",\"tabla:1:valorEditor\"]"));
        pagina.actualizarElementos();
        verify(ContextoFaces.request).update("tabla:0:valorEditor");
        verify(ContextoFaces.request).update("tabla:1:valorEditor");
    }
}
