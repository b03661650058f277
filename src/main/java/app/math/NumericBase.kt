/*
 * Empty open base class, visible only inside the module, which RoundingImpl extends.
 */
package app.math

internal open class NumericBase
