package net.jaltador.small.outif;

/**
 * Base interface shared by the operators.
 */
public interface IBaseOperator {
    /**
     * Resets the operator.
     * @param json The content of bundle.json.
     */
    void reset(String json);
}
