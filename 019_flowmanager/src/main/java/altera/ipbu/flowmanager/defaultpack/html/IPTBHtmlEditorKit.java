package altera.ipbu.flowmanager.defaultpack.html;

import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * HTML editor kit whose documents are IPTBHtmlDocument, so the custom "wizard" and "filler" tags
 * are read by its reader.
 */
public class IPTBHtmlEditorKit extends HTMLEditorKit
{
	/**
	 * Like the plain kit, the document gets its own style sheet on top of the kit's default one,
	 * so rules loaded into it do not reach other documents.
	 */
	public Document createDefaultDocument()
	{
		StyleSheet styles = new StyleSheet();
		// The kit's default sheet is linked in rather than copied.
		styles.addStyleSheet(getStyleSheet());
		IPTBHtmlDocument doc = new IPTBHtmlDocument(styles);
		doc.setParser(getParser());
		// A negative priority makes the document load synchronously, so its content is complete
		// once reading returns.
		doc.setAsynchronousLoadPriority(-1);
		return doc;
	}
}
