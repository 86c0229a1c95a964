/*
 * Supplies PostgreSQL text for each operator fragment and for the upper-casing function name.
 * Every fragment has a ? placeholder except the two null tests, which take no value.
 */
package com.zalvorix.advancesearch.operator;

public class PostgresOperator extends AbstractOperator {

    @Override
    public String igualAOp() {
        return "= ?";
    }

    @Override
    public String noIgualAOp() {
        return "<> ?";
    }

    @Override
    public String mayorAOp() {
        return "> ?";
    }

    @Override
    public String menorAOp() {
        return "< ?";
    }

    @Override
    public String igualMayorAOp() {
        return ">= ?";
    }

    @Override
    public String igualMenorAOp() {
        return "<= ?";
    }

    @Override
    public String empiezaPorOp() {
        // The % wildcard follows the placeholder for starts-with. It surrounds the placeholder for
        // contains and precedes it for ends-with.
        return "like ?%";
    }

    @Override
    public String noEmpiezaPorOp() {
        return "not like ?%";
    }

    @Override
    public String contieneOp() {
        return "like %?%";
    }

    @Override
    public String noContieneOp() {
        return "not like %?%";
    }

    @Override
    public String terminaEnOp() {
        return "like %?";
    }

    @Override
    public String noTerminaEnOp() {
        return "not like %?";
    }

    @Override
    public String entreOp() {
        // The between fragments carry a single placeholder.
        return "between ?";
    }

    @Override
    public String noEntreOp() {
        return "not between ?";
    }

    @Override
    public String enOp() {
        // The in fragments wrap the placeholder in parentheses.
        return "in (?)";
    }

    @Override
    public String noEnOp() {
        return "not in (?)";
    }

    @Override
    public String esNuloOp() {
        return "is null";
    }

    @Override
    public String noEsNuloOp() {
        return "is not null";
    }

    @Override
    public String upperFunction() {
        return "upper";
    }

}
