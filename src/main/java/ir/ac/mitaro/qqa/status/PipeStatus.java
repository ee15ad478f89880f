/*
 * Keeps an in-memory record, per session, of each pipeline component's state and log text, and
 * prints timestamped lines to standard output. The event methods all go through getComponent,
 * which creates the session and the component entry the first time they are named, so no
 * registration call has to come first. getSessionStatus turns a session's entries into web-service
 * results, and resetSessionStatus drops the session. All state sits in the static _sessions table,
 * which is shared by every caller in the JVM.
 */
package ir.ac.mitaro.qqa.status;

import ir.ac.mitaro.qqa.status.ws.PipeStatusResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class PipeStatus{

	/**
	 * Maps a session id to a map from component id to that component's status. Entries stay until
	 * resetSessionStatus removes the session.
	 */
	private static Hashtable<String, HashMap<Integer, ComponentStatus>> _sessions = new Hashtable<String, HashMap<Integer, ComponentStatus>>();
	
	/**
	 * Status is 0 when the entry is created, 1 after componentStarted and 2 after
	 * componentFinished. message gathers each logged line followed by a newline.
	 */
	public static class ComponentStatus{
		public int status = 0;
		public String message = "";
	}
	
	private static ComponentStatus getComponent(String strSessionId, int iComponentId)
	{
		HashMap<Integer, ComponentStatus> session = _sessions.get(strSessionId);
		if(session == null)
		{
			session = new HashMap<Integer, ComponentStatus>();
			_sessions.put(strSessionId, session);
		}
		
		ComponentStatus componentStatus = session.get(iComponentId);
		if(componentStatus == null)
		{
			componentStatus = new ComponentStatus();
			session.put(iComponentId, componentStatus);
		}
		
		return componentStatus;
	}
	
	public static void componentStarted(String strSessionId, int iComponentId)
	{
		ComponentStatus componentStatus = getComponent(strSessionId, iComponentId);
		componentStatus.status = 1;
		
		log("session '" + strSessionId + "' component '" + iComponentId + "' started.");
	}
	
	public static void componentFinished(String strSessionId, int iComponentId)
	{
		ComponentStatus componentStatus = getComponent(strSessionId, iComponentId);
		componentStatus.status = 2;
		
		log("session '" + strSessionId + "' component '" + iComponentId + "' ended.");
	}
	
	public static void componentLog(String strSessionId, int iComponentId, String message)
	{
		ComponentStatus componentStatus = getComponent(strSessionId, iComponentId);
		// For example, logging "a" and then "b" leaves message as "a\nb\n".
		componentStatus.message+=(message+"\n");
		log("session '" + strSessionId + "' component '" + iComponentId + "' logged: " + message);
	}
	
	private static String getDateTime(String format) 
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	public static void log(String msg)
	{
		System.out.println(composeLog(msg));
	}
	
	public static String composeLog(String message)
	{
		return getDateTime("yyyy-MM-dd HH:mm:ss") + ": "+ message;
	}
	
	private static void exit(String message){
		
		Exception e = new Exception("\n\n" + message);
		e.printStackTrace();
		System.exit(-1);
	}
	
	public static PipeStatusResult[] getSessionStatus(String strSessionId) 
	{	
		 HashMap<Integer, ComponentStatus>session = _sessions.get(strSessionId);
		 // A session that was never seen, or that has been reset, gives null rather than an empty
		 // array.
		 if(session == null)
			 return null;
		 
		 Set<Map.Entry<Integer, ComponentStatus>> entries = session.entrySet();
		 // Array order follows HashMap iteration, not the order the components started. id and
		 // status become decimal strings, so component 20 with status 2 gives "20" and "2".
		 PipeStatusResult[] out = new PipeStatusResult[entries.size()];
		 int i=0;
		 for(Map.Entry<Integer, ComponentStatus> entry:entries)
		 {
			 out[i] = new PipeStatusResult();
			 out[i].id = entry.getKey()+"";
			 out[i].status = entry.getValue().status+"";
			 out[i].log = entry.getValue().message;
			 i++;
		 }
		 return out;
	}
	
	public static void resetSessionStatus(String strSessionId)
	{
		HashMap<Integer, ComponentStatus> session = _sessions.get(strSessionId);
		if(session != null)
			_sessions.remove(strSessionId);
	}
	
	public static void main(String[] args)
	{		
		String sessionId = "123456";
		
		PipeStatus.componentStarted(sessionId, 10);
		PipeStatus.componentStarted(sessionId, 20);
		PipeStatus.componentFinished(sessionId, 20);
		PipeStatus.componentLog(sessionId, 10, "I");
		PipeStatus.componentLog(sessionId, 10, "Love");
		PipeStatus.componentLog(sessionId, 10, "You!");
		
		PipeStatus.getSessionStatus(sessionId); 
	}
}
