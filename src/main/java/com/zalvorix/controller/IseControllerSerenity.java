package com.zalvorix.controller;

import org.primefaces.context.RequestContext;

public class IseControllerSerenity extends IseController {

    /**
     * Método utilizado para marcar de rojo un campo de tipo text area.
     *
     * @param idTextArea
     *
     */
    public void markRequiredInputTextArea(String idTextArea) {
        // Adds to the existing classes instead of replacing them; evaluateValidation must exist on
        // the page.
        String js = "document.getElementById('"
                + idTextArea
                + "').classList.add(\"ui-state-error\");evaluateValidation();";

        super.executeClientJs(js);
    }

    /**
     * Método utilizado para marcar de rojo un campo de tipo autoComplete Multiple.
     *
     * @param idField
     *
     */
    public void markAutoCompleteMultipleError(String idField) {

        // Marks the first child of the field and colours the last child of its parent.
        String js = "document.getElementById(\""
                + idField
                + "\").firstChild.classList.add(\"ui-state-error\");document.getElementById(\""+idField+"\").parentNode.lastChild.style.color = \"#e62a10\"";

        RequestContext context = RequestContext.getCurrentInstance();
        context.execute(js);

    }
}
