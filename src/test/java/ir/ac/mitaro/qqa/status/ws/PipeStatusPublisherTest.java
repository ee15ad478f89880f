/*
 * Publishes the status web service, builds a SOAP client from its WSDL, reports component events
 * for one session through the static PipeStatus calls, and checks what the client reads back.
 */
package ir.ac.mitaro.qqa.status.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ir.ac.mitaro.qqa.status.PipeStatus;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

import org.junit.Test;

/**
 * The status web service answers over SOAP for sessions reported in its JVM.
 */
public class PipeStatusPublisherTest {

	@Test
	public void answersSessionStatusOverSoap() throws Exception {
		// Must run before Service.create, which fetches the WSDL from this address.
		PipeStatusPublisher.publish();
		PipeStatusInterface client = Service.create(
				new URL("http://localhost:8085/WS/PipeStatusInterface?wsdl"),
				new QName("http://ws.status.qqa.mitaro.ac.ir/", "PipeStatusImplementationService"))
				.getPort(PipeStatusInterface.class);

		String session = "soap-session";
		PipeStatus.componentStarted(session, 10);
		PipeStatus.componentFinished(session, 10);
		PipeStatus.componentStarted(session, 40);
		PipeStatus.componentLog(session, 40, "tagging");

		// Keyed by component id, so result order doesn't matter.
		Map<String, PipeStatusResult> results = new HashMap<String, PipeStatusResult>();
		for (PipeStatusResult r : client.getSessionStatus(session, false))
			results.put(r.id, r);
		assertEquals(2, results.size());
		// Component 10 started then finished and reports "2"; component 40 only started and
		// reports "1".
		assertEquals("2", results.get("10").status);
		assertEquals("1", results.get("40").status);
		assertEquals("tagging\n", results.get("40").log);

		assertTrue(isEmpty(client.getSessionStatus("soap-nobody", false)));
		// a final call answers, then resets the session
		assertEquals(2, client.getSessionStatus(session, true).length);
		assertTrue(isEmpty(client.getSessionStatus(session, false)));
	}

	/**
	 * Treats null like an empty array, since an empty SOAP result may arrive as either.
	 */
	private static boolean isEmpty(PipeStatusResult[] results) {
		return results == null || results.length == 0;
	}
}
