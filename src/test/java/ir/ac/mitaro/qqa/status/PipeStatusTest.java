/*
 * Records component starts, finishes and log lines per session and component id, then reads them
 * back as an array. A status of 0 means only logged, 1 started and 2 finished. Logs accumulate one
 * line each, and reset makes the session read as null again.
 */
package ir.ac.mitaro.qqa.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ir.ac.mitaro.qqa.status.ws.PipeStatusResult;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PipeStatusTest {

	/**
	 * If the array held two results with the same id, the later one would replace the earlier.
	 */
	private static Map<String, PipeStatusResult> byId(PipeStatusResult[] results) {
		Map<String, PipeStatusResult> map = new HashMap<String, PipeStatusResult>();
		for (PipeStatusResult r : results)
			map.put(r.id, r);
		return map;
	}

	@Test
	public void reportsStatusCodesAndAccumulatedLogs() {
		String session = "pipe-status-test";
		PipeStatus.componentStarted(session, 10);
		PipeStatus.componentStarted(session, 20);
		PipeStatus.componentFinished(session, 20);
		PipeStatus.componentLog(session, 10, "I");
		PipeStatus.componentLog(session, 10, "Love");
		PipeStatus.componentLog(session, 30, "only logged");

		Map<String, PipeStatusResult> results = byId(PipeStatus.getSessionStatus(session));
		assertEquals(3, results.size());
		assertEquals("1", results.get("10").status);
		assertEquals("I\nLove\n", results.get("10").log);
		assertEquals("2", results.get("20").status);
		assertEquals("", results.get("20").log);
		assertEquals("0", results.get("30").status);

		PipeStatus.resetSessionStatus(session);
		assertNull(PipeStatus.getSessionStatus(session));
	}

	@Test
	public void unknownSessionGivesNull() {
		assertNull(PipeStatus.getSessionStatus("nobody-reported-this"));
		// Resetting a session that was never reported must not throw.
		PipeStatus.resetSessionStatus("nobody-reported-this");
	}
}
