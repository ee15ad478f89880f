/*
 * Declares the single web-service operation that the endpoint publishes.
 */
package ir.ac.mitaro.qqa.status.ws;

import javax.jws.WebMethod;
import javax.jws.WebService;

@WebService
public interface PipeStatusInterface {
	
	@WebMethod
	public PipeStatusResult[] getSessionStatus(String strSessionId, boolean isFinalCall);
}
