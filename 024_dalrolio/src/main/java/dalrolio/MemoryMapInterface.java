package dalrolio;

/**
 * Action commands of the memory map's fifteen regions, one address field and one size combo each,
 * in region order. Each set is a run of consecutive codes: the handlers take a region's index as
 * its code less the first one.
 */
interface MemoryMapInterface
{
	/**
	 * Address command = 570 + region: region 0 is 570, and region 14 is 584.
	 */
	int[] ADDRESS_COMMANDS =
	{
		570, 571, 572, 573, 574, 575, 576, 577, 578, 579, 580, 581, 582, 583, 584
	};

	int[] SIZE_COMMANDS =
	{
		585, 586, 587, 588, 589, 590, 591, 592, 593, 594, 595, 596, 597, 598, 599
	};
}
