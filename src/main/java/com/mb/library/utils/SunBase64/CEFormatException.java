package com.mb.library.utils.SunBase64;

import java.io.IOException;

/**
 * A structure to contain the exception thrown when there is
 * something badly wrong with the format of the input text representation.
 *
 *
 */
public class CEFormatException extends IOException {
	/**
	 * Creates a CEFormatException with the specified detail message.
	 *
	 * @param s the detail message.
	 */
	public CEFormatException(String s) {
		// Being an IOException, it can pass through stream-reading signatures without extra throws
		// clauses.
		super(s);
		}
	}
