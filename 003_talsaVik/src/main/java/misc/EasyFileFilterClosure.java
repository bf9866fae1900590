/*
 * Declares a package-private class that has no fields or methods.
 */
package misc;

class EasyFileFilterClosure {
}
