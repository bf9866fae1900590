/*
 * Declares the operations a page-sequence implementation must provide: registering pages by string
 * ID, ordering them, and moving a current position through them. Pages are typed as Object, so
 * implementations do not depend on the wizard page class, and PSManager adds the casts.
 */
package MiveTix.Main;

import java.util.Enumeration;

/**
 * Description:
 *
 * Registration, ordering and navigation of wizard pages; used through PSManager.
 *
 * Project:     MiveTix
 */
interface PageSequenceManager
{
    public void setFirstPageNumber( int aFirstCount );
    public int getCurPageNumber();
    public int getTotalPageNumber();
    /**
     * Pages enter the sequence only by ID through the add and insert methods, apart from this
     * registration, which stores the page object.
     */
    public boolean registerPage( String aPageID, Object aPage );
    public boolean unRegisterPage( String aPageID );
    public boolean isPageRegistered( String aPageID );
    public boolean addPage( String i_sPageID );
    public boolean removePage( String i_sPageID );
    public Object getPage( String aPageID );
    public Object getCurPage();
    public Object getStartPage();
    public Object getEndPage();
    public Object getPageAfter( String i_aPageID );
    public Object getPageBefore( String i_aPageID );
    public boolean insertPageAtStart( String i_sPageID );
    public boolean insertPageAtEnd( String i_sPageID );
    public boolean insertPageAfter( String i_sPageID, String i_sAfterID );
    public boolean insertPageBefore( String i_sPageID, String i_sBeforeID );
    /**
     * Moves the current position, and the next and previous methods return the newly current page.
     */
    public Object advanceToNextPage();
    public Object advanceToPrevPage();
    public boolean isEmpty();
    public boolean isAtStart();
    public boolean isAtEnd();
    public Enumeration enumeratePages();
}
