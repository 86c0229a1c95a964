/*
 * Checks that the Postgres operator list has sixteen entries in a fixed order, each pairing SQL
 * text with a Spanish label, and that a label setter changes what the next list returns.
 */
package com.zalvorix.advancesearch.operator;

import static org.junit.Assert.assertEquals;

import com.zalvorix.advancesearch.operator.util.OperadorPair;

import java.util.List;

import org.junit.Test;

public class PostgresOperatorTest {

    @Test
    public void listarYRenombrarOperadores() {
        List<OperadorPair> listado = new PostgresOperator().getListadoOperadores();
        assertEquals(16, listado.size());
        assertEquals("= ?", listado.get(0).getValue());
        assertEquals("igual a", listado.get(0).getLabel());
        // Index 10 is the contains operator, whose wildcards the model moves into the parameter
        // value.
        assertEquals("like %?%", listado.get(10).getValue());
        assertEquals("contiene", listado.get(10).getLabel());
        assertEquals("is not null", listado.get(15).getValue());
        assertEquals("no es nulo", listado.get(15).getLabel());

        // A fresh instance checks the setter on its own, apart from the list read above.
        PostgresOperator operadores = new PostgresOperator();
        operadores.setIgualALabel("equals");
        assertEquals("equals", operadores.getListadoOperadores().get(0).getLabel());
    }
}
