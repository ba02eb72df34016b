/*
 * Declares an empty final class in the nope package, with no fields or methods.
 */
package nope;

public final class Reserved {

}
