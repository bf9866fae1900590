/*
 * Declares an empty package-private class with no fields or methods.
 */
package altera.ipbu.flowmanager.defaultpack;

class DefaultSymbolPluginClosure {
}
