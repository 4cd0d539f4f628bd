package com.valvafen.logic.thirddata;

/**
 * Carries only a numeric error code. Callers read it through getErrorCode.
 */
public class ImportException extends Exception {
    private static final long serialVersionUID = 1702289781185304504L;
    private int errorCode;

    public ImportException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
