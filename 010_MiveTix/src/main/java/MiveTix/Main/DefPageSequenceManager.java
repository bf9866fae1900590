package MiveTix.Main;

import MiveTix.Utilities.StringVector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Page sequence manager provides a mechanism to store a sequence of user 
 * interface page handles and navigate through them.
 */
public class DefPageSequenceManager implements PageSequenceManager
{
	/** 
	 * The following are private attributes of the sequence manager.
	 */
	private int m_curIndex = 0;			/* Index to current page of interest */
	/**
	 * Page numbers shown to the user equal the zero-based index plus this offset; with offset 1,
	 * index 0 is shown as page 1.
	 */
	private int m_firstPageNumber = 1;	/* Number of first page of sequence */
	/**
	 * Registry of pages that can be placed in the sequence; the sequence list holds only names,
	 * which must be registered here.
	 */
	private Hashtable m_pageList;		/* Hashtable for string/page object pairs */
	private StringVector m_sequenceList;	/* StringVector for page sequence list */

	/**
	 * Creates an empty page sequence manager.
	 */
	public DefPageSequenceManager()
	{
		m_pageList = new Hashtable(20);
		m_sequenceList = new StringVector();
	}

	/**
	 * Defines the desired starting number of the page sequence set. The default
	 * is 1.
	 * @param firstPageNum Number of the first page in the page sequence
	 */
	public void setFirstPageNumber(int firstPageNum)
	{ m_firstPageNumber = firstPageNum; }

	/**
	 * Returns the page number of the current page that the sequence traversal
	 * is focused on.
	 * @return Offset-adjusted page number of current page 
	 */
	public int getCurPageNumber() {	return m_curIndex + m_firstPageNumber; }

	/**
	 * Returns the maximum number of pages in the sequence.
	 * @return Offset-adjusted page number of last page in sequence
	 */
	public int getTotalPageNumber()
	{ return m_sequenceList.size() + (m_firstPageNumber - 1); }
	
	/**
	 * Adds a page to the sequencer registry associated with the string passed
	 * to this method.
	 * @return True if registered; False otherwise
	 */
	public boolean registerPage(String pageName, Object nextPage)
	{
		boolean successfulRegistration = false;

		if (!isPageRegistered(pageName))
		{
			m_pageList.put(pageName, nextPage);
			successfulRegistration = true;
		}
		return successfulRegistration;
	}

	/**
	 * Removes a page from the sequence registry 
	 * @return True if removed; False otherwise
	 */
	public boolean unRegisterPage(String pageName)
	{
		boolean successfulRemoval = false;

		if (isPageRegistered(pageName))
		{
			m_pageList.remove(pageName);
			successfulRemoval = true;
		}
		return successfulRemoval;
	}

	/**
	 * Test whether a registered page exists. This method also checks for any
	 * input error.
	 * @param pageName String containing name of page to be checked
	 * @return True if page found, False otherwise
	 */
	public boolean isPageRegistered(String pageName)
	{
		// A null name counts as not registered, which keeps Hashtable lookups from throwing on
		// null.
		return (pageName == null? false : m_pageList.containsKey(pageName));
	}

	/**
	 * Retrieves the page associated with the string identifier passed into the
	 * method.
	 * @param pageName String containing name of page to be retrieved
	 * @return Object reference to page object or NULL if Sequencer page 
	 * parameter in error.
	 */
	public Object getPage(String pageName)
	{
		Object retPage = null;

		if (isPageRegistered(pageName))
			retPage = m_pageList.get(pageName);
		return retPage;
	}

	/**
	 * Retrieves the current page of the sequence.
	 * @return Object reference to page object or NULL if an empty sequence is 
	 * encountered.
	 */
	public Object getCurPage()
	{
		// Reads the entry at the current index; this index is not moved when pages are added to the
		// sequence.
		return getPage(m_sequenceList.getElementAt(m_curIndex));
	}

	/**
	 * Retrieves the starting page of the sequence.
	 * @return Object reference to page object or NULL if an empty sequence is 
	 * encountered.
	 */
	public Object getStartPage()
	{
		return (getPage(m_sequenceList.getFirstElement()));
	}

	/**
	 * Retrieves the last page of the sequence.
	 * @return Object reference to page object or NULL if an empty sequence is 
	 * encountered.
	 */
	public Object getEndPage()
	{
		return (getPage(m_sequenceList.getLastElement()));
	}

	/**
	 * Retrieves the page following the page in the sequence 
	 * @return Object reference to page object or NULL if sequence 
	 * page parameter in error.
	 */
	public Object getPageAfter(String pageName)
	{
		Object retPage = null;

		// Only the first occurrence is used when a name appears in the sequence more than once.
		int pageIndex = m_sequenceList.indexOf(pageName);

		// Test sanity of sequence list index and fetch page
		if ((pageIndex > -1) && (pageIndex < m_sequenceList.size() - 1))
			retPage = getPage(m_sequenceList.getElementAt(pageIndex + 1));
		return retPage;
	}

	/**
	 * Retrieves the page before the page in the sequence.
	 * @return Object reference to page object or NULL if sequence 
	 * page parameter in error.
	 */
	public Object getPageBefore(String pageName)
	{
		Object retPage = null;

		int pageIndex = m_sequenceList.indexOf(pageName);

		// Test sanity of sequence list index and fetch page
		if ((pageIndex > 0) && (pageIndex < m_sequenceList.size()))
			retPage = getPage(m_sequenceList.getElementAt(pageIndex - 1));
		return retPage;
	}
	
	/**
	 * Adds the specified page to the end of the current page sequence.
	 * @return True if added; False, otherwise
	 */
	public boolean addPage(String pageName)
	{
		return (insertPageAtEnd(pageName));
	}

	/**
	 * Removes the specified page from the current page sequence.
	 * @return True if removed; False, otherwise
	 */
	public boolean removePage(String pageName)
	{
		boolean stringRemoved = false;
		// Removes only the first occurrence and leaves the page registered, so it can be added
		// back.
		int stringIndex = m_sequenceList.indexOf(pageName);
		if (stringIndex != -1)
		{
			m_sequenceList.removeElementAt(stringIndex);
			if (stringIndex < m_curIndex || (m_curIndex > 0 && m_curIndex >= m_sequenceList.size()))
				m_curIndex--;
			stringRemoved = true;
		}
		return (stringRemoved);
	}

	/** 
	 * Inserts the new page into the beginning of the current page sequence.
	 * The page must be registered in the sequencer's master list before it
	 * can be inserted.
	 * @return True if inserted or False, otherwse
	 */
	public boolean insertPageAtStart(String newPage)
	{
		boolean pagePutAtStart = isPageRegistered(newPage);

		// Add page to the beginning of page sequence vector.
		if (pagePutAtStart)
			m_sequenceList.insertElementAt(newPage, 0);
		return (pagePutAtStart);
	}

	/** 
	 * Inserts the new page into the end of the current page sequence.
	 * The page must be registered in the sequencer's master list before it
	 * can be inserted.
	 * @return True if inserted or False, otherwse
	 */
	public boolean insertPageAtEnd(String newPage)
	{
		boolean pagePutAtEnd = isPageRegistered(newPage);

		// Add page to the end of page sequence vector.
		if (pagePutAtEnd)
			m_sequenceList.addElement(newPage);
		return (pagePutAtEnd);
	}

	/** 
	 * Inserts the new page into the current page sequence after the existing page.
	 * The page must be registered in the sequencer's master list before it
	 * can be inserted.
	 * @return True if inserted or False, otherwse
	 */
	public boolean insertPageAfter(String newPage, String pageOfInterest)
	{
		boolean pagePutAfter =
			(isPageRegistered(newPage) && isPageRegistered(pageOfInterest));

		// Add page after the designated page in the sequence list
		if (pagePutAfter)
		{
			int pageIndex = m_sequenceList.indexOf(pageOfInterest);

			// If pageOfInterest is registered but not in the sequence, indexOf gives -1 and the
			// new page goes in at the start.
			if (pageIndex < m_sequenceList.size() - 1)
				m_sequenceList.insertElementAt(newPage, pageIndex + 1);
			else
				insertPageAtEnd(newPage); // adding after last page
		}
		return (pagePutAfter);
	}
	
	/** 
	 * Inserts the new page into the current page sequence before the existing page.
	 * The page must be registered in the sequencer's master list before it
	 * can be inserted.
	 * @return True if inserted or False, otherwse
	 */
	public boolean insertPageBefore(String newPage, String pageOfInterest)
	{
		boolean pagePutBefore =
			(isPageRegistered(newPage) && isPageRegistered(pageOfInterest));

		// Add page before the designated page in the sequence list.
		if (pagePutBefore)
		{
			int pageIndex = m_sequenceList.indexOf(pageOfInterest);

			// Index 0, or -1 when pageOfInterest is registered but not in the sequence, both
			// insert at the start.
			if (pageIndex > 0)
				m_sequenceList.insertElementAt(newPage, pageIndex);
			else
				insertPageAtStart(newPage); // adding before first page
		}
		return (pagePutBefore);
	}

	/**
	 * Advances sequence traversal to the next page and returns the page's
	 * object handle. If there is no page to advance to, the current page
	 * is returned.
	 * @return Object reference to the next page object, or to the current page
	 * if at end of sequence 
	 */
	public Object advanceToNextPage()
	{
		Object nextPage = null;
		// The current page is fetched first so it can be returned unchanged when already at the
		// end.
		nextPage = getCurPage();
	
		// Look up next page index in sequence list 
		if (!isAtEnd())
		{
			m_curIndex++;
			nextPage = getPage(m_sequenceList.getElementAt(m_curIndex));
		}
		return nextPage;
	}

	/**
	 * Moves sequence traversal back to the previous page and returns the
	 * page's object handle. If there is no page to go back to, the current
	 * page is returned.
	 * @return Object reference to the previous page object, or to the current
	 * page if at start of sequence 
	 */
	public Object advanceToPrevPage()
	{
		Object nextPage = null;
		nextPage = getCurPage();
		
		// Look up previous page index in sequence list 
		if (!isAtStart())
		{
			m_curIndex--;
			nextPage = getPage(m_sequenceList.getElementAt(m_curIndex));
		}
		return nextPage;
	}

	/**
	 * Returns whether the sequence is empty
	 */
	public boolean isEmpty()
	{
		return (m_sequenceList.size() == 0);
	}

	/**
	 * Identifies whether the traversal is at the first page of the sequence,
	 * so advanceToPrevPage() cannot move further back.
	 * @return True if the current page is the first page; False, otherwise
	 */
	public boolean isAtStart()
	{
		return (m_curIndex == 0);
	}

	/**
	 * Identifies whether the traversal is at the last page of the sequence,
	 * so advanceToNextPage() cannot move further forward.
	 * @return True if the current page is the last page; False, otherwise
	 */
	public boolean isAtEnd()
	{
		// For an empty sequence size-1 is -1 and the index is 0, so this is true and advancing
		// does not move.
		return (m_curIndex >= m_sequenceList.size()-1);
	}

	/**
	 * Returns an enumeration of the pages currently registered for
	 * sequence processing.
	 */
	public Enumeration enumeratePages()
	{
		// These are all registered pages, whether or not they are in the sequence.
		return m_pageList.elements();
	}

	protected int getCurPageIndex() { return m_curIndex; }
	protected int getFirstPageNumber() { return m_firstPageNumber; }
	protected Hashtable getPageList() { return m_pageList; }
	/**
	 * Returns the live list; changes to it through this reference skip the registration checks.
	 */
	protected Vector getSequenceList() { return m_sequenceList; }
}
