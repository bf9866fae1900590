/*
 * Shows FIFO diagrams for the ports that have FIFOs, one diagram per group of ports whose FIFO
 * settings match. Any change to the per-port FIFO size, burst, threshold, interface type or
 * no-FIFO flag of the eight ports, or to the bus direction or port count, rebuilds the panel. The
 * old diagrams are removed, the ports are regrouped into the 8x8 table, and one FifoSymbolPanel is
 * added per group. The grid grows from one to three rows of three, and the enclosing frame is
 * repacked.
 */
package Pages;

import Enums.InterfaceTypeEnum;

import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.MegaPropertyListener;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class FifoSymbolsPanel extends JPanel implements MegaPropertyListener
{
	private Vector m_vecPanels = new Vector();
	
	/**
	 * One row per group, holding port indexes left to right, padded with -1; an empty row has -1
	 * in column 0. Rows fill in order, so once a row is empty every later row is too, and each
	 * row's first port is the reference the others are matched against.
	 */
	private int[][] m_arrPanelTypes = new int[8][8];
	

	/**
	 * Listeners are registered before the first build; updateMegaProperty never reads its event,
	 * so passing null here only forces the initial layout.
	 */
	public FifoSymbolsPanel() {
		registerListeners();
		updateMegaProperty(null);
		setBorder(BorderFactory.createTitledBorder("FIFO Diagrams"));
	}

	/*========================*/
	/* registerListeners      */
	/*========================*/
	private void registerListeners() {

		// All eight ports are wired up whatever the current port count, so raising the count later
		// still triggers rebuilds.
		for (int i = 0; i < 8; i++) {
			MileVik.bFifoSizes[i].addMegaPropertyListener(this);
			MileVik.bFifoBursts[i].addMegaPropertyListener(this);
			MileVik.bFifoThresholds[i].addMegaPropertyListener(this);
			MileVik.bInterfaceTypes[i].addMegaPropertyListener(this);
			MileVik.bNoFifos[i].addMegaPropertyListener(this);
		}

		MileVik.busDirection.addMegaPropertyListener(this);
		MileVik.bPortCount.addMegaPropertyListener(this);

	}
	
	/*========================*/
	/* updateMegaProperty     */
	/*========================*/
	public void updateMegaProperty(MegaPropertyEvent e) {
		// Old diagrams go first because every call adds a fresh set. Since rows fill in order, row
		// 6 in use implies row 3 in use: 7 or 8 groups give 3x3, 4 to 6 give 2x3, and 0 to 3 give
		// 1x3.
		removeComponents();
		populatePanelTypes();
		
		// WARNING: the order of these if statements determines which gets displayed
		if(m_arrPanelTypes[6][0] != -1)
			setLayout(new GridLayout(3,3));
		else if(m_arrPanelTypes[3][0] != -1)
			setLayout(new GridLayout(2,3));
		else
			setLayout(new GridLayout(1,3));

		for(int i = 0; i < m_arrPanelTypes.length; i++)
			if(m_arrPanelTypes[i][0] != -1)
				add(new FifoSymbolPanel(m_arrPanelTypes[i][0], getTitleString(m_arrPanelTypes[i])));
		
		validate();
		invalidate();
		repaint();
        // Repacking resizes the window to the new grid; it is skipped while the panel has no
        // top-level ancestor, as during construction.
        if(getTopLevelAncestor() != null) {
            ((JFrame)(getTopLevelAncestor())).pack();
        }

	}

	/*========================*/
	/* getTitleString         */
	/*========================*/
	private String getTitleString(int[] array) {
		// Port indexes are shown 1-based with a B prefix, so a row {0, 2, -1, ...} gives "B1, B3";
		// column 0 must hold a port, which the caller ensures.
		StringBuffer buf = new StringBuffer();
        int i=0;
		buf.append('B');
		buf.append(array[i++] + 1);
		while(i<8 && array[i] != -1) {
			buf.append(", ");
			buf.append('B');
			buf.append(array[i++] + 1);
		}
		return buf.toString();	
	}


	/*========================*/
	/* removeComponents       */
	/*========================*/
	private void removeComponents() {
		// Works on a snapshot array so removals do not disturb the loop; each diagram is
		// deinitialised before removal, and other children stay.
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof FifoSymbolPanel) {
				((FifoSymbolPanel)(comps[i])).deInitialise();
				remove(comps[i]);
			}
		}
	}

	
	/*========================*/
	/* populatePanelTypes     */
	/*========================*/
    private void populatePanelTypes() {
        for(int i=0; i<m_arrPanelTypes.length; i++) {
            for(int j=0; j<m_arrPanelTypes[i].length; j++) {
                m_arrPanelTypes[i][j]=-1;
            }
        }

        // Ports are visited in index order up to the port count. A port with FIFOs joins the first
        // row whose reference port matches it, or else opens the first empty row. Example: port 1
        // matches port 0 and port 2 matches neither, giving rows {0, 1} and {2}.
        for(int i=0; i<MileVik.bPortCount.getValue(); i++) {
            if(!MileVik.bNoFifos[i].getValue()) { // if the port has fifo's
                for(int j=0; j<8; j++) {
                    if(m_arrPanelTypes[j][0] == -1) {
                        insertPort(i,j);
                        break;
                    } else if (bPortMatches(i, m_arrPanelTypes[j][0])) { // did we find a matching port?
                        insertPort(i,j);
                        break;
                    }
                }
            }
        }
    }
	
	/*========================*/
	/* bPortMatches           */
	/*========================*/
	private boolean bPortMatches(int intPort, int intRefPort) {

        // Ports match only if their FIFO sizes are equal and one case holds. In TX, both types are
        // PL2/PL3 link or PHY or ATL_SLV, and threshold and burst are equal. In RX, both are
        // PL2/PL3 link or PHY or ATL_MST, and thresholds are equal. Both ATL_MST in TX need equal
        // thresholds; both ATL_SLV in RX need equal threshold and burst. So ATL_MST against
        // PL2_LNK in TX never matches.
        InterfaceTypeEnum portType = (InterfaceTypeEnum)MileVik.bInterfaceTypes[intPort].getValue(),
                             refPortType = (InterfaceTypeEnum)MileVik.bInterfaceTypes[intRefPort].getValue();

        boolean booTX = MileVik.busDirection.isTx();

        // get port details
        int portThresh = MileVik.bFifoThresholds[intPort].getValue(),
            refPortThresh = MileVik.bFifoThresholds[intRefPort].getValue(),
            portBurst = MileVik.bFifoBursts[intPort].getValue(),
            refPortBurst = MileVik.bFifoBursts[intRefPort].getValue(),
            portSize = MileVik.bFifoSizes[intPort].getValue(),
            refPortSize = MileVik.bFifoSizes[intRefPort].getValue();

        // check FIFO sizes match
        if (portSize != refPortSize)
            return false;

        // is this a simple comparison?
        if ( ((portType == InterfaceTypeEnum.PL2_LNK) || (portType == InterfaceTypeEnum.PL3_LNK) ||
                (portType == InterfaceTypeEnum.PL2_PHY) || (portType == InterfaceTypeEnum.PL3_PHY) ||
                (portType == InterfaceTypeEnum.ATL_SLV))
                && (((refPortType == InterfaceTypeEnum.PL2_LNK) || (refPortType == InterfaceTypeEnum.PL3_LNK) ||
                (refPortType == InterfaceTypeEnum.PL2_PHY) || (refPortType == InterfaceTypeEnum.PL3_PHY) ||
                (refPortType == InterfaceTypeEnum.ATL_SLV))) && booTX)
        {
            // Both TX - simple match
            if ((portThresh == refPortThresh) && (portBurst == refPortBurst))
                return true;
            else
                return false;
        }

        // is this a simple comparison?
        if ( ((portType == InterfaceTypeEnum.PL2_LNK) || (portType == InterfaceTypeEnum.PL3_LNK) ||
                (portType == InterfaceTypeEnum.PL2_PHY) || (portType == InterfaceTypeEnum.PL3_PHY) ||
                (portType == InterfaceTypeEnum.ATL_MST))
                && (((refPortType == InterfaceTypeEnum.PL2_LNK) || (refPortType == InterfaceTypeEnum.PL3_LNK) ||
                (refPortType == InterfaceTypeEnum.PL2_PHY) || (refPortType == InterfaceTypeEnum.PL3_PHY) ||
                (refPortType == InterfaceTypeEnum.ATL_MST))) && !booTX)
        {
            // Both RX - simple match
            if (portThresh == refPortThresh)
                return true;
            else
                return false;
        }


        // is this an ATL-ATL TX case?
        if ((portType == InterfaceTypeEnum.ATL_MST) && (refPortType == InterfaceTypeEnum.ATL_MST) && booTX) {
            if (portThresh == refPortThresh)
                return true;
            else
                return false;
        }

		// is this an ATL-ATL RX case?
		if( (portType == InterfaceTypeEnum.ATL_SLV) && (refPortType == InterfaceTypeEnum.ATL_SLV) && !booTX) {
			if( (portThresh == refPortThresh) && (portBurst == refPortBurst) )
                return true;
            else
                return false;
		}
		
		// any other combination never matches
		return false;
	}
	
	/*========================*/
	/* insertPort             */
	/*========================*/
	private void insertPort(int intPort, int intSubArray) {
        // Appends the port at the first -1 slot of the given row; the loop on the next line has an
        // empty body and only advances i.
        int i=0;
        for(int value=m_arrPanelTypes[intSubArray][i]; value!=-1; value=m_arrPanelTypes[intSubArray][++i]);
        m_arrPanelTypes[intSubArray][i]=intPort;

	}
}
