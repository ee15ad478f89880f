/*
 * Web-service endpoint that answers a status query: it reads PipeStatus for the session, prints
 * each component's id and status, and returns the results.
 */
package ir.ac.mitaro.qqa.status.ws;

import ir.ac.mitaro.qqa.status.PipeStatus;

import javax.jws.WebMethod;
import javax.jws.WebService;

@WebService(endpointInterface = "ir.ac.mitaro.qqa.status.ws.PipeStatusInterface")
public class PipeStatusImplementation implements PipeStatusInterface
{
	@Override
	@WebMethod
	public PipeStatusResult[] getSessionStatus(String strSessionId, boolean isFinalCall)
	{
		System.out.println(PipeStatus.composeLog("status query received for session '" + strSessionId +"'... "));
		PipeStatusResult[] outs = PipeStatus.getSessionStatus(strSessionId);
		
		if(outs != null)
		{
			System.out.println(PipeStatus.composeLog("answered the status of " +outs.length+ " components:"));
			for(PipeStatusResult out:outs)
				System.out.println("\t"+out.id+":\t"+out.status);
		}
		else
			System.out.println(PipeStatus.composeLog("nothing to report yet. returning null response."));
		
		// The reset runs after the array is built, so the final call still gets the data and later
		// queries get null.
		if(isFinalCall)
			PipeStatus.resetSessionStatus(strSessionId);
		
		return outs;
	}
}
