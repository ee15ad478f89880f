package ir.ac.mitaro.qqa.status.ws;

public class PipeStatusResult {
	public String id;
	// STATUS is 1 for the task that is running
	public String status;
	/**
	 * Newline-terminated messages in the order they were logged.
	 */
	public String log;
}
