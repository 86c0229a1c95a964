package com.zalvorix.controller;

import com.zalvorix.commons.entities.gen.IseEntidad;
import com.zalvorix.utils.log.MethodLogInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.validator.ValidatorException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.omnifaces.util.Faces;
import org.primefaces.context.RequestContext;
import org.primefaces.event.CellEditEvent;
import org.primefaces.json.JSONArray;
import org.primefaces.json.JSONObject;

/**
 * Base JSF controller with message, redirect and client script helpers. As a Converter it maps
 * objects to an identifier string and back, caching rendered objects per component.
 */
public class IseController implements Serializable, Converter {

    public static String APP_SESSION_OBJ_NAME = "sessionController";
    public static String APP_SECURITY_OBJ_NAME = "securityController";
    public static String ATR_ACCION_OBJ_NAME = "accion";
    private static final Logger log = LogManager.getLogger(IseController.class);
    /**
     * Transient because an InputStream is not serializable; after the session is restored it is
     * null.
     */
    private transient InputStream reportStream;

    public InputStream getReportStream() {
        return reportStream;
    }

    public void setReportStream(InputStream reportStream) {
        this.reportStream = reportStream;
    }

    /**
     * Adiciona un mensaje que dura una sola petición.
     *
     * @param message String Mensaje
     */
    public void addFlashMessage(String message) {
        FacesContext context = FacesContext.getCurrentInstance();
        // A null client id makes this a global message, not tied to a component.
        context.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, message, null));
    }

    /**
     * Adiciona un mensaje al contexto que dura una sola petición.
     *
     * @param message String Mensaje
     * @param keepMessages boolean si se rescatan los mensajes.
     */
    public void addFlashMessage(String message, boolean keepMessages) {
        FacesContext context = FacesContext.getCurrentInstance();
        if (keepMessages) {
            // Keeping messages through the flash lets them survive a redirect; it applies to every
            // message queued in this request, not only this one.
            context.getExternalContext().getFlash().setKeepMessages(true);
        }
        context.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, message, null));
    }

    /**
     * Adiciona un mensaje que se muestra en el lugar donde se pone el m:messages.
     *
     * @param message El mensaje a enviar.
     * @param severity Dado por FacesMessage.SEVERITY_INFO ...etc.
     * @param keepMessages Que dice si guarda el mensaje en el contexto todos los
     * mensajes anteriores y los manda.
     */
    public void addFlashMessage(String message, FacesMessage.Severity severity, boolean keepMessages) {
        FacesContext context = FacesContext.getCurrentInstance();
        if (keepMessages) {
            context.getExternalContext().getFlash().setKeepMessages(true);
        }
        context.addMessage(null, new FacesMessage(severity, message, null));
    }

    /**
     * Adiciona un mensaje al contexto para que se pinte con un determinado color según la severidad el mensaje.
     *
     * @param message - El mensaje a notificar.
     * @param severity Severidad del mensaje, puede tomar los valores FacesMessage.SEVERITY_INFO,
     * FacesMessage.SEVERITY_WARN, FacesMessage.SEVERITY_FATAL, FacesMessage.SEVERITY_ERROR
     */
    public void addFlashMessage(String message, FacesMessage.Severity severity) {
        FacesContext context = FacesContext.getCurrentInstance();
        context.addMessage(null, new FacesMessage(severity, message, null));
    }

    /**
     * component is the client id the message attaches to; null makes it global.
     */
    public void addFlashMessage(String component, String message, FacesMessage.Severity severity) {
        FacesContext context = FacesContext.getCurrentInstance();
        context.addMessage(component, new FacesMessage(severity, message, null));
    }

    public void addFlashMessage(String component, String title, String message, FacesMessage.Severity severity) {
        FacesContext context = FacesContext.getCurrentInstance();
        // title is the summary and message the detail of the FacesMessage.
        context.addMessage(component, new FacesMessage(severity, title, message));
    }

    public void addFlashMessage(String component, String title, String message, FacesMessage.Severity severity, boolean keepMessages) {
        FacesContext context = FacesContext.getCurrentInstance();
        if (keepMessages) {
            context.getExternalContext().getFlash().setKeepMessages(true);
        }
        context.addMessage(component, new FacesMessage(severity, title, message));
    }

    /**
     * Convierte un URI a un URI de redirección. Métodos de apoyo
     *
     * @param url String URI de la página a la que se quiere redireccionar
     * @return String
     */
    public String getUrlRedirectFormat(String url) {
        // Examples: "/a.xhtml" gives "/a.xhtml?faces-redirect=true", "/a.xhtml?x=1" gives
        // "/a.xhtml?x=1&faces-redirect=true", and "/a.xhtml?" gives
        // "/a.xhtml?faces-redirect=true".
        if (url.indexOf("?") < 0) {
            return url + "?faces-redirect=true";
        }
        // separa el nuevo parámetro de los ya existentes
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + "faces-redirect=true";
        }
        return url + "&faces-redirect=true";
    }

    /**
     * Devolver un mensaje de alerta, al ejecutar una acción.
     *
     * @param title - String, Título del mensaje.
     * @param message - String, Texto del mensaje.
     * @param element - String, Elemento que se desactiva.
     * @param type - String, Tipo de mensaje: success, information, error, warning.
     * @return JSONObject
     */
    public JSONObject getMessageAlert(String title, String message, String element, String type) {
        JSONObject o = new JSONObject();
        try {
            o.put("title", title);
            o.put("message", message);
            o.put("element", element);
            o.put("type", type);
        } catch (Exception e) {
        }

        return o;
    }

    /**
     * Recupera un objeto de la sesión, formato para mayor facilidad.
     *
     * @param name String Nombre del acceso al objeto.
     * @return Object Objeto recuperado.
     */
    public Object getObjectFromSession(String name) {
        // Resolved through EL with a null base, so the name is looked up in every scope and in
        // managed beans, not only the session.
        return FacesContext.getCurrentInstance().getApplication().getELResolver().
                getValue(FacesContext.getCurrentInstance().getELContext(), null, name);
    }

    /**
     * Emite Mensaje de Error.
     *
     * @param mensaje - String.
     * @throws ValidatorException siempre, con el mensaje indicado.
     */
    public void dispatchValidatorExcepcion(String mensaje) throws ValidatorException {
        // The same text is used for summary and detail.
        throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, mensaje, mensaje));
    }

    /**
     * Permite hacer un redirect.
     *
     * @param url
     */
    public void redirect(String url) {
        try {
            // The context path is prefixed, so url must start with "/": context "/app" and
            // "/home.xhtml" give "/app/home.xhtml".
            String contexto = FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath();
            FacesContext.getCurrentInstance().getExternalContext().redirect(contexto + url);
        } catch (IOException ex) {
            // The caller is not told the redirect failed; only an error message is queued.
            addFlashMessage("Ha ocurrido un evento inesperado al procesar su solicitud", FacesMessage.SEVERITY_ERROR);
        }
    }

    /**
     * Redirige a la url indicada, sin anteponer el contexto.
     *
     * @param url
     */
    public void forward(String url) throws IOException {
        // Despite the name this is a client redirect with no context prefix, so url must already
        // be complete.
        FacesContext.getCurrentInstance().getExternalContext().redirect(url);
    }

    /**
     * Función Validadora de strings requeridos... (no null, no vacia, no blanco.)
     *
     * @param value cadena a comprobar
     * @return boolean true si la cadena no es nula ni está en blanco
     */
    public boolean validarStringRequeridos(String value) {
        // Whitespace-only input such as "  " returns false.
        if (value != null && !value.trim().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Función Validadora de strings requeridos... (no null, no vacia.) Verifica campos requeridos
     *
     */
    public boolean validarCampos(String... args) {

        // Uses isEmpty, not isBlank, so "  " passes here, unlike validarStringRequeridos. With no
        // arguments the result is true.
        boolean validate = true;

        for (String string : args) {
            validate = validate && !StringUtils.isEmpty(string);
        }

        return validate;

    }

    public String getContextParameter(String key) {
        return FacesContext.getCurrentInstance().getExternalContext().getInitParameter(key);
    }

    /**
     * Devuelve la url base del contexto.
     *
     * @return
     */
    public String getBaseUrl() {
        return Faces.getContext().getExternalContext().getRequestContextPath();
    }

    /**
     * Devuelve el parámetro pasado en la request.
     *
     * @param key
     * @return String
     */
    public String getParametro(String key) {
        FacesContext context = FacesContext.getCurrentInstance();
        Map map = context.getExternalContext().getRequestParameterMap();
        // A missing parameter returns "", so callers cannot tell it apart from an empty one.
        if (map != null && map.get(key) != null) {
            return (String) map.get(key);
        } else {
            return "";
        }
    }

    /**
     * Devuelve el header pasado en la request.
     *
     * @param key
     * @return String
     */
    public String getHeader(String key) {
        FacesContext context = FacesContext.getCurrentInstance();
        Map map = context.getExternalContext().getRequestHeaderMap();
        if (map != null && map.get(key) != null) {
            return (String) map.get(key);
        } else {
            return "";
        }
    }

    /**
     * Recupera el mensaje global de traducción.
     *
     * @param clave String clave.
     * @return Cadena.
     */
    public String msg(String clave) {
        try {
            FacesContext facesContext = FacesContext.getCurrentInstance();
            String messageBundleName = facesContext.getApplication().getMessageBundle();
            Locale locale = facesContext.getViewRoot().getLocale();
            ResourceBundle bundle = ResourceBundle.getBundle(messageBundleName, locale);
            return bundle.getString(clave);
        } catch (MissingResourceException ex) {
            // A missing key or a missing bundle both return the key itself, so the page shows the
            // key.
            return clave;
        } catch (Exception ex) {
            throw ex;
        }
    }

    public boolean analizeConstraintException(Exception e, String constr) {

        // Matches by substring of the root cause message, for example a constraint name in a
        // database error. A null cause or message gives false.
        Throwable causa = ExceptionUtils.getRootCause(e);

        if (causa != null && causa.getMessage() != null) {
            if (causa.getMessage().contains(constr)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Devuelve un atributo de la request actual.
     *
     * @param name String Nombre del parametro.
     * @return Object Valor del parametro.
     */
    public Object getRequestAtributte(final String name) {
        HttpServletRequest req = (HttpServletRequest) Faces.getExternalContext().getRequest();
        return req.getAttribute(name);
    }

    /**
     * Devuelve objeto del valor.
     *
     * @param context Operaciones realizadas desde el método.
     * @param component Componente que llama al método.
     * @param value Valor.
     * @return Object Valor del objeto.
     */
    private Object getAsObjectOld(FacesContext context, UIComponent component, String value) {
        // A blank submitted value converts to null, so an empty selection clears the bound value.
        if (StringUtils.isBlank(value)) {
            return null;
        }

        return customConverterValidation(component.getId(), value);
    }

    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        // Key is client id plus submitted value, e.g. "form:sel" and "15" give "form:sel15"; a hit
        // returns the same instance getAsString rendered.
        Object aux = results.get(component.getClientId() + value);
        if (aux != null) {
            return aux;
        }
        return getAsObjectOld(context, component, value);
    }

    /**
     * getAsString adds entries and getAsObject reads them; nothing here removes them.
     */
    private final Map<String, Object> results = new HashMap();

    /**
     * Devuelve el String de valor de la clave primaria.
     *
     * @param context Operaciones realzadas desde el método.
     * @param component Componente que llama al método.
     * @param value Objetos de donde sacar el identificador.
     * @return String clave del objeto
     */
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        //Asume que id es la Primary Key y es del tipo: String, BigDecimal, Long, Integer o Boolean.

        if (value == null || value.equals("")) {
            return "";
        }

        if (value instanceof IseEntidad) {
            IseEntidad iseEntidad = (IseEntidad) value;
            // Cached under the identifier so getAsObject can return this entity without a lookup.
            results.put(component.getClientId() + iseEntidad.identificador(), iseEntidad);
            return iseEntidad.identificador().toString();
        }
        if (value instanceof Object[]) {
            // The first element is taken as the identifier, so the array must be non-empty with a
            // non-null first element.
            Object[] aux = (Object[]) value;
            results.put(component.getClientId() + aux[0].toString(), aux);
            return aux[0].toString();
        }

        // Plain scalar values are not cached, so converting them back goes to
        // customConverterValidation.
        if (value instanceof String) {
            return String.valueOf(value);
        } else if (value instanceof BigDecimal) {
            return String.valueOf(value);
        } else if (value instanceof Long) {
            return String.valueOf(value);
        } else if (value instanceof Integer) {
            return String.valueOf(value);
        } else if (value instanceof Boolean) {
            return String.valueOf(value);
        } else {
            return customConverterGetAsStringValidation(value);
        }
    }

    /**
     * Hook for types not handled above; returns null unless a subclass overrides it.
     */
    public String customConverterGetAsStringValidation(Object value) {
        return null;
    }

    /**
     * Devuelve el valor del objeto específico
     *
     * @param idComponente id del UIComopnent de donde se llama
     * @param value clave del objeto
     * @return objeto con valor value
     */
    public Object customConverterValidation(String idComponente, String value) {
        // Hook for values not in the cache. It receives the component id, not the client id, and a
        // value that is not blank.
        return null;
    }

    /**
     * permite ejecutar un javascript
     */
    public void executeClientJs(String js) {
        RequestContext context = RequestContext.getCurrentInstance();
        context.execute(js);
    }

    /**
     * permite actualizar un componente desde el servidor
     */
    public void updateGuiComponente(String id) {
        RequestContext context = RequestContext.getCurrentInstance();
        context.update(id);
    }

    /**
     * permite agregar un mensaje a un field validado en el server *
     */
    public void addFieldMsg(String idField, String idFieldMsg, String msg) {

        // Appends, so repeated calls stack messages until clearFieldMsg empties the container. The
        // attr calls replace the whole class list of each element.
        String js = "$('#" + idFieldMsg + "').append('<span class=\"ui-message-error-detail\">" + StringEscapeUtils.escapeEcmaScript(msg) + "</span>');"
                + "$('#" + idFieldMsg + "').attr('class','ui-message ui-message-error ui-widget ui-corner-all');"
                + "$('#" + idField + "').attr('class','ui-inputfield ui-inputtext ui-widget ui-state-default ui-corner-all ui-state-error form-control');";

        RequestContext context = RequestContext.getCurrentInstance();
        context.execute(js);
    }

    /**
     * permite agregar un mensaje a un date field validado en el server *
     */
    public void addDateMsg(String idField, String idFieldMsg, String msg) {

        // Empties the container first, so only one message shows. The visible date input has the
        // "_input" suffix on its id.
        String js = "$('#" + idFieldMsg + "').empty();"
                + "$('#" + idFieldMsg + "').append('<span class=\"ui-message-error-detail\">" + StringEscapeUtils.escapeEcmaScript(msg) + "</span>');"
                + "$('#" + idFieldMsg + "').attr('class','ui-message ui-message-error ui-widget ui-corner-all');"
                + "$('#" + idField + "_input').attr('class','ui-inputfield ui-widget ui-state-default ui-corner-all ui-state-error hasDatepicker');";

        RequestContext context = RequestContext.getCurrentInstance();
        context.execute(js);
    }

    /**
     * permite limpiar los mensajes *
     */
    public void clearFieldMsg(String idFieldMsg) {

        String js = "$('#" + idFieldMsg + "').empty();";

        RequestContext context = RequestContext.getCurrentInstance();
        context.execute(js);
    }

    /**
     * permite limpiar el valor de un date field *
     */
    public void clearDateInput(String idField) {

        String js = "$('#" + idField + "_input').val('');";

        RequestContext context = RequestContext.getCurrentInstance();
        context.execute(js);
    }

    /**
     * permite agregar un mensaje a un select validado en el server *
     */
    public void addSelectMsg(String idField, String idFieldMsg, String msg) {

        String js = "$('#" + idFieldMsg + "').append('<span class=\"ui-message-error-detail\">" + StringEscapeUtils.escapeEcmaScript(msg) + "</span>');"
                + "$('#" + idFieldMsg + "').attr('class','ui-message ui-message-error ui-widget ui-corner-all');"
                + "$('#" + idField + "').attr('class','ui-selectonemenu ui-widget ui-state-default ui-corner-all form-control ui-state-error');";

        RequestContext context = RequestContext.getCurrentInstance();
        context.execute(js);
    }

    /**
     * permite agregar un mensaje a un autoComplete validado en el server *
     */
    public void addAutoCompleteMsg(String idField, String idFieldMsg, String msg) {

        // The autocomplete text input is the element with the "_input" suffix.
        String js = "$('#" + idFieldMsg + "').append('<span class=\"ui-message-error-detail\">" + StringEscapeUtils.escapeEcmaScript(msg) + "</span>');"
                + "$('#" + idFieldMsg + "').attr('class','ui-message ui-message-error ui-widget ui-corner-all');"
                + "$('#" + idField + "_input').attr('class','ui-autocomplete-input ui-inputfield ui-widget ui-state-default ui-corner-all ui-state-error');";

        RequestContext context = RequestContext.getCurrentInstance();
        context.execute(js);
    }

    /**
     * permite agregar un mensaje a un field validado en el server *
     */
    public void addFieldNumberMsg(String idField, String idFieldMsg, String msg) {

        String js = "$('#" + idFieldMsg + "').append('<span class=\"ui-message-error-detail\">" + StringEscapeUtils.escapeEcmaScript(msg) + "</span>');"
                + "$('#" + idFieldMsg + "').attr('class','ui-message ui-message-error ui-widget ui-corner-all');"
                + "$('#" + idField + "_input').attr('class','ui-inputfield ui-inputtext ui-widget ui-state-default ui-corner-all ui-state-error');";

        RequestContext context = RequestContext.getCurrentInstance();
        context.execute(js);

    }

    /**
     * Realiza una clonación del objeto.
     *
     * @param type Tipo de Objeto clonar.
     * @return clon objet
     */
    public Object clone(Object type) {
        try {
            // Shallow copy through bean properties; the type needs a public no-argument
            // constructor and accessors.
            return BeanUtils.cloneBean(type);
        } catch (Exception ex) {
            throw new RuntimeException("no se ha podido copiar el objeto:" + type.toString(), ex);
        }
    }

    /**
     * Registra una entrada de auditoría con la acción, el usuario, la fecha, la ip y los datos.
     *
     * @param accion
     * @param username
     * @param data
     */
    public void logAudit(int accion, String username, List data) {
        // Logged at the custom AUDIT level in the order action, user, date, ip, data; data must
        // not be null.
        log.log(MethodLogInterceptor.AUDIT, "AUDIT {} {} {} {} {}", String.valueOf(accion), username, com.zalvorix.commons.utils.StringUtils.formatDateHour(new Date()), getRemoteAddress(), data.toString());
    }

    /**
     *
     * Retorna la dirección ip desde donde se hace el request
     *
     * @return
     */
    public String getRemoteAddress() {
        HttpServletRequest request = (HttpServletRequest) Faces.getExternalContext().getRequest();
        String ipAddress = request.getHeader("X-FORWARDED-FOR");
        if (ipAddress != null) {
            ipAddress = ipAddress.replaceFirst(",.*", "");
        } else {
            ipAddress = request.getRemoteAddr();
        }
        return ipAddress;
    }

    /**
     * Muestra un mensaje de error fatal en el componente idComponentMessage seteado con p:outputPanel *
     */
    public void addFlashMessageFaltalJs(String idComponentMessage, String msg) {

        // Only msg is escaped for the script string; the close link hides the box on the client.
        this.executeClientJs("$('#" + idComponentMessage + "')"
                + ".append('<div class=\"ui-messages-fatal ui-corner-all\"><a href=\"#\" class=\"ui-messages-close\" onclick=\"$(this).parent().slideUp();return false;\"><span class=\"ui-icon ui-icon-close\"></span></a><span class=\"ui-messages-fatal-icon\"></span><ul><li><span class=\"ui-messages-fatal-summary\">"
                + StringEscapeUtils.escapeEcmaScript(msg) + "</span></li></ul></div>');");
    }

    /**
     * Muestra un mensaje de info en el componente idComponentMessage seteado con p:outputPanel *
     */
    public void addFlashMessageInfoJs(String idComponentMessage, String msg) {

        this.executeClientJs("$('#" + idComponentMessage + "')"
                + ".append('<div class=\"ui-messages-info ui-corner-all\"><a href=\"#\" class=\"ui-messages-close\" onclick=\"$(this).parent().slideUp();return false;\"><span class=\"ui-icon ui-icon-close\"></span></a><span class=\"ui-messages-info-icon\"></span><ul><li><span class=\"ui-messages-info-summary\">"
                + StringEscapeUtils.escapeEcmaScript(msg) + "</span></li></ul></div>');");
    }

    /**
     * Retorna la suma de dos listas de objetos *
     */
    public List sumarListas(List lista1, List lista2) {
        // Each element appears as often as its larger count in either list and order is not kept:
        // [a,a,b] and [a,c] give a twice, b and c.
        return (List) CollectionUtils.union(lista1, lista2);
    }

    /**
     * Retorna la resta de dos listas de objetos *
     */
    public List restarListas(List lista1, List lista2) {
        // Removes one occurrence per element of lista2: [a,a,b] minus [a] gives [a,b].
        return (List) CollectionUtils.subtract(lista1, lista2);
    }

    /**
     * Organiza una lista aplicando un criterio de comparación
     */
    public void organizar(List data, Comparator comparator) {
        // Sorts in place; a null comparator uses natural ordering.
        Collections.sort(data, comparator);
    }

    /**
     * Realiza busqueda binaria sobre una determinada lista segun un comparador *
     */
    public Object busquedaBinaria(List data, Object obj, Comparator comparator) {
        // The list must already be sorted with the same comparator. The result is an Integer
        // index, or -(insertion point)-1 when absent: missing at position 2 gives -3.
        return Collections.binarySearch(data, obj, comparator);
    }

    /**
     * Permite limpiar un objeto para reutilizarlo.
     *
     * @param o
     */
    public void clearField(Object o) {
        o = null;
    }

    public void clearField(Object o, Object o2) {
        o2 = null;
        o = null;
    }

    public void clearField(Object o, Object o2, Object o3) {
        o3 = null;
        o2 = null;
        o = null;
    }

    public void clearField(Object o, Object o2, Object o3, Object o4) {
        o4 = null;
        o3 = null;
        o2 = null;
        o = null;
    }

    public void clearField(Object o, Object o2, Object o3, Object o4, Object o5) {
        o5 = null;
        o4 = null;
        o3 = null;
        o2 = null;
        o = null;
    }

    /**
     * Actualiza los elementos del array en el GUI.
     *
     */
    public void actualizarElementos() {

        String ids = this.getParametro("array");

        // Expects the "array" parameter as a JSON array of strings, e.g. ["form:a","form:b"]; a
        // missing parameter arrives as "" and fails to parse.
        JSONArray array = new JSONArray(ids);

        Iterator iterator = array.iterator();
        while (iterator.hasNext()) {

            String el = (String) iterator.next();
            this.updateGuiComponente(el);

        }

    }

    /**
     * Evento que se ejecuta cuando termina de editar una una celda de una tabla.
     *
     * @param event
     */
    public void onCellEdit(CellEditEvent event) {

        String clientId = event.getColumn().getClientId();

        // Needs at least three colon-separated parts: "form:tabla:col" gives column "col", table
        // "form" and prefix "form:tabla".
        String[] split = clientId.split(":");

        onCellEditHandler(split[2], split[0], split[0] + ":" + split[1], event.getRowIndex());

    }

    /**
     * Método que se debe sobre escribir en caso de que se quiera tener funcionalidad al evento onCellEdit.
     *
     * @param columnID
     * @param idTable
     * @param prefix
     * @param rowIdx
     */
    protected void onCellEditHandler(String columnID, String idTable, String prefix, int rowIdx) {
    }

}
