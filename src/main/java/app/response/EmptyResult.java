/*
 * Declares no fields or methods; instances carry nothing beyond their type.
 */
package app.response;

public class EmptyResult {
}
