/*
 * Checked exception with only the implicit no-argument constructor.
 */
package com.valvafen.logic.impl;

public class LogicException extends Exception {

    private static final long serialVersionUID = -6055947504791825703L;

}
