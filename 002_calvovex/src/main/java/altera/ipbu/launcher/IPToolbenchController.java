package altera.ipbu.launcher;

/**
 *  Ends a run that the launcher started: the flow manager hands the
 *  exit status of the run to terminate().
 */

public interface IPToolbenchController
{
    public void terminate(int status);
}
