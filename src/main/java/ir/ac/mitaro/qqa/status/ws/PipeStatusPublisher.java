package ir.ac.mitaro.qqa.status.ws;

import ir.ac.mitaro.qqa.status.PipeStatus;

import javax.xml.ws.Endpoint;

public class PipeStatusPublisher {
	
	public static void publish()
	{
		int wsPort = 8085;
		String ip = "localhost";
		PipeStatus.log("publishing '"+PipeStatus.class.getSimpleName()+"' web service ... ");
		// The path comes from the interface's simple name, so renaming it changes the URL.
		Endpoint.publish("http://"+ip+":"+wsPort+"/WS/"+PipeStatusInterface.class.getSimpleName(), new PipeStatusImplementation());
	  	PipeStatus.log("done. Ready for connections at "+ ip + ":" + wsPort + " ... ");
	}
	
	public static void main(String[] args) 
	{
		publish();
	}
}
