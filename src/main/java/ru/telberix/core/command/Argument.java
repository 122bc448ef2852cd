package ru.telberix.core.command;

import com.google.common.primitives.Ints;

/**
 * One word typed after the command name. isNumber and isInteger both mean that getInteger parses.
 */
public class Argument {

    private final String data;

    public Argument(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public boolean isInteger() {
        return getInteger() != null;
    }

    public boolean isNumber() {
        return isInteger();
    }

    /**
     * Null when the text is not a whole number within int range.
     */
    public Integer getInteger() {
        return Ints.tryParse(data);
    }
}
