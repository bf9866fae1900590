package dalrolio;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;

import java.awt.Color;

public class exc_memory_warning_panel extends WYPanel
{
  private final static int  X_INTRA_COMP_PADDING = 5,
                            Y_INTRA_COMP_PADDING = 3,
                            MAX_NUM_WARNING_LINES = 3;

  private final static String TITLE_STRING = "Memory region warning messages";

  private final static String[] NO_WARNING_STRING = { "No errors detected.", " ", " " };
  private final static String[] MEM_OVERLAPPED_STRING = { "Address fields shown in red are currently overlapped.", " ", " "};
  private final static String[] MEM_ILLEGAL_STRING = { "The base address of the memory region must be a multiple of its size."," "," "};
  private final static String NULL_STRING = " ";
  private final static String PROMPT_ADDRESS_STRING = "Enter an address which is a multiple of ";

  public final static int WARNING_MEM_OVERLAPPED = 1, WARNING_MEM_ILLEGAL = 2, WARNING_MEM_ALL = 3;

  /**
   * m_overlapped and m_illegal record which warnings are showing, so userPromptAddress can redraw
   * them after overwriting the top lines; noWarning clears both.
   */
  private boolean m_init = true, m_overlapped, m_illegal;

  private exc_label[] m_warningLabel;

  exc_memory_map_page m_parent;

  public exc_memory_warning_panel(exc_memory_map_page parent)
  {
    WYPanel labelPanel = new WYPanel();
    m_warningLabel = new exc_label[MAX_NUM_WARNING_LINES];
    for (int i = 0; i < MAX_NUM_WARNING_LINES; i++)
    {
      m_warningLabel[i] = new exc_label(NO_WARNING_STRING[i]);
      labelPanel.add(m_warningLabel[i]);
    }
    WXPanel addressPanel = new WXPanel();
    addressPanel.addRigidArea(X_INTRA_COMP_PADDING);
    addressPanel.add(labelPanel);
    addressPanel.addGlueArea();
    this.add(addressPanel);

    m_overlapped = false;
    m_illegal = false;

    m_parent = parent;
  }

  public void noWarning(int line)
  {
    int i = line, j = 0;
    while (i < line + 1)
    {
      m_warningLabel[i].setForeground(new Color(0, 0, 0));
      m_warningLabel[i].setText(NO_WARNING_STRING[j]);
      i++;
      j++;
    }
    while (i < MAX_NUM_WARNING_LINES)
    {
      m_warningLabel[i].setForeground(new Color(0, 0, 0));
      m_warningLabel[i].setText(NO_WARNING_STRING[j]);
      i++;
      j++;
    }
    m_overlapped = false;
    m_illegal = false;
  }

  public void memOverlapWarning(int line)
  {
    int i = line, j = 0;

    while (i < line + 1)
    {
      m_warningLabel[i].setForeground(new Color(255, 0, 0));
      m_warningLabel[i].setText(MEM_OVERLAPPED_STRING[j]);
      i++;
      j++;
    }
    // Labels below the warning are blanked in red (RGB 255,0,0); any message later written there
    // by another method sets its own colour.
    while (i < MAX_NUM_WARNING_LINES)
    {
      m_warningLabel[i].setForeground(new Color(255, 0, 0));
      m_warningLabel[i].setText(NO_WARNING_STRING[j]);
      i++;
      j++;
    }
    m_overlapped = true;
  }

  public void memIllegalWarning(int line)
  {
    int i = line, j = 0;

    while (i < line + 1)
    {
      m_warningLabel[i].setForeground(new Color(255, 0, 255));
      m_warningLabel[i].setText(MEM_ILLEGAL_STRING[j]);
      i++;
      j++;
    }
    while (i < MAX_NUM_WARNING_LINES)
    {
      m_warningLabel[i].setForeground(new Color(255, 0, 255));
      m_warningLabel[i].setText(NO_WARNING_STRING[j]);
      i++;
      j++;
    }
    m_illegal = true;
  }

  public void userPromptAddress(int region)
  {
    // A region whose size reads "OFF" gets no prompt, and all labels keep their current text.
    String size = m_parent.m_memMapPanel.getRegionSize(region);
    if (size.equals("OFF"))
      return;
    long longSize = m_parent.m_memMapPanel.getLongSize(size);
    String promptString = new String(PROMPT_ADDRESS_STRING + size + "Bytes (" + Long.toHexString(longSize) + " Hex)");

    m_warningLabel[0].setForeground(new Color(0, 0, 0));
    m_warningLabel[0].setText(promptString);
    m_warningLabel[1].setText(NULL_STRING);

    if (m_overlapped)
    {
      memOverlapWarning(WARNING_MEM_OVERLAPPED);
      if (m_illegal)
        memIllegalWarning(WARNING_MEM_ILLEGAL);
    }
    else
    {
      if (m_illegal)
        memIllegalWarning(1);
    }
  }

}
