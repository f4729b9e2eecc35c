/*
 * Declares no fields or methods; it has only the implicit default constructor.
 */
package app.server;

public class ServerRegistry {
}
