package calvovex;

//***************************************************************************
// A section node that neither processes nor passes on events.
//***************************************************************************
//

public class sopc_command extends sopc_section {

	// overrides
	public void process_event(sopc_event e){
		
	}

	// events are not passed on
	public void pass_event(sopc_event e){
		
	}

}
