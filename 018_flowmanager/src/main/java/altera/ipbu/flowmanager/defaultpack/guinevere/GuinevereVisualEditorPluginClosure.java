/*
 * Declares an empty package-private class with no members.
 */
package altera.ipbu.flowmanager.defaultpack.guinevere;

class GuinevereVisualEditorPluginClosure {
}
