/*
 * Having no setters or constructor, both fields stay null unless they are filled reflectively, for
 * example by a JSON parser.
 */
package com.cyvidor.xycvoicecounter.Bean;

/**
 * The chat model's JSON answer: the expression and its result.
 */
public class CountBean {
    private String input;
    private String result;

    public String getInput() {
        return input;
    }

    public String getResult() {
        return result;
    }
}
