/*
 * Answers requests according to the "method" parameter, treating GET the same as POST.
 * "getversion" writes the first line of a version text file under the web application's real path,
 * together with that path. "getjar" streams a jar file from the same folder to the response. Any
 * other value, or none, gets a usage message. Every exception is logged to the servlet context and
 * not rethrown.
 */
package com.calravio.workflow;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet that serves the iFlow jar file and reports its version.
 */
public class FileDownloadServlet extends HttpServlet
{

    static final String fs = File.separator;
    /**
     * The path is relative to the web application root and uses the platform separator, so on Unix
     * it is "WEB-INF/resource/version.txt".
     */
    static final String VERSION_FILE = new StringBuffer().append("WEB-INF").append(fs).append("resource").append(fs).append("version.txt").toString();
    static final String IFLOW_JAR_FILE = new StringBuffer().append("WEB-INF").append(fs).append("resource").append(fs).append("iFlow.jar").toString();
	private BufferedReader reader;

	/**
	 * Initialize the servlet
	 */
	public void init() throws ServletException {
	    this.getServletContext().log("Starting Jar Download Servlet....");
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
	{
	    doPost(request, response);
	}
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	{
		String command = request.getParameter("method");
	    try
	    {

			this.getServletContext().log("Command executed = "+command);
			// The constant is compared first, so a missing parameter (null) falls through to the
			// usage branch.
			if("getversion".equals(command)) {
			    //==========================
		        //Retrieve the version file 
			    //==========================
			    String versionFilePath = getServletContext().getRealPath(fs);
			    // The separator is added only when the real path lacks it, so "/srv/app" and
			    // "/srv/app/" both become "/srv/app/WEB-INF/resource/version.txt".
			    if(!versionFilePath.endsWith(fs))
					versionFilePath +=fs;
			    versionFilePath += VERSION_FILE;
			    File versionFile = new File(versionFilePath);
			    // The value stays "unknown" when the file is absent; an empty file makes readLine
			    // return null, and the answer then shows "null".
			    String version = "unknown";
			    if(versionFile.exists()) {
					BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(versionFilePath)));
					try {
						version = br.readLine();
					} finally {
						br.close();
					}
			    }
			    String answer = "Version ["+version+"] located in ["+versionFilePath+"]";
			    response.getOutputStream().write(answer.getBytes());
			}
			else if("getjar".equals(command)) {
			    //==========================
		        //Retrieve the iFlow.jar file 
			    //==========================
			    BufferedReader reader =  new BufferedReader(request.getReader());
			    String jarFilePath = getServletContext().getRealPath(fs);
			    if(!jarFilePath.endsWith(fs))
					jarFilePath +=fs;
			    jarFilePath += IFLOW_JAR_FILE;
			    // A missing jar throws FileNotFoundException here, before anything is written; the
			    // catch at the end only logs it.
			    InputStream is = new FileInputStream(jarFilePath);
	
			    BufferedOutputStream os2 = new BufferedOutputStream(response.getOutputStream());
	
			    read(request.getSession(), is, os2, jarFilePath);
			}
			else {
			    this.getServletContext().log("Unsupported. Use method=getversion or method=getjar.");
			    String info =  "Unsupported. Use method=getversion or method=getjar.";
			    response.getOutputStream().write(info.getBytes());
			}

	    } catch (Exception e)
	    {
	        this.getServletContext().log("ConfigServlet Exception", e);
	    }
	}
	
	/**
	 * Copies the input to the output in 1024-byte chunks until end of stream, then flushes; the
	 * finally block closes the output and then the input, even on failure.
	 */
	protected void read(HttpSession aSessionObject, InputStream is, BufferedOutputStream os, String aFileName) 
		throws IOException {
	    this.getServletContext().log("Getting jar file.");
	    try {
		    int result = -1;
		    byte[] b = new byte[1024];
		    do {
		        result = is.read(b, 0, 1024);
		        if (result != -1) {
		            // Only the bytes actually read are written, because the last chunk can be
		            // short; a 2500-byte file gives 1024, 1024 and 452.
		            os.write(b, 0, result);
		        }
		    } while (result != -1);
		    os.flush();
	    } catch (IOException e) {
	        e.printStackTrace();
	        // Rethrowing after printing lets the caller's catch log the same failure.
	        throw e;
	    } finally {
	        os.close();
	        is.close();
	    }
	}
}
