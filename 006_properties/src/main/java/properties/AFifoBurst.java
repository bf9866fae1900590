package properties;

import Enums.InterfaceTypeEnum;

import MileVik.IntegerProperty;
import MileVik.IntegerRange;
import MileVik.MileVik;
import MileVik.MegaPropertyEvent;
import MileVik.OutOfRangeException;

public class AFifoBurst extends IntegerProperty
		{

		/**
		 * Not used by the code shown.
		 */
		int[] comboList = new int[6];

		/**
		 * Constructor for the property.
		 */
		public AFifoBurst()
				{
				super("A_FIFO_BURST");
				}
				/*
				* @see IMegaProperty#initialise()
				*/
			 public void initialise()
				{
				MileVik.bPortCount.addMegaPropertyListener(this);
				MileVik.busDirection.addMegaPropertyListener(this);
				MileVik.aInterfaceType.addMegaPropertyListener(this);
				MileVik.aFifoThreshold.addMegaPropertyListener(this);
				MileVik.maxFifoByteWidthProperty.addMegaPropertyListener(this);
				// Listens to all eight B FIFO sizes and thresholds even when fewer ports exist, because the port
				// count can rise later.
				for (int i = 0; i < 8; i++)
					{
					MileVik.bFifoSizes[i].addMegaPropertyListener(this);
					MileVik.bFifoThresholds[i].addMegaPropertyListener(this);
					}
				}

				/*
		 * @see IMegaProperty#updateMegaProperty(MegaPropertyEvent)
		 */
				public void updateMegaProperty(MegaPropertyEvent me)
						{
						super.updateMegaProperty(me);

						InterfaceTypeEnum itype = (InterfaceTypeEnum)(MileVik.aInterfaceType.getValue());

						boolean manyBs = MileVik.bPortCount.getValue() > 1;
						int athresh = MileVik.aFifoThreshold.getValue();

						boolean isTx = MileVik.busDirection.isTx();
						boolean isPHYSink    = !isTx && (itype == InterfaceTypeEnum.PL2_PHY || itype == InterfaceTypeEnum.PL3_PHY);
						boolean isPL2PHYSource = isTx && itype == InterfaceTypeEnum.PL2_PHY;
						int minBFull = getMinBFullValue();


						// TX link or PL3-PHY source with a single B port needs no burst: fixed at
						// zero and disabled.
						if (isTx && (itype == InterfaceTypeEnum.PL2_LNK || itype == InterfaceTypeEnum.PL3_LNK ||
											itype == InterfaceTypeEnum.PL3_PHY) && !manyBs)
								{
								this.setEnabled(false);
								this.setRange(new IntegerRange(0,0));
								}
						else if (isPHYSink)
								{
								this.setEnabled(true);
								// A PHY sink accepts any non-negative burst.
								this.setRange(new IntegerRange(0,0x7fffffff));
								}
						else if (isPL2PHYSource)
								{
								this.setEnabled(false);
								this.setRange(new IntegerRange(0,0x7fffffff));
								}
						else
								{
								// The burst is bounded above by the smallest (B FIFO Size - B FIFO Threshold),
								// less 32, and by the A FIFO threshold


								this.setEnabled(true);
								// e.g. B sizes 256 and 128 with thresholds 64 and 32 give min full
								// 96, so max is min(64, A threshold).
								int max = Math.min(minBFull - 32, athresh);
								int min;
								String strMessage;
								if (isTx)
										{
										min = 0;
										strMessage = "A FIFO Burst must be between 0 and the smaller of \n(the smallest (B FIFO Size - B FIFO Threshold)) and Empty Threshold";
										}
								else
										{
										// On RX the burst must be at least the widest FIFO in
										// bits, e.g. 4 bytes gives 32.
										min = MileVik.maxFifoByteWidthProperty.getValue() * 8;
										strMessage = "A FIFO Burst must be between the largest FIFO width and the smaller of \n(the smallest (B FIFO Size - B FIFO Threshold)) and Full Threshold";
										}
								// When the limits cross, the range shrinks to the single value min
								// instead of becoming empty.
								if (max < min) max = min;
								setRange(new IntegerRange(min, max,strMessage));
								}

								// Check current value is in range
								try {
								// An out-of-range value is reset to the range minimum; a value
								// still in range is kept.
								if (!getRange().isInRange(getValue()))
										this.setValue(getRange().getMin());

								} catch (OutOfRangeException e) { MileVik.onOutOfRangeException(e); }

						}

				/**
				 * Work out the smallest (B FIFO Size - B FIFO Threshold) over the B ports,
				 * never less than zero.
				 * @return int
				 */
				private int getMinBFullValue()
						{
						int minBPortFull = MileVik.bFifoSizes[0].getValue() - MileVik.bFifoThresholds[0].getValue();
						// Only active ports are compared; port 0 always contributes.
						for (int i = 1; i < MileVik.bPortCount.getValue(); i++)
								{
								int bPortSize = MileVik.bFifoSizes[i].getValue();
								int bFullThresh = MileVik.bFifoThresholds[i].getValue();
								if (minBPortFull > bPortSize - bFullThresh) minBPortFull = bPortSize - bFullThresh;
								}
						// Clamped so a threshold above a size cannot make the burst limit negative
						// here; max may still go negative after the subtraction of 32.
						if (minBPortFull < 0) minBPortFull = 0;
						return minBPortFull;
						}
		}
