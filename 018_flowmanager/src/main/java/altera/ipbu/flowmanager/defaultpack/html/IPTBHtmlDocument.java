/*
 * Parses HTML that carries custom wizard and filler tags, and pulls the text inside each wizard
 * tag out of the rendered page into a list kept on the document. The document hands out its own
 * reader, which registers both tags as character actions. When that reader meets a wizard start
 * tag it stamps an id made of wiz plus the current list size and raises the document's m_wizard
 * flag. The next text run is then stored in the list and shown as a single space, so id wizN
 * matches list index N.
 */
package altera.ipbu.flowmanager.defaultpack.html;

import java.net.URL;
import java.util.Vector;

import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class IPTBHtmlDocument extends HTMLDocument
{
	/**
	 * Set by the reader when a wizard start tag opens and cleared by the next text run or wizard
	 * end tag; the inner reader reaches it through its enclosing document instance.
	 */
	protected boolean m_wizard = false;
	/**
	 * Owned by the document and appended to by every reader it creates, so it keeps growing across
	 * parses into the same document.
	 */
	protected Vector  m_dataList = new Vector(20);

	public HTML.Tag WIZARD = new HTML.UnknownTag("wizard") ;
	public HTML.Tag FILLER = new HTML.UnknownTag("filler") ;

	/**
	 * Construct an HTML document.
	 */
	public IPTBHtmlDocument(StyleSheet s) {
		super(s);
	}
	public HTMLEditorKit.ParserCallback getReader(  int pos )
    {
    // Relative references resolve against the stream's URL when the document was loaded from one.
    Object d = getProperty(Document.StreamDescriptionProperty);
    if (d instanceof URL) {
        setBase((URL)d);
    }
    return new IPTBHtmlReader( pos, this );
    }
    public HTMLEditorKit.ParserCallback getReader( int pos,  int popDepth,  int pushDepth, HTML.Tag insertTag )
    {
    Object d = getProperty(Document.StreamDescriptionProperty);
    if (d instanceof URL) {
        setBase((URL)d);
    }
    return new IPTBHtmlReader( pos, popDepth,pushDepth, insertTag, this );
    }
	
	public Vector getDataList() { return m_dataList; }
	
    protected class IPTBHtmlReader extends HTMLReader
    {
		protected IPTBHtmlDocument m_doc;
		
    public IPTBHtmlReader(
    	int offset, IPTBHtmlDocument doc)
    	{
        super( offset );
        m_doc = doc;

	    registerTag(m_doc.WIZARD , new HTMLReader.CharacterAction());
	    registerTag(m_doc.FILLER, new HTMLReader.CharacterAction());
        }

    public IPTBHtmlReader(
	int offset, int popDepth,
	int pushDepth, HTML.Tag insertTag, IPTBHtmlDocument doc )
    {
        super( offset,popDepth,pushDepth,insertTag);
        m_doc = doc;
        registerTag(m_doc.FILLER, new HTMLReader.CharacterAction());
        registerTag(m_doc.WIZARD, new HTMLReader.CharacterAction());
    }

    public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos)
    {
        // The Swing parser reports tags it does not know as simple tags and marks closing ones
        // with the ENDTAG attribute, so this turns them back into start and end events.
        if ( t instanceof HTML.UnknownTag )
        {
			if (t.equals( m_doc.WIZARD))
			{
				if ( a.getAttribute( HTML.Attribute.ENDTAG ) != null ) 
				{
					m_wizard = false;
					handleEndTag( t, pos );
				}
				else
				{
					m_wizard = true;
					 // assign id="wizXX" to the attributes
					 a.addAttribute( HTML.Attribute.ID, "wiz" + Integer.toString( m_doc.getDataList().size()));
					handleStartTag( t, a, pos );
				}
			}
			else
			{
				if ( a.getAttribute( HTML.Attribute.ENDTAG ) != null )
					handleEndTag( t, pos );
				else
					handleStartTag( t, a, pos );
			}

		}
		else
			super.handleSimpleTag( t, a, pos );
    }
    public void handleText(char[] data, int pos)
    {
		if ( m_wizard )
		{
			m_wizard = false;
			// Empty text adds no entry, so the next wizard tag gets the same id.
			if ( data.length > 0 )
			{
				m_doc.getDataList().add(new String (data ));
				data = new char[1];
				data[0] = ' ';
			}
		}
		super.handleText( data, pos );
    }
    }
}
