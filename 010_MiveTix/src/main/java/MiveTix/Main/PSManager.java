/*
 * Gives the rest of the program one static, process-wide entry point to a single
 * PageSequenceManager that is installed through setPSManager. Every other method forwards its call
 * to that delegate, and results typed as Object are cast back to MiveTixPage. setPSManager must
 * run before any other method, because until then the delegate is null and each forwarding call
 * throws NullPointerException.
 */
package MiveTix.Main;

import MiveTix.WizardPages.MiveTixPage;

import java.util.Enumeration;

/**
 * Description:
 *
 * PSManager provides a mean by which objects may obtain information concerning
 * the current display. In order to give an application freedom in how it
 * manages its interface, PSManager does not display the actual 'page' of the
 * interface, instead a method call is made to the registered page interface
 * class specified by a client application. The same is true with determining
 * the order of pages within a 'page sequence'.
 *
 * Project:     MiveTix
 */
public class PSManager
{
    private static PageSequenceManager          s_pageSequenceManager = null;
    private static PSManager                    s_PSManager= new PSManager();

    /**
     * Replaces the delegate used by every later call; passing null brings back the
     * NullPointerException behaviour of an unset manager.
     */
    public static void setPSManager( PageSequenceManager p_pageSequenceManager )
    {
        s_pageSequenceManager = p_pageSequenceManager;
    }

    /**
     * Returns whatever was last set, or null if setPSManager has not run yet.
     */
    public static PageSequenceManager getPSManager()
    {
        return s_pageSequenceManager;
    }

    /**
     * Private, so no code outside this class can create instances; all access goes through the
     * static methods.
     */
    private PSManager()
    {
    }

    public static void setFirstPageNumber( int aFirstCount )
    {
        s_pageSequenceManager.setFirstPageNumber( aFirstCount );
    }

    public static int getCurPageNumber()
    {
        int nPageNumber = s_pageSequenceManager.getCurPageNumber();

        return nPageNumber;
    }

    public static int getTotalPageNumber()
    {
        int nPageNumber = s_pageSequenceManager.getTotalPageNumber();

        return nPageNumber;
    }

    /**
     * Registers the page under its own getPageID() value, so callers cannot give it a different
     * key; a null page fails here with NullPointerException.
     */
    public static boolean registerPage( MiveTixPage i_WizPage )
    {
        return s_pageSequenceManager.registerPage( i_WizPage.getPageID(), i_WizPage );
    }

    public static boolean unRegisterPage( String i_aPageID )
    {
        return s_pageSequenceManager.unRegisterPage( i_aPageID );
    }

    public static boolean isPageRegistered( String i_pageId )
    {
        return s_pageSequenceManager.isPageRegistered( i_pageId );
    }

    /**
     * The cast succeeds for pages registered through registerPage above; an object of another
     * type, registered directly on the delegate, would raise ClassCastException here. A null
     * result passes the cast unchanged.
     */
    public static MiveTixPage getPage( String aPageID )
    {
        return (MiveTixPage)s_pageSequenceManager.getPage( aPageID );
    }

    public static MiveTixPage getCurPage()
    {
        return (MiveTixPage)s_pageSequenceManager.getCurPage();
    }

    public static MiveTixPage getStartPage()
    {
        return (MiveTixPage)s_pageSequenceManager.getStartPage();
    }

    public static MiveTixPage getEndPage()
    {
        return (MiveTixPage)s_pageSequenceManager.getEndPage();
    }

    public static MiveTixPage getPageAfter( String i_aPageID )
    {
        return (MiveTixPage)s_pageSequenceManager.getPageAfter( i_aPageID );
    }

    public static MiveTixPage getPageBefore( String i_aPageID )
    {
        return (MiveTixPage)s_pageSequenceManager.getPageBefore( i_aPageID );
    }

    public static boolean addPage( String i_sPageID )
    {
        return s_pageSequenceManager.addPage( i_sPageID );
    }

    public static boolean removePage( String i_sPageID )
    {
        return s_pageSequenceManager.removePage( i_sPageID );
    }

    public static boolean insertPageAtStart( String i_sPageID )
    {
        return s_pageSequenceManager.insertPageAtStart( i_sPageID );
    }

    public static boolean insertPageAtEnd( String i_sPageID )
    {
        return s_pageSequenceManager.insertPageAtEnd( i_sPageID );
    }

    public static boolean insertPageAfter( String i_sPageID, String i_sAfterID )
    {
        return s_pageSequenceManager.insertPageAfter( i_sPageID, i_sAfterID );
    }

    public static boolean insertPageBefore( String i_sPageID, String i_sBeforeID )
    {
        return s_pageSequenceManager.insertPageBefore( i_sPageID, i_sBeforeID );
    }

    /**
     * Moves the delegate's current position and returns the new current page as a MiveTixPage; an
     * empty or null result is passed through unchanged.
     */
    public static MiveTixPage advanceToNextPage()
    {
        return (MiveTixPage)s_pageSequenceManager.advanceToNextPage();
    }

    public static MiveTixPage advanceToPrevPage()
    {
        return (MiveTixPage)s_pageSequenceManager.advanceToPrevPage();
    }

    public static boolean isEmpty()
    {
        return s_pageSequenceManager.isEmpty();
    }

    public static boolean isAtStart()
    {
        return s_pageSequenceManager.isAtStart();
    }

    public static boolean isAtEnd()
    {
        return s_pageSequenceManager.isAtEnd();
    }

    public static Enumeration enumeratePages()
    {
        return s_pageSequenceManager.enumeratePages();
    }
}
