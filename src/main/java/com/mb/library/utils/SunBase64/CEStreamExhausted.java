package com.mb.library.utils.SunBase64;

import java.io.IOException;

/**
 * A structure to contain the exception thrown when the stream is exhausted.
 *
 *
 */
public class CEStreamExhausted extends IOException {}
