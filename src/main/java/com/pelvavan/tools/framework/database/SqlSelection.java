/*
 * Builds an SQL where clause together with its ? arguments, so conditions can be chained with
 * and/or and passed to queries through getClause and toArgsArray.
 */
package com.pelvavan.tools.framework.database;

import java.util.ArrayList;
import java.util.List;

public class SqlSelection {
	public static final String AND = "AND";
	public static final String OR = "OR";
	private String clause = "";
	private List<String> arguments;

	public SqlSelection(String clause, String argument) {
		// arguments is always null at this point, so the list always starts with the one argument.
		if (arguments == null) {
			arguments = new ArrayList<String>();
			arguments.add(argument);
		}
		this.clause = clause;
	}

	public SqlSelection(String clause, List<String> args) {
		setClause(clause);
		setArguments(args);
	}

	public String getClause() {
		return clause;
	}

	public void setClause(String clause) {
		this.clause = clause;
	}

	public List<String> getArguments() {
		return arguments;
	}

	public String[] toArgsArray() {
		return arguments != null ? arguments.toArray(new String[0]) : null;
	}

	public void setArguments(List<String> arguments) {
		this.arguments = arguments;
	}

	public SqlSelection and(SqlSelection selection) {
		appendWith(selection, AND);
		return this;
	}

	public SqlSelection or(SqlSelection selection) {
		appendWith(selection, OR);
		return this;
	}

	public void appendWith(SqlSelection selection, String operator) {
		if (selection != null) {
			if (selection.getArguments() != null) {
				if (arguments == null) {
					arguments = new ArrayList<String>();
				}
				arguments.addAll(selection.getArguments());
			}
			if (selection.getClause() != null) {
				if (clause == null) {
					clause = "";
				} else {
					// Example: "a = ?" joined with AND to "b = ?" becomes "a = ? AND (b = ?)",
					// with both argument lists concatenated; a null clause gives " (b = ?)" with
					// no operator.
					clause += " " + operator;
				}
				clause += " (" + selection.getClause() + ")";
			}
		}
	}
}
