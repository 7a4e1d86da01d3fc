/*
 * Declares an empty interface with no members, usable only as a type.
 */
package brilato.domain;

public interface Domain {
}
