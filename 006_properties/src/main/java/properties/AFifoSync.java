/*
 * Boolean property named by its caller that adds no listeners or rules to BooleanProperty.
 */
package properties;

import MileVik.BooleanProperty;
import MileVik.MegaPropertyEvent;

public class AFifoSync extends BooleanProperty
{
 
  public AFifoSync(String name)
  {
    super(name);
  }
  
  public void initialise()
  {
    super.initialise(); 
  }
  
  public void updateMegaProperty(MegaPropertyEvent e)
  {
    super.updateMegaProperty(e); 
      
     
  }
  
}
